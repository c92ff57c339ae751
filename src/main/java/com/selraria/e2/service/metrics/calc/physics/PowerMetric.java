package com.selraria.e2.service.metrics.calc.physics;

import com.selraria.e2.service.aggregate.ErgoTrainingCalculator;
import com.selraria.e2.service.metrics.calc.ValueMetric;

/**
 * Speed in km/h derived from the mean value and the total weight
 */
public class PowerMetric extends ValueMetric<ErgoTrainingCalculator> {

    public PowerMetric(ErgoTrainingCalculator source) {
        super(source);
    }

    public double calculate() {
        if (telemetry.getSampleTime() > 0) {
            double specificWork = source.getSpecificWork();
            double weight = getTotalWeight();
            // Result is (specificWork / (weight^(2/3) * A))^(1/3) * 3.6.
            double A = 0.14192620;
            weight = Math.pow(weight, 0.666667);
            // NaN or non-positive specificWork keeps value.
            if (!Double.isNaN(specificWork)
                    && specificWork > 0) {
                // Example: default weight 90 gives about 20.08 after the power, so specificWork
                // 2.85 gives about 3.6.
                double speed = Math.pow((specificWork) / (weight * A), 0.33333) * 3.6; // km/h
                if (speed < 30) { // ignore speeds of 30 km/h and above
                    value = speed;
                }
            }
        }
        return value;
    }
}
