package com.selraria.e2.service.metrics.calc.average;

import com.selraria.e2.service.aggregate.TrainingCalculator;

/**
 * Running average of the strokes value
 */
public abstract class RollingAverage extends AverageMetric {

    public RollingAverage(TrainingCalculator source) {
        super(source);
    }

    /**
     * Feeds getStrokes as the current value and getAvgStrokes as the previous average.
     */
    @Override
    protected double init() {
        return telemetry.getStrokes();
    }

    @Override
    protected double getStrokeRate() {
        return telemetry.getAvgStrokes();
    }
}
