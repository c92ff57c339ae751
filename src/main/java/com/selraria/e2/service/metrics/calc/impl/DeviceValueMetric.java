/*
 * Reports the source's current speed as this metric's value, storing it in the inherited value
 * field before returning it.
 */
package com.selraria.e2.service.metrics.calc.impl;

import com.selraria.e2.service.aggregate.LocationTrainingCalculator;
import com.selraria.e2.service.metrics.calc.ValueMetric;

public class DeviceValueMetric extends ValueMetric<LocationTrainingCalculator> {

    public DeviceValueMetric(LocationTrainingCalculator source) {
        super(source);
    }

    @Override
    public double calculate() {
        value = source.getSpeed();
        return value;
    }
}
