package com.selraria.e2.service.metrics.calc.physics;

import com.selraria.e2.service.aggregate.ErgoTrainingCalculator;
import com.selraria.e2.service.metrics.calc.GenericMetric;

public class DistanceMetric
        extends GenericMetric<ErgoTrainingCalculator> {

    public DistanceMetric(ErgoTrainingCalculator source) {
        super(source);
    }

    public double calculate() {
        if (telemetry.getSampleTime() > 0) {
            double c = source.getPeriodAngularVelocity();
            double b = source.getAngularVelocity();
            double previousHigh = source.getPreviousHigh();
            // Requires b above c and positive previousHigh, which also guards the division.
            if (b > c && previousHigh > 0) {
                // Example: b - c = 10, previousHigh = 1 gives 10 * 0.02527962 / 0.027, about 9.36.
                double force = (b - c) * 0.02527962 / (previousHigh * 0.027);
                // values of 20000 and above are ignored
                if (force < 20000) {
                    value = force;
                }
            }
        }
        return value;
    }
}
