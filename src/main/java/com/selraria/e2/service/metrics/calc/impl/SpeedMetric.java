package com.selraria.e2.service.metrics.calc.impl;

import com.selraria.e2.service.aggregate.LocationTrainingCalculator;
import com.selraria.e2.service.metrics.calc.ParamMetric;

public class SpeedMetric extends ParamMetric<LocationTrainingCalculator> {

    public SpeedMetric(LocationTrainingCalculator source) {
        super(source);
    }

    @Override
    public double calculate() {
        // A current speed below 2 forces 0. Otherwise the source's last stroke is reported.
        if (telemetry.getSpeed() < 2) {
            value = 0;
        } else {
            value = source.getLastStroke();
        }
        return value;
    }

}
