/*
 * Estimates a stroke rate, in strokes per minute, from accelerometer readings, using one instance
 * shared through getInstance. After start registers for accelerometer and gyroscope events, the
 * accelerometer samples from the first three seconds of the session's elapsed clock calibrate the
 * phone's tilt, and the session moves to CALIBRATED. Later samples are projected onto one axis
 * chosen by that tilt, smoothed, and run through a peak detector with adaptive thresholds. Each
 * accepted peak goes to processWindow, which moves the thresholds, derives a rate from recent peak
 * times and holds back sudden drops. After calibration, events count only while the session is
 * RESUMED.
 */
package com.selraria.e2.service.location;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.selraria.e2.app.SelraRia;
import com.selraria.e2.app.log.AppLog;
import com.selraria.e2.service.cycle.MovingAverage;
import com.selraria.e2.service.cycle.SessionState;
import com.selraria.e2.service.ids.TelemetryState;

import java.util.ArrayList;

public class StrokeDetector implements SensorEventListener {

    private static StrokeDetector instance;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private TelemetryState stateManager;
    /**
     * Number of peak timestamps kept by computeRate; with 3, the rate spans at most two intervals
     * between peaks.
     */
    private int windowSize = 3;
    private int orientation;
    private float gyroX, gyroY;
    /**
     * Highest value of the current rise and lowest of the current dip, both reset to 0 after a
     * peak is stored.
     */
    private float peakValue, minValue;
    private double meanX, meanY, cosTilt, cosTiltAlt, tiltAngle;
    private int windowIndex;
    /**
     * Ring buffer of recent peak heights, 14 slots (twice getWindowSize) seeded with 1.0; its
     * filtered mean sets the threshold band.
     */
    private ArrayList<Float> window;
    private float lastX, lastY, smoothedValue;
    private long lastPeakTime, minTime, peakTime, strokeStartTime, lastUpdateTime, strokeRate, lastWindowTime;
    /**
     * Band around zero: a smoothed sample above highThreshold is in a peak region, and one below
     * lowThreshold is in a recovery region.
     */
    private float lowThreshold, highThreshold;
    private boolean calibrated, started, rising, recovering;
    private long lastSampleTime = 0, lastStrokeCount;
    /**
     * Raw rates that fell more than 20 % below the smoothed rate, held until isStable accepts the
     * drop.
     */
    private ArrayList<Float> pendingPeaks;
    private int strokeCount;
    private MovingAverage windowFilter, axisXFilter, gyroYFilter, gyroXFilter;
    private long calibrationStart = 0;
    private ArrayList<float[]> calibrationSamples;
    /**
     * Recent peak times in elapsed milliseconds, with -1 marking an empty slot.
     */
    private long[] sampleTimes;
    private Sensor gyroscope;

