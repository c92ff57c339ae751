package com.selraria.e2.standin;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;

import com.selraria.e2.service.location.LocationService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * Stands in for the phone's GPS receiver and motion sensors during an outdoor training: it moves
 * the boat along a straight course at the SimulatedPaddler's speed and hands one fix a second to
 * the platform's GPS provider (Robolectric's LocationManager, which the fused location stand-in
 * forwards to LocationService), and sends the accelerometer (gravity plus the stroke's surge along
 * the boat) and gyroscope events to the listeners the app registered (StrokeDetector). It also does
 * the host's part that Robolectric leaves out: LocationService is created and handed to whoever
 * binds it.
 */
public class GpsStandIn {

    private static final double EARTH_RADIUS = 6371000;

    private final Context context;
    private final SimulatedPaddler paddler;
    private double latitude = 52.4300;
    private double longitude = 13.5400;
    private Sensor accelerometer;
    private Sensor gyroscope;

    public GpsStandIn(Context context, SimulatedPaddler paddler) {
        this.context = context.getApplicationContext();
        this.paddler = paddler;
    }

    public void install() {
        ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        gyroscope = ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE);
        sensors.addSensor(accelerometer);
        sensors.addSensor(gyroscope);
        setGpsEnabled(true);
        Intent intent = new Intent(context, LocationService.class);
        LocationService service = Robolectric.buildService(LocationService.class, intent).create().get();
        shadowOf((Application) context).setComponentNameAndServiceForBindService(
                new ComponentName(context, LocationService.class), service.onBind(intent));
    }

    /** The phone's location setting for GPS. */
    public void setGpsEnabled(boolean enabled) {
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
    }

    /** The next fix, one second of paddling further east, 4 m accurate. */
    public Location fix() {
        double speed = paddler.speed();
        longitude += Math.toDegrees(speed / (EARTH_RADIUS * Math.cos(Math.toRadians(latitude))));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(4);
        location.setSpeed((float) speed);
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(location);
        return location;
    }

    /**
     * Motion at this instant of the stroke on the phone lying flat in the boat (the clock the
     * app's stroke detection reads): gravity on z, the surge on y, a little pitch on the gyroscope.
     */
    public void motion() {
        float surge = (float) paddler.surge(System.currentTimeMillis());
        ShadowSensorManager sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        long now = SystemClock.elapsedRealtimeNanos();
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{0f, surge, 9.81f}).setTimestamp(now).build(), accelerometer);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(gyroscope)
                .setValues(new float[]{0f, surge * 0.05f, 0f}).setTimestamp(now).build(), gyroscope);
    }

    private LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }
}
