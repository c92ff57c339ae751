/*
 * Abstract metric over a TrainingCalculator subtype; concrete subclasses supply calculate().
 */
package com.selraria.e2.service.metrics.calc;

import com.selraria.e2.service.aggregate.TrainingCalculator;

public abstract class TypedMetric<E extends TrainingCalculator>
        extends MetricCalculator<E> {

    public TypedMetric(E source) {
        super(source);
    }

    public abstract double calculate();

}