    private StrokeDetector(TelemetryState stateManager) {
        this.started = false;
        this.calibrated = false;
        this.stateManager = stateManager;
        sensorManager = (SensorManager) SelraRia.baseContext.getSystemService(Context.SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
    }

    public static StrokeDetector getInstance(TelemetryState stateManager) {
        if (instance == null) {
            instance = new StrokeDetector(stateManager);
        }
        return instance;
    }

    /**
     * A new rate is accepted unless the current rate is at least 40 and the new one is more than
     * double it; at 50 spm, a jump to 120 is dropped. strokeCount grows only when the rate moves
     * by more than 0.5, and the stored rate is truncated to a whole number.
     */
    private void updateStrokeRate(double curRate) {
        if (strokeRate < 40 || curRate <= strokeRate * 2) {
            AppLog.log("SPM", "think get stroke: " + ((Math.abs(strokeRate - curRate)) > 0.5f ? "true" : "false"));
            if (Math.abs(strokeRate - curRate) > 0.5f) {
                strokeCount++;
            }
            strokeRate = (long) curRate;
        }
    }

    // Strokes per minute from the timestamps of the most recent peaks
    private float computeRate(long time) {
        float rate = 0;
        // The first peak only records its time and yields 0, because there is no interval yet.
        if (sampleTimes[0] == -1) {
            sampleTimes[0] = time;
        } else {
            int k;
            // Until every slot is filled, the time goes into the first empty slot, so k is the
            // index of the newest time; after that, the oldest time is shifted out.
            if (sampleTimes[sampleTimes.length - 1] == -1) {
                k = -1;
                for (int i = 0; i < sampleTimes.length; i++) {
                    if (sampleTimes[i] == -1) {
                        sampleTimes[i] = time;
                        k = i;
                        break;
                    }
                }
            } else {
                for (int i = 0; i < sampleTimes.length - 1; i++) {
                    sampleTimes[i] = sampleTimes[i + 1];
                }
                k = sampleTimes.length - 1;
                sampleTimes[sampleTimes.length - 1] = time;
            }
            if (sampleTimes.length >= 2) {
                if (k <= 0) {
                    k = sampleTimes.length - 1;
                }
                // Peaks per elapsed minute between the oldest and newest stored times: peaks at 0,
                // 1500 and 3000 ms give k 2 and 60·2/3 = 40 spm.
                rate = 60.0f * (k) / ((sampleTimes[k] - sampleTimes[0]) / 1000.0f);
            }
            // Two peaks with the same time give an infinite quotient, which this cap also turns
            // into 200.
            if (rate > 200) {
                rate = 200;
            }
        }
        return rate;
    }

    /**
     * Full reset for a new session: it clears calibration so that the next accelerometer events
     * recalibrate, empties the peak history and pending rates, and builds fresh filters.
     */
    private void initialize() {
        lastX = 0.0f;
        lastY = 0.0f;
        initWindow();
        sampleTimes = new long[windowSize];
        for (int i = 0; i < windowSize; i++) {
            sampleTimes[i] = -1;
        }
        lowThreshold = -0.25f;
        highThreshold = 0.25f;
        strokeRate = 0L;
        calibrationStart = 0;
        calibrationSamples = new ArrayList<>();
        calibrated = false;
        pendingPeaks = new ArrayList<Float>();
        axisXFilter = new MovingAverage(getWindowSize());
        // Five-sample average of the window means used for the adaptive band.
        windowFilter = new MovingAverage(5);
        gyroXFilter = new MovingAverage(getWindowSize());
        gyroYFilter = new MovingAverage(getWindowSize());
    }

    /**
     * Averages event values 1 and 2 over the calibration samples and takes the tilt as asin of the
     * value 2 mean over 9.81, capped at 90°. A mean of 4.9 gives about 30°, which selects
     * orientation 2 (value 2 scaled by cos 30° ≈ 0.87). A mean of 9.3 gives about 71.5°, which
     * selects orientation 1 (value 1 scaled by cos 18.5° ≈ 0.95).
     */
    private void calibrate() {
        float sumX = 0;
        float sumY = 0;
        for (int i = 0; i < calibrationSamples.size(); i++) {
            sumX += calibrationSamples.get(i)[1];
            sumY += calibrationSamples.get(i)[2];
        }
        float avgX = sumX / calibrationSamples.size();
        float avgY = sumY / calibrationSamples.size();
        if (avgY < 9.81) {
            tiltAngle = Math.asin(avgY / 9.81);
        } else {
            tiltAngle = Math.asin(1);
        }
        if (Math.toDegrees(tiltAngle) <= 45) {
            orientation = 2;
        } else {
            orientation = 1;
        }
        this.meanY = avgY;
        this.meanX = avgX;
        this.cosTilt = Math.cos(tiltAngle);
        this.cosTiltAlt = Math.cos(Math.toRadians(90) - tiltAngle);
        sampleTimes = new long[windowSize];
        for (int i = 0; i < windowSize; i++) {
            sampleTimes[i] = -1;
        }
    }

    /**
     * Runs when listening stops. Setting lastUpdateTime to -1 switches off the stall decay in
     * detectStroke until the next processed peak; calibration, filters and the stored rate are
     * kept.
     */
    private void resetState() {
        initWindow();
        windowIndex = 0;
        lastUpdateTime = -1;
        lowThreshold = -0.25f;
        highThreshold = 0.25f;
        lastWindowTime = 0;
        lastPeakTime = 0;
    }

    private void initWindow() {
        window = new ArrayList<>();
        for (int i = 0; i < getWindowSize() * 2; i++) {
            window.add(1.0f);
        }
    }

    // Number of samples averaged by the filters
    private int getWindowSize() {
        // The moving averages built with this size, and the peak window of twice this size, depend
        // on it.
        return 7;
    }

    private long getMinPeakInterval() {
        // Minimum milliseconds from the last stroke start to a new stored peak; 60000 / 300
        // matches computeRate's 200 spm cap.
        return 300;
    }

    private long getStallTimeout() {
        // Milliseconds without a processed peak before detectStroke starts decaying the
        // thresholds.
        return 2500;
    }

    private boolean isResumed() {
        return TelemetryState.getInstance().isState(SessionState.RESUMED);
    }

    public void start() {
        // initialize must run before listening, because onSensorChanged uses the calibration list
        // and filters it creates.
        initialize();
        setListening(true);
    }

    public void markStrokeStart(long startTime) {
        rising = false;
        strokeStartTime = startTime;
    }

    /**
     * Removes the calibrated mean from the chosen axis and scales it by that orientation's cosine;
     * in orientation 2, with a mean of 4.9 and a 30° tilt, a reading of 6.9 gives 2.0 × 0.866 ≈
     * 1.73. The moving average of that value drives peak detection.
     */
    public void onSensorData(long time, float axisX, float axisY) {
        lastX = axisX;
        lastY = axisY;
        float sensorValue;
        if (orientation == 2) {
            sensorValue = (float) ((axisY - meanY) * cosTilt);
        } else {
            sensorValue = (float) ((axisX - meanX) * cosTiltAlt);
        }
        detectStroke(time, (float) axisXFilter.update(sensorValue), sensorValue);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void setListening(boolean listening) {
        if (listening) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
            sensorManager.registerListener(this, gyroscope, SensorManager.SENSOR_DELAY_GAME);
        } else {
            sensorManager.unregisterListener(this);
            // Unregistering drops both sensors at once, then resets detection state.
            resetState();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Until calibration completes, events are taken in any session state so that calibration
        // can finish.
        if (calibrated && !isResumed()) {
            return;
        }
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            if (!calibrated) {
                if (calibrationStart == 0) {
                    // The calibration period starts at the elapsed time of the first accelerometer
                    // event.
                    calibrationStart = stateManager.getElapsed();
                }
                // Samples under 3000 ms are collected, and calibration runs on the first event
                // after 3000 ms, so an event at exactly 3000 ms does neither.
                if (stateManager.getElapsed() - calibrationStart < 3000) {
                    calibrationSamples.add(event.values.clone());
                }
                if (stateManager.getElapsed() - calibrationStart > 3000) {
                    calibrate();
                    calibrated = true;
                    stateManager.setCycleState(SessionState.CALIBRATED);
                }
            } else {
                long time = stateManager.getElapsed();
                if (time - lastSampleTime > getStallTimeout() && started) {
                    lastSampleTime = time;
                }
                onSensorData(time, event.values[1], event.values[2]);
            }
        } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            gyroX = (float) gyroXFilter.update(event.values[1]);
            gyroY = (float) gyroYFilter.update(event.values[2]);
        }
    }

