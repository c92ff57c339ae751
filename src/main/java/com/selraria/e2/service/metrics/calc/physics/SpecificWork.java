package com.selraria.e2.service.metrics.calc.physics;

import com.selraria.e2.service.aggregate.ErgoTrainingCalculator;
import com.selraria.e2.service.metrics.calc.MetricCalculator;

/**
 * Difference of 0.02527962 * x² / 2 between the two means, divided by the previous period
 */
public class SpecificWork
        extends MetricCalculator<ErgoTrainingCalculator> {

    public SpecificWork(ErgoTrainingCalculator source) {
        super(source);
    }

    public double calculate() {
        if (telemetry.getSampleTime() > 0) {
            // Example: means 2 and 4 give 0.0506 and 0.2022, so delta is 0.1517.
            double a = Math.pow(source.getPeriodAngularVelocity(), 2) * 0.02527962 / 2;
            double b = Math.pow(source.getAngularVelocity(), 2) * 0.02527962 / 2;
            double delta = b - a;
            double previousHigh = source.getPreviousHigh();
            // Value is kept unless delta is positive and previousHigh is a positive number.
            if (delta > 0
                    && !Double.isNaN(previousHigh)
                    && previousHigh > 0) {
                value = (delta)
                        / previousHigh;
            }
        }
        return value;
    }
}
