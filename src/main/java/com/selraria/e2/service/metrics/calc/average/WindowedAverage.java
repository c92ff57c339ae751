package com.selraria.e2.service.metrics.calc.average;

import com.selraria.e2.service.aggregate.TrainingCalculator;

public class WindowedAverage extends RollingAverage {

    public WindowedAverage(TrainingCalculator source) {
        super(source);
    }

    /**
     * Same running mean as AverageMetric over the stroke inputs. Value is kept while the stroke
     * count is 0 or an input is NaN.
     */
    @Override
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
