/*
 * Always returns 0 from calculate, never reading its source or touching the inherited value field.
 */
package com.selraria.e2.service.metrics.calc.impl;

import com.selraria.e2.service.aggregate.LocationTrainingCalculator;
import com.selraria.e2.service.metrics.calc.GenericMetric;

public class ZeroMetric extends GenericMetric<LocationTrainingCalculator> {

    public ZeroMetric(LocationTrainingCalculator source) {
        super(source);
    }

    @Override
    public double calculate() {
        return 0;
    }

}
