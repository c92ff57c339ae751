/*
 * Fixes the source type to TrainingCalculator itself and adds no behaviour.
 */
package com.selraria.e2.service.metrics.calc;

import com.selraria.e2.service.aggregate.TrainingCalculator;

/**
 * Generic training ~ TrainingCalculator
 */
public abstract class SourceMetric extends MetricCalculator<TrainingCalculator> {

    public SourceMetric(TrainingCalculator source) {
        super(source);
    }

}
