/*
 * Signal source that takes strokes from a bound location service and turns them into training
 * values through the location calculator. setLocationActive binds or unbinds the service; on
 * connection, the GPS and tracking listeners are attached and any earlier tracking request is
 * started. calibrate starts tracking and the stroke detector, a resume starts listening for
 * strokes, and a stop ends both tracking and listening. A reading is ready only while the service
 * is connected and reports a location change.
 */
package com.selraria.e2.service.signal.listener;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.selraria.e2.model.training.SumTraining;
import com.selraria.e2.model.training.Training;
import com.selraria.e2.model.training.TrainingAvg;
import com.selraria.e2.service.aggregate.LocationTrainingCalculator;
import com.selraria.e2.service.location.LocationService;
import com.selraria.e2.service.location.StrokeDetector;

public class LocationSource extends BaseSource {

    private LocationTrainingCalculator aggregator;
    private StrokeDetector provider;
    /**
     * Set by the connection callbacks and null while unbound, which isReady checks.
     */
    private LocationService service = null;
    /**
     * Set when tracking is requested before the service connects.
     */
    private boolean connectPending;
    /**
     * Holds the bindService result, then becomes true on connection and false on disconnection or
     * unbind.
     */
    private boolean bound = false;
    private static LocationSource instance;
    private Context context;
    private LocationService.GpsListener listener;
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            // The binder is cast to the service's LocalBinder; any other binder type would throw
            // ClassCastException.
            LocationService.LocalBinder localBinder = (LocationService.LocalBinder) binder;
            service = localBinder.getService();
            service.setGpsListener(listener);
            service.setTrackingListener(LocationSource.this);
            if (connectPending) {
                startTracking();
            }
            bound = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            service = null;
            bound = false;
        }
    };

    /**
     * telemetry is already set by the BaseSource constructor, so the stroke detector gets the
     * shared TelemetryState.
     */
    private LocationSource(Context context) {
        this.context = context;
        provider = StrokeDetector.getInstance(telemetry);
        aggregator = LocationTrainingCalculator.getInstance();
    }

    /**
     * Only the first context is kept; the listener is replaced on every call and passed at once
     * to a connected service.
     */
    public static LocationSource getInstance(Context context, LocationService.GpsListener listener) {
        if (instance == null) {
            synchronized (LocationSource.class) {
                if (instance == null) {
                    instance = new LocationSource(context);
                }
            }
        }
        instance.setListener(listener);
        return instance;
    }

    private void setListener(LocationService.GpsListener listener) {
        this.listener = listener;
        if (service != null) {
            service.setGpsListener(listener);
        }
    }

    private void startListening() {
        provider.setListening(true);
    }

    // tracking starts once the service is connected if it is not bound yet
    private void startTracking() {
        if (service != null) {
            service.setTracking(true);
        } else {
            connectPending = true;
        }
    }

    /**
     * Also drops a pending request so a later connection does not start tracking.
     */
    private void stopTracking() {
        if (service != null) {
            service.setTracking(false);
        }
        provider.setListening(false);
        connectPending = false;
    }

    @Override
    protected SumTraining aggregate(SumTraining sumTraining) {
        return aggregator.addSummary(sumTraining);
    }

    @Override
    public void setLocationActive(boolean active) {
        super.setLocationActive(active);
        if (active) {
            // Bind to LocationService
            Intent intent = new Intent(context, LocationService.class);
            bound = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } else {
            // A deactivation before the connection also unbinds, so the connection never comes.
            if (bound) {
                context.unbindService(connection);
                bound = false;
            }
        }
    }

    /**
     * update calls readTraining only after this returns true, which requires a connected service.
     */
    @Override
    protected boolean isReady() {
        return service != null && service.consumeLocationChange();
    }

    @Override
    protected Training readTraining() {
        return aggregator.calculateTraining(service.processStrokes(provider));
    }

    @Override
    protected TrainingAvg readAverage() {
        return aggregator.getAverage();
    }

    /**
     * Only the calculator is reset; it can still be null when the BaseSource constructor calls
     * this.
     */
    @Override
    protected void reset() {
        if (aggregator != null) {
            aggregator.init();
        }
    }

    /**
     * Overrides the base value of 0.
     */
    @Override
    public long getInterval() {
        return 3000;
    }

    /**
     * Does not change the cycle state, unlike the base version, which sets it to calibrated.
     */
    @Override
    public void calibrate() {
        startTracking();
        provider.start();
    }

    /**
     * Listening starts after the base resume has opened the session and started the clock.
     */
    @Override
    protected void onResumed() {
        super.onResumed();
        startListening();
    }

    /**
     * Tracking and listening stop after the base stop has paused the session and restored the last
     * session time.
     */
    @Override
    protected void onStopped() {
        super.onStopped();
        stopTracking();
    }
}
