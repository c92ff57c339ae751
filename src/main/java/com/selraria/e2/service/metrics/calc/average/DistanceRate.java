/*
 * Replaces the running average with total distance over session time, then stores the result as
 * the source's average speed.
 */
package com.selraria.e2.service.metrics.calc.average;

import com.selraria.e2.service.aggregate.TrainingCalculator;

public class DistanceRate extends SmoothedMetric {

    public DistanceRate(TrainingCalculator source) {
        super(source);
    }

    @Override
    protected double calculateAverage() {
        double distance = source.getDistance();
        double time = telemetry.getSessionTime();

        if (time > 0) {
            // Example: distance 100 over time 20000 gives 5, and times 3.6 that is 18.
            value = (distance / time * 1000) * 3.6; // to km/h
        }

        source.setAverageSpeed(value);
        return value;
    }
}
