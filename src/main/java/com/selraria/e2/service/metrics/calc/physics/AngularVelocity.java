package com.selraria.e2.service.metrics.calc.physics;

import com.selraria.e2.service.aggregate.ErgoTrainingCalculator;
import com.selraria.e2.service.metrics.calc.MetricCalculator;

/**
 * Angular velocity as 2π divided by the rotation period
 */
public class AngularVelocity
        extends MetricCalculator<ErgoTrainingCalculator> {

    public AngularVelocity(ErgoTrainingCalculator source) {
        super(source);
    }

    public double calculate() {
        if (telemetry.getSampleTime() > 0) {
            double previousMin = source.getPreviousMin();
            // A period of 0 gives Infinity. Example: period 2 gives about 3.14.
            value = Math.PI * 2 / previousMin;
        }
        return value;
    }
}
