/*
 * Accumulates travelled distance and a speed in km/h from successive GPS fixes read from the
 * source, counting movement only while the session state is RESUMED. Each calculate call measures
 * the path from the previous fix, uses the fix's own speed or derives one from telemetry elapsed
 * time, and drops fixes implying more than 30 km/h. The running totals are written back to the
 * source, and the distance becomes the metric value.
 */
package com.selraria.e2.service.metrics.calc.impl;

import com.selraria.e2.model.AppLocation;
import com.selraria.e2.service.aggregate.LocationTrainingCalculator;
import com.selraria.e2.service.cycle.SessionState;
import com.selraria.e2.service.metrics.calc.TypedMetric;

public class GpsDistanceMetric extends TypedMetric<LocationTrainingCalculator> {
    /**
     * The previous fix; it advances on every non-null fix, even when paused or rejected, so
     * skipped movement is never added later.
     */
    private AppLocation lastLocation;
    /**
     * Zero means no time has been recorded yet.
     */
    private long lastTime;
    private volatile double distance;
    private volatile double speed;

    public GpsDistanceMetric(LocationTrainingCalculator source) {
        super(source);
    }

    // Great-circle distance in metres between two coordinates
    private double haversineDistance(double lati0, double longi0, double lati1, double longi1){
        double dlat, dlon, R, dist;
        dlat=Math.toRadians(lati1-lati0);
        dlon=Math.toRadians(longi1-longi0);
        R=6372800;
        dist=2.0*R*Math.asin(Math.sqrt(
                Math.sin(dlat/2.0)*
                        Math.sin(dlat/2.0)+
                        Math.cos(Math.toRadians(lati0))*
                                Math.cos(Math.toRadians(lati1))*
                                Math.sin(dlon/2.0)*
                                Math.sin(dlon/2.0)
        ));
        return dist;
    }

    private void updateFromLocation(AppLocation location) {
        double path = haversineDistance(location.getLatitude(), location.getLongitude(), lastLocation.getLatitude(), lastLocation.getLongitude());

        // On the first update the period is zero, so a fix without its own speed gives speed 0.
        if (lastTime == 0) {
            lastTime = telemetry.getElapsed();
        }

        double speedMs;
        if (location.hasSpeed()) {
            speedMs = location.getSpeed();
        } else {
            long timePeriod = telemetry.getElapsed() - lastTime;
            speedMs = timePeriod > 0 ? path / timePeriod * 1000 : 0;
        }
        double speedKmh = speedMs * 3.6;
        lastTime = telemetry.getElapsed();

        // Ignore fixes implying more than 30 km/h
        if (speedKmh <= 30) {
            speed = speedKmh;
            distance += path;
        }
    }

    @Override
    public double calculate() {
        AppLocation location = source.getLocation();
        if (location == null) {
            return value;
        }

        // Seeding with the current fix makes the first measured path 0.
        if (lastLocation == null) {
            lastLocation = location;
        }

        if (telemetry.isState(SessionState.RESUMED)) {
            updateFromLocation(location);
            value = distance;
            source.setDistance(distance);
            source.setSpeed(speed);
        }
        
        lastLocation = location;
        
        return value;
    }
}