    public boolean isStable(ArrayList<Float> pendingPeaks) {
        // Needs at least three pending rates, each consecutive pair within 10 spm: 38, 41, 35
        // passes, while 38, 50, 36 fails.
        if (pendingPeaks.size() < 3) return false;
        for (int i = 0; i < pendingPeaks.size() - 1; i++) {
            if (pendingPeaks.get(i) - pendingPeaks.get(i + 1) > 10 || pendingPeaks.get(i) - pendingPeaks.get(i + 1) < -10) {
                return false;
            }
        }
        return true;
    }

    public double getStrokeRate() {
        return strokeRate;
    }

    /**
     * Rise and fall peak detector on the smoothed value peak. A peak is stored when the signal,
     * after rising above highThreshold, first falls below lowThreshold, and it is passed on only
     * if more than 300 ms have passed since the last stroke start.
     */
    public void detectStroke(long time, float peak, float axisSmoothed) {
        // If no peak has moved the band for more than 2500 ms, a zero is written into the window,
        // lowering the mean so that weaker strokes can cross. Because lastUpdateTime is renewed,
        // this repeats every further 2500 ms.
        if (lastUpdateTime > 0 && stateManager.getElapsed() - lastUpdateTime > getStallTimeout()) {
            if (windowIndex > window.size() - 1) {
                windowIndex = 0;
            }
            window.set(windowIndex, 0.0f);
            windowIndex++;
            float avg = 0.0f;
            for (int i = 0; i < window.size(); i++) {
                avg += window.get(i);
            }
            avg = (float) windowFilter.update(avg / window.size());
            // When half the new mean exceeds 0.2, the filter is fed 0.4 instead, and that result
            // sets the band.
            if (avg * 0.5f > 0.2f) {
                avg = (float) windowFilter.update(0.4);
            }
            lowThreshold = -0.5f * avg;
            highThreshold = avg * 0.5f;
            lastUpdateTime = stateManager.getElapsed();
        }
        if (!started) {
            // The first sample only records which side of the band it falls on.
            if (peak > highThreshold) {  //rise phase has started
                peakValue = peak;
                peakTime = time;
                rising = true;
                recovering = false;
            } else if (peak < lowThreshold) {  //recovery phase has started
                minValue = peak;
                minTime = time;
                rising = false;
                recovering = true;
            }
            started = true;
        } else {
            if (peak > highThreshold) {  //peak region
                if (peakValue < peak) {  //peak region is just started or the peak value is updated
                    rising = true;
                    peakValue = peak;
                    peakTime = time;
                }
            } else if (peak < lowThreshold) {  //recovery region
                // The stored peak needs minValue below 0.25 and a positive peakValue; clearing
                // both afterwards stops later samples in the same dip from storing the peak again.
                if (rising && minValue < 0.25f && peakValue > 0.0f) {  //the first recovery point after the peak point, store this peak
                    float storedPeak = peakValue;
                    long storedTime = peakTime;
                    if (time - strokeStartTime > getMinPeakInterval()) {
                        processWindow(storedPeak, storedTime);
                    }
                    peakValue = 0;
                    peakTime = 0;
                    minTime = 0;
                    minValue = 0;
                }
                // Tracks the lowest point of the dip until the next rise.
                if (minValue > peak) {  //smallest value is just started or the smallest value is updated
                    minValue = peak;
                    minTime = time;
                }
                recovering = true;
            }
        }
        lastStrokeCount = strokeCount;
    }

