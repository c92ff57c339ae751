package com.selraria.e2.model.training;

/**
 * One chart point of a training: a metric's value with the timestamp and distance of the sample
 * it was taken from, so a chart can plot it over time or over distance.
 */
public class ChartTraining {

    private double value;
    private long timestamp;
    private double distance;

    public ChartTraining(double value, long timestamp, double distance) {
        this.value = value;
        this.timestamp = timestamp;
        this.distance = distance;
    }

    public double getDistance() {
        return distance;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public double getValue() {
        return value;
    }
}
