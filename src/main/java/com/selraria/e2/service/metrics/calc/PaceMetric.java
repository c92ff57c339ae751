/*
 * Converts a speed in km/h into milliseconds per 200 m; subclasses override getSpeed to choose the
 * speed.
 */
package com.selraria.e2.service.metrics.calc;

import com.selraria.e2.service.aggregate.TrainingCalculator;

/**
 * Time for 200 m in milliseconds, from a speed in km/h
 */
public class PaceMetric extends SourceMetric {

    public PaceMetric(TrainingCalculator source) {
        super(source);
    }

    public double calculate() {
        double speed = getSpeed();
        // At 2 km/h or below the previous value is kept. Example: 36 km/h is 10 m/s, so 20 s or
        // 20000 ms.
        if (speed > 2) {
            double sec = 200 / (speed / 3.6);
            value = sec * 1000;
        }
        return value;
    }

    protected double getSpeed() {
        return source.getSpeed();
    }
}
