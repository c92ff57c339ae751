/*
 * Feeds telemetry strokes and average strokes into the base running average; subclasses may
 * replace calculateAverage.
 */
package com.selraria.e2.service.metrics.calc.average;

import com.selraria.e2.service.aggregate.TrainingCalculator;

/**
 * Running average of the strokes value
 */
public abstract class RollingAverage extends AverageMetric {

    public RollingAverage(TrainingCalculator source) {
        super(source);
    }

    @Override
    protected double getCurrentValue() {
        return telemetry.getStrokes();
    }

    @Override
    protected double getPreviousAverage() {
        return telemetry.getAvgStrokes();
    }
}
