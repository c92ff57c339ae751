package com.selraria.e2.service.metrics.calc.average;

import com.selraria.e2.service.aggregate.TrainingCalculator;
import com.selraria.e2.service.metrics.calc.PaceMetric;

public class FilteredPace extends PaceMetric {

    public FilteredPace(TrainingCalculator source) {
        super(source);
    }

    /**
     * Reads source average speed instead of source speed; the 2 km/h floor still applies.
     */
    @Override
    protected double getSpeed() {
        return source.getAverageSpeed();
    }
}
