/*
 * Holds one sample of paddling metrics tied to a session id, and derives t500 and t1000 values by
 * scaling t200. Subclasses fill all five fields through the package-private constructor. The
 * session id serves as the upload pointer unless a subclass overrides it.
 */
package com.selraria.e2.model.training;

import com.selraria.e2.model.UploadAble;

public abstract class BaseTraining implements UploadAble<Long> {

    private long sessionId;
    private double force;
    private double speed;
    private double strokes;
    private double t200;

    BaseTraining(long sessionId, double force, double speed, double strokes, double t200) {
        this.sessionId = sessionId;
        this.force = force;
        this.speed = speed;
        this.strokes = strokes;
        this.t200 = t200;
    }

    public double getForce() {
        return force;
    }

    public long getSessionId() {
        return sessionId;
    }

    public double getSpeed() {
        return speed;
    }

    public double getStrokes() {
        return strokes;
    }

    /**
     * Computes t200 * 5 and truncates it to a whole number before widening back to double, so t200
     * = 61.5 gives 307.0.
     */
    public double getT1000() {
        return (long) (t200 / 2.0 * 10);
    }

    public double getT200() {
        return t200;
    }

    /**
     * Computes t200 * 2.5 and truncates it the same way, so t200 = 61 gives 152.0 rather than
     * 152.5.
     */
    public double getT500() {
        return (long) (t200 / 2.0 * 5);
    }

    @Override
    public Long getUploadPointer() {
        return sessionId;
    }

}
