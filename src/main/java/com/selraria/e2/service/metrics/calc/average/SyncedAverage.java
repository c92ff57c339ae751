/*
 * Computes the base running speed average, then writes it to the source as its average speed, even
 * when it is unchanged.
 */
package com.selraria.e2.service.metrics.calc.average;

import com.selraria.e2.service.aggregate.TrainingCalculator;

public class SyncedAverage extends SmoothedMetric {

    public SyncedAverage(TrainingCalculator source) {
        super(source);
    }

    @Override
    protected double calculateAverage() {
        super.calculateAverage();
        source.setAverageSpeed(value);
        return value;
    }
}
