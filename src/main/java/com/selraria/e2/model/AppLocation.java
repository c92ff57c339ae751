/*
 * Immutable copy of the latitude, longitude and speed of an Android Location, detached from the
 * platform object.
 */
package com.selraria.e2.model;

import android.location.Location;

public class AppLocation {
    private double latitude;
    private double longitude;
    private boolean hasSpeed;
    /**
     * Holds Location.getSpeed() widened from float. It is meaningful only when hasSpeed is true,
     * since a Location without speed reports 0.
     */
    private double speed;

    public AppLocation(double latitude, double longitude, boolean hasSpeed, double speed) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.hasSpeed = hasSpeed;
        this.speed = speed;
    }

    public static AppLocation newAppLocation(Location location){
        // Null in gives null out, so callers must check the result.
        if(location == null){
            return null;
        }

        return new AppLocation(location.getLatitude(), location.getLongitude(), location.hasSpeed(), location.getSpeed());
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public double getSpeed() {
        return speed;
    }

    public boolean hasSpeed() {
        return hasSpeed;
    }
}
