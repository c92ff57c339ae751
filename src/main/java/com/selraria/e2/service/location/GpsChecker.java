/*
 * Decides whether GPS is usable for LocationService and reports the result back once per second
 * while active. LocationService passes every fix to setLocation, and isGpsAvailable then requires
 * both a fix no older than 2000 ms and a reported accuracy of at most 10 metres. setActive creates
 * its Handler on first use, so the first call must come from a thread with a Looper, and it clears
 * any pending check before optionally starting a new loop.
 */
package com.selraria.e2.service.location;

import android.location.Location;
import android.os.Handler;

import com.selraria.e2.service.manager.LogManager;

class GpsChecker {

    private LocationService service;
    private Handler handler;
    private long lastLocationTime;
    private boolean gpsAvailable = true;
    private Location lastLocation;
    private Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            boolean gpsAvailable = isGpsAvailable();
            service.notifyGpsAvailability(gpsAvailable);
            // Every tick notifies the service, but only a change of state is logged.
            if (GpsChecker.this.gpsAvailable != gpsAvailable) {
                LogManager.getInstance().logEvent("gps available: " + gpsAvailable);
                GpsChecker.this.gpsAvailable = gpsAvailable;
            }
            if (handler != null) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    GpsChecker(LocationService service){
        this.service = service;
    }
    private boolean hasRecentFix() {
        return System.currentTimeMillis() - lastLocationTime <= 2000;
    }

    private boolean hasGoodAccuracy(){
        float maxError = 10;
        // With no fix yet, the accuracy is set just above the limit so the check fails.
        float accuracy = lastLocation != null ? lastLocation.getAccuracy() : maxError + 1;
        return accuracy <= maxError;
    }

    void setLocation(Location location) {
        this.lastLocation = location;
        lastLocationTime = System.currentTimeMillis();
    }

    void setActive(boolean active){
        if (handler == null) {
            handler = new Handler();
        }
        // The service is told GPS is available on every activation and deactivation, before the
        // first real check runs.
        service.notifyGpsAvailability(true);
        handler.removeCallbacksAndMessages(null);
        if (active) {
            handler.postDelayed(checkRunnable, 0);
        }
    }

    boolean isGpsAvailable() {
        return hasRecentFix() && hasGoodAccuracy();
    }
}
