/*
 * Applies the base running-average formula to telemetry force, weighting the stored average force
 * by the stroke count.
 */
package com.selraria.e2.service.metrics.calc.average;

import com.selraria.e2.service.aggregate.TrainingCalculator;

/**
 * Running average of the pull force
 */
public final class CumulativeAverage extends AverageMetric {

    public CumulativeAverage(TrainingCalculator source) {
        super(source);
    }

    @Override
    protected double getCurrentValue() {
        return telemetry.getForce();
    }

    @Override
    protected double getPreviousAverage() {
        return telemetry.getAvgForce();
    }
}
