/*
 * Feeds telemetry speed and average speed into the base running average; subclasses may replace
 * calculateAverage.
 */
package com.selraria.e2.service.metrics.calc.average;

import com.selraria.e2.service.aggregate.TrainingCalculator;

/**
 * Running average of the speed
 */
public abstract class SmoothedMetric extends AverageMetric {

    public SmoothedMetric(TrainingCalculator source) {
        super(source);
    }

    @Override
    protected double getCurrentValue() {
        return telemetry.getSpeed();
    }

    @Override
    protected double getPreviousAverage() {
        return telemetry.getAvgSpeed();
    }
}
