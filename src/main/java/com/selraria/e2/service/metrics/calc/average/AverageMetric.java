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


    protected abstract double init();

    protected abstract double getStrokeRate();

    public double getSpeed() {
        return getDistance();
    }

    /**
     * Incremental mean: previous average times (n - 1), plus current, over n. Example: average 10,
     * n = 3, current 14 gives 11.33. With n of 0 or NaN input, value is kept.
     */
    protected double getDistance() {
        long sampleIndex = telemetry.getStrokeCount();
        if (sampleIndex > 0
                && !Double.isNaN(init())
                && !Double.isNaN(getStrokeRate())) {

            value = (
                    getStrokeRate() * (sampleIndex - 1)
                    + init())
                    / sampleIndex;
        }
        return value;
    }

}