    private void processWindow(float peak, long time) {
        // The ring index wraps to 0 once all 14 slots have been written.
        if (windowIndex > window.size() - 1) {
            windowIndex = 0;
        }
        window.set(windowIndex, peak);
        windowIndex++;
        float avg = 0.0f;
        for (int i = 0; i < window.size(); i++) {
            avg += window.get(i);
        }
        // The band becomes half the filtered window mean on each side; if that half is below 0.2,
        // the filter is fed 0.4 instead.
        float adaptiveThreshold = (float) windowFilter.update(avg / window.size());
        if (0.5f * adaptiveThreshold < 0.2f) {
            adaptiveThreshold = (float) windowFilter.update(0.4);
        }
        lowThreshold = -0.5f * adaptiveThreshold;
        highThreshold = adaptiveThreshold * 0.5f;
        lastWindowTime = stateManager.getElapsed();
        lastUpdateTime = stateManager.getElapsed();
        lastSampleTime = time;
        // This local is the raw rate from peak times, not the field of the same name.
        float strokeRate = computeRate(time);
        // With a smoothed 40 spm, a raw 30 is more than 8 below and is queued, while a raw 35 is
        // accepted and clears the queue; any rise is accepted at once.
        if ((smoothedValue - strokeRate) > smoothedValue * 0.2) {
            // a sudden drop is only accepted once it has been seen consistently
            pendingPeaks.add(strokeRate);
            if (isStable(pendingPeaks)) {
                smoothedValue = strokeRate;
            }
        } else {
            if (pendingPeaks.size() > 0) {
                pendingPeaks = new ArrayList<>();
            }
            smoothedValue = strokeRate;
        }
        // updateStrokeRate applies its own doubling check before getStrokeRate sees the value.
        updateStrokeRate(smoothedValue);
        // The peak's time becomes the reference for the 300 ms spacing check in detectStroke.
        markStrokeStart(time);
    }
}
