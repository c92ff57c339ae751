package com.selraria.e2.service.metrics.calc.average;

import com.selraria.e2.service.aggregate.TrainingCalculator;
import com.selraria.e2.service.metrics.calc.PaceMetric;

public class FilteredPace extends PaceMetric {

    public FilteredPace(TrainingCalculator source) {
        super(source);
    }

    /**
     * Reads source speed instead of source stroke rate; the 2 km/h floor still applies.
     */
    @Override
    protected double getStrokeRate() {
        return source.getSpeed();
    }
}
