/*
 * Converts locations to and from slash-separated text holding latitude, longitude, a has-speed
 * flag and speed.
 */
package com.selraria.e2.service.signal.pipeline;

import android.location.Location;

import com.selraria.e2.model.AppLocation;

public class LocationCodec {

    public static double parseDouble(String str) {
        return Double.parseDouble(str);
    }

    public static String formatDouble(double number) {
        return String.valueOf(number);
    }

    public static String encodeLocation(Location location) {
        AppLocation loc = AppLocation.newAppLocation(location);
        // A null result from newAppLocation gives null text; otherwise the output looks like
        // "52.5/13.4/true/3.2".
        return loc == null ? null : loc.getLatitude() + "/" + loc.getLongitude() + "/" + loc.hasSpeed() + "/" + loc.getSpeed();
    }

    public static AppLocation decodeLocation(String value) {
        if (value == null) {
            return null;
        }
        // Fewer than four fields throw ArrayIndexOutOfBoundsException, and non-numeric fields
        // throw NumberFormatException; only "true", ignoring case, gives hasSpeed true.
        String[] params = value.split("/");
        double latitude = parseDouble(params[0]);
        double longitude = parseDouble(params[1]);
        boolean hasSpeed = Boolean.parseBoolean(params[2]);
        double speed = parseDouble(params[3]);
        return new AppLocation(latitude, longitude, hasSpeed, speed);
    }
}
