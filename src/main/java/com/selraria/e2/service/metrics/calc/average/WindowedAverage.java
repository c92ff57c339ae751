/*
 * Uses the same running-average formula as AverageMetric on strokes, so its results equal the
 * inherited calculation.
 */
package com.selraria.e2.service.metrics.calc.average;

import com.selraria.e2.service.aggregate.TrainingCalculator;

public class WindowedAverage extends RollingAverage {

    public WindowedAverage(TrainingCalculator source) {
        super(source);
    }

    @Override
    protected double calculateAverage() {
        long sampleIndex = telemetry.getStrokeCount();
        // Example: average strokes 20, current 26 and count 4 give (20 * 3 + 26) / 4 = 21.5.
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
