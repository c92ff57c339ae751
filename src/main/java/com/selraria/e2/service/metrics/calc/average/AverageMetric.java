/*
 * Running per-stroke average; subclasses supply the current value and the previous average from
 * telemetry.
 */
package com.selraria.e2.service.metrics.calc.average;

import com.selraria.e2.service.aggregate.TrainingCalculator;
import com.selraria.e2.service.metrics.calc.MetricCalculator;

/**
 * Running average per stroke: (previous average * (n - 1) + current) / n
 */
public abstract class AverageMetric extends MetricCalculator<TrainingCalculator> {

    public AverageMetric(TrainingCalculator source) {
        super(source);
    }


    protected abstract double getCurrentValue();

    protected abstract double getPreviousAverage();

    public double getAverage() {
        return calculateAverage();
    }

    protected double calculateAverage() {
        long sampleIndex = telemetry.getStrokeCount();
        // With no strokes yet, or with a NaN input, the last value is returned unchanged. Example:
        // previous average 10, current 16 and count 3 give (10 * 2 + 16) / 3 = 12.
        if (sampleIndex > 0
                && !Double.isNaN(getCurrentValue())
                && !Double.isNaN(getPreviousAverage())) {

            value = (
                    getPreviousAverage() * (sampleIndex - 1)
                    + getCurrentValue())
                    / sampleIndex;
        }
        return value;
    }

}
