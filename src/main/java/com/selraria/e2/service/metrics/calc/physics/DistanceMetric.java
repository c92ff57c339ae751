package com.selraria.e2.service.metrics.calc.physics;

import com.selraria.e2.service.aggregate.ErgoTrainingCalculator;
import com.selraria.e2.service.metrics.calc.GenericMetric;

public class DistanceMetric
        extends GenericMetric<ErgoTrainingCalculator> {

    public DistanceMetric(ErgoTrainingCalculator source) {
        super(source);
    }

    public double init() {
        if (config.getSampleTime() > 0) {
            double c = source.getMeanC();
            double b = source.getMeanB();
            double hours = source.getPreviousHour();
            // Requires b above c and positive hours, which also guards the division.
            if (b > c && hours > 0) {
                // Example: b - c = 10, hours = 1 gives 10 * 0.02527962 / 0.027, about 9.36.
                double distance = (b - c) * 0.02527962 / (hours * 0.027);
                // values of 20000 and above are ignored
                if (distance < 20000) {
                    value = distance;
                }
            }
        }
        return value;
    }
}
