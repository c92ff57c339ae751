/*
 * Builds Training samples from location and stroke messages, keeping one shared instance. Each
 * calculate call records the latest decoded location and stroke value from the batch, refreshes
 * the metric fields from its calculator objects, and lets the base class create the Training. Here
 * distance comes from the GPS distance calculator and force from the zero calculator.
 */
package com.selraria.e2.service.aggregate;

import com.selraria.e2.model.AppLocation;
import com.selraria.e2.model.training.Training;
import com.selraria.e2.service.metrics.calc.average.DistanceRate;
import com.selraria.e2.service.metrics.calc.average.WindowedAverage;
import com.selraria.e2.service.metrics.calc.impl.DeviceValueMetric;
import com.selraria.e2.service.metrics.calc.impl.GpsDistanceMetric;
import com.selraria.e2.service.metrics.calc.impl.SpeedMetric;
import com.selraria.e2.service.metrics.calc.impl.ZeroMetric;
import com.selraria.e2.service.signal.pipeline.CommandType;
import com.selraria.e2.service.signal.pipeline.LocationCodec;
import com.selraria.e2.service.signal.pipeline.step.ErgometerMessage;

import java.util.List;

public class LocationTrainingCalculator extends TrainingCalculator<ErgometerMessage> {

    private static LocationTrainingCalculator instance;

    private GpsDistanceMetric gpsDistanceCalc;
    private ZeroMetric zeroCalc;
    private DeviceValueMetric deviceValueCalc;
    private SpeedMetric strokesCalc;
    private WindowedAverage windowedAverageCalc;
    private DistanceRate distanceRateCalc;

    private AppLocation location;
    private double lastStroke;

    private LocationTrainingCalculator() {
        init();
    }

    /**
     * Later messages overwrite earlier ones, so only the last LOCATION and the last STROKE in the
     * batch are kept; other types and a null batch change nothing.
     */
    private void processLocations(List<ErgometerMessage> messages) {
        if (messages != null) {
            for (ErgometerMessage locationData : messages) {
                if (locationData.getType().equals(CommandType.LOCATION)) {
                    // The message text is decoded back into an AppLocation with the same
                    // LocationCodec that LocationMessage.encode uses to write it.
                    location = LocationCodec.decodeLocation(locationData.encode());
                } else if (locationData.getType().equals(CommandType.STROKE)) {
                    lastStroke = getValue(locationData);
                }
            }
        }
    }

    /**
     * Created on first call and reused afterwards; the constructor runs init.
     */
    public static LocationTrainingCalculator getInstance() {
        if (instance == null) {
            instance = new LocationTrainingCalculator();
        }
        return instance;
    }

    /**
     * Overwrites distance, speed and average speed on every calculation, including values set
     * through setDistance, setSpeed or setAverageSpeed.
     */
    private void updateStats() {
        distance = gpsDistanceCalc.calculate();
        force = zeroCalc.calculate();
        speed = deviceValueCalc.calculate();
        strokes = strokesCalc.calculate();
        averageStrokes = windowedAverageCalc.getAverage();
        averageSpeed = distanceRateCalc.getAverage();
    }

    @Override
    protected Training calculate(List<ErgometerMessage> messages) {
        processLocations(messages);
        updateStats();
        return createTraining();
    }

    @Override
    public void init() {
        // location stays null after init until a LOCATION message arrives, so getLocation callers
        // must handle null.
        super.init();

        location = null;
        lastStroke = 0;

        gpsDistanceCalc = new GpsDistanceMetric(this);
        zeroCalc = new ZeroMetric(this);
        deviceValueCalc = new DeviceValueMetric(this);
        strokesCalc = new SpeedMetric(this);
        windowedAverageCalc = new WindowedAverage(this);
        distanceRateCalc = new DistanceRate(this);
    }

    public void setSpeed(double speed) {
        this.speed = speed;
    }

    public AppLocation getLocation() {
        return location;
    }

    public double getLastStroke() {
        return lastStroke;
    }
}
