/*
 * Abstract metric over a TrainingCalculator subtype; subclasses finish it by implementing
 * calculate().
 */
package com.selraria.e2.service.metrics.calc;

import com.selraria.e2.service.aggregate.TrainingCalculator;

public abstract class ParamMetric<E extends TrainingCalculator>
        extends MetricCalculator<E> {

    public ParamMetric(E source) {
        super(source);
    }

    public abstract double calculate();

}
