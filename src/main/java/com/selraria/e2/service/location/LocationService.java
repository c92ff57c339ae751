/*
 * A bound Android service that collects high-accuracy fused location updates during a session and
 * hands itself to clients through LocalBinder. The client switches tracking with setTracking,
 * registers an Updatable to be told of each accepted fix and a GpsListener for GpsChecker's
 * availability reports, and polls consumeLocationChange. A fix is accepted only if GpsChecker
 * judges GPS available; it is then stored in the LocationMessage step. processStrokes loads the
 * current stroke rate into the StrokeMessage step and returns both steps as one list. While the
 * session is resumed and no client is bound, the service runs in the foreground.
 */
package com.selraria.e2.service.location;

import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.selraria.e2.app.SelraRia;
import com.selraria.e2.app.log.AppLog;
import com.selraria.e2.app.utils.PermissionCheck;
import com.selraria.e2.service.cycle.SessionState;
import com.selraria.e2.service.signal.listener.Updatable;
import com.selraria.e2.service.signal.pipeline.step.ErgometerMessage;
import com.selraria.e2.service.signal.pipeline.step.LocationMessage;
import com.selraria.e2.service.signal.pipeline.step.StrokeMessage;
import com.selraria.e2.service.ids.TelemetryState;
import com.selraria.e2.ui.notification.OutdoorRunningNotification;

import java.util.Arrays;
import java.util.List;

public class LocationService extends Service {

    private static final String tag = LocationService.class.getSimpleName();
    private Handler handler;
    private IBinder binder = new LocalBinder();
    private LocationCallback locationCallback;
    private OutdoorRunningNotification notification;
    /**
     * configChanging marks a configuration change so that the unbind it causes does not move the
     * service to the foreground; hasNewLocation is raised by each accepted fix and cleared by
     * consumeLocationChange.
     */
    private boolean configChanging = false, hasNewLocation;
    private GpsChecker gpsChecker;
    private Updatable trackingListener;
    private LocationMessage locationProcessor;
    private StrokeMessage rateProcessor;
    private List<ErgometerMessage> steps;
    private GpsListener gpsListener;
    /**
     * Static and created once, so LocationSettingsHelper checks the device settings against the
     * same request the service uses.
     */
    private static LocationRequest locationRequest;
    private FusedLocationProviderClient fusedClient;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Once a client is bound, the service leaves any foreground state entered in onUnbind;
        // passing true also removes that notification.
        stopForeground(true);
        configChanging = false;
        return binder;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        configChanging = true;
    }

    @Override
    public void onCreate() {
        fusedClient = LocationServices.getFusedLocationProviderClient(this);
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                super.onLocationResult(locationResult);
                handleLocation(locationResult.getLastLocation());
            }
        };
        // Called only to make sure the shared request exists before startTracking passes the field
        // to the fused client.
        getLocationRequest();
        HandlerThread thread = new HandlerThread(tag);
        thread.start();
        handler = new Handler(thread.getLooper());
        notification = OutdoorRunningNotification.getInstance(this);
        locationProcessor = new LocationMessage();
        rateProcessor = new StrokeMessage();
        steps = Arrays.<ErgometerMessage>asList(locationProcessor, rateProcessor);
        gpsChecker = new GpsChecker(this);
    }

    public static LocationRequest getLocationRequest() {
        if (locationRequest == null) {
            locationRequest = new LocationRequest();
            // An interval of 0 asks for updates as fast as the provider can deliver them.
            locationRequest.setInterval(0);
            locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        }
        return locationRequest;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        handler.getLooper().quit();
    }

    private void handleLocation(Location location) {
        AppLog.log("LOCATION", "onLocationChanged: " + location);
        // Every fix updates GpsChecker, even one it then rejects, so the recency check always sees
        // the newest fix while a fix with poor accuracy stays out of the pipeline.
        gpsChecker.setLocation(location);
        if (gpsChecker.isGpsAvailable()) {
            hasNewLocation = true;
            locationProcessor.setLocation(location);
            if (trackingListener != null) {
                trackingListener.update();
            }
        }
    }

    private void startTracking() {
        if (PermissionCheck.hasFineLocationPermission(SelraRia.baseContext)) {
            // Starting the service in addition to binding keeps it alive after the last client
            // unbinds, which onUnbind relies on to go foreground.
            startService(new Intent(getApplicationContext(), LocationService.class));
            try {
                // Looper.myLooper() is the calling thread's looper, so the location callbacks and
                // GpsChecker's Handler run on the thread that called setTracking, which must have
                // a looper.
                fusedClient.requestLocationUpdates(locationRequest, locationCallback, Looper.myLooper());
                gpsChecker.setActive(true);
            } catch (SecurityException exception) {
                AppLog.log("LOCATION", "", exception);
            }
            notification.showNotification();
        }
    }

    @Override
    public void onRebind(Intent intent) {
        stopForeground(true);
        configChanging = false;
        super.onRebind(intent);
    }

    private void stopTracking() {
        try {
            fusedClient.removeLocationUpdates(locationCallback);
            gpsChecker.setActive(false);
            // stopSelf ends the started state from startTracking; the service then lives only as
            // long as clients stay bound.
            stopSelf();
        } catch (SecurityException exception) {
            AppLog.log("LOCATION", "", exception);
        }
        notification.cancelNotification();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (!configChanging) {
            // The service moves to the foreground only when a client leaves outside a
            // configuration change while the session is resumed.
            if (TelemetryState.getInstance().isState(SessionState.RESUMED)) {
                startForeground(notification.getNotificationId(), notification.getNotification());
            }
        }
        // Returning true makes the system call onRebind instead of onBind when a client binds
        // again.
        return true;
    }

    public List<ErgometerMessage> processStrokes(StrokeDetector strokeDetector) {
        rateProcessor.setValue(strokeDetector.getStrokeRate());
        return steps;
    }

    public void setTrackingListener(Updatable trackingListener) {
        this.trackingListener = trackingListener;
    }

    public void setGpsListener(GpsListener listener) {
        this.gpsListener = listener;
    }

    public void setTracking(boolean tracking) {
        if (tracking) {
            startTracking();
        } else {
            stopTracking();
        }
    }

    public void notifyGpsAvailability(boolean gpsAvailable) {
        if (gpsListener == null) {
            return;
        }
        gpsListener.gpsAvailabilityChanged(gpsAvailable);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Not sticky: if the process is killed, the system does not recreate the service by
        // itself.
        return Service.START_NOT_STICKY;
    }

    /**
     * Read and clear: several accepted fixes between two polls still yield a single true, and the
     * next poll returns false until another fix is accepted.
     */
    public boolean consumeLocationChange() {
        boolean result = hasNewLocation;
        hasNewLocation = false;
        return result;
    }

    public class LocalBinder extends Binder {

        public LocationService getService() {
            return LocationService.this;
        }
    }

    public interface GpsListener {
        void gpsAvailabilityChanged(boolean gpsAvailable);
    }
}
