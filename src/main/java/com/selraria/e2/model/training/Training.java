/*
 * Represents one timestamped telemetry sample inside a session, adding a distance and a timestamp
 * to the base metrics. The factory method stamps each sample with the current session start from
 * TelemetryState, so createTraining must be called after that session has begun. Each sample
 * uploads under its own timestamp instead of the shared session id.
 */
package com.selraria.e2.model.training;

import com.selraria.e2.service.ids.TelemetryState;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Training extends BaseTraining {

    public static final String ENVIRONMENT_TYPE_OUTDOOR = "outdoor";
    public static final String ENVIRONMENT_TYPE_ERGOMETER = "ergometer";
    public static final String TYPE_KAYAK = "kayak";

    private long timestamp;
    private double distance;

    public static final String KEY_ENVIRONMENT_TYPE = "key_env_type";

    /**
     * Takes t200 as a long, so any fractional t200 is dropped before it reaches the double field
     * in the base class.
     */
    public Training(long sessionId, long timestamp,
                    double force, double speed, double distance, double strokes, long t200) {
        super(sessionId, force, speed, strokes, t200);
        this.timestamp = timestamp;
        this.distance = distance;
    }

    public static Training createTraining(long timestamp,
                                          double force, double speed, double distance, double strokes, long t200) {
        long sessionId = TelemetryState.getInstance().getSessionStart();
        return new Training(sessionId, timestamp, force, speed, distance, strokes, t200);
    }

    public double getDistance() {
        return distance;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * Returns the sample timestamp, so samples from one session get separate pointers instead of
     * the session id they all share.
     */
    @Override
    public Long getUploadPointer() {
        return timestamp;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface TrainingEnvironmentType {
    }

}
