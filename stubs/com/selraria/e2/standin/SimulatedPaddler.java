package com.selraria.e2.standin;

/**
 * Stands in for the paddler who trains on the stand-in ergometer or in the boat the stand-in GPS
 * follows: a simple simulated stroke. Each stroke has a drive (40 % of the stroke period) in which
 * the paddler's power spins a flywheel up from its slowest to its fastest angular velocity, and a
 * recovery in which it slows down again; the boat speed follows from the power and the body weight.
 * The devices compute every value they report from here.
 */
public class SimulatedPaddler {

    /** Moment of inertia of the ergometer's flywheel in kg m². */
    static final double INERTIA = 0.02527962;
    /** Drag factor of the hull: power = A * weight^(2/3) * speed³. */
    private static final double DRAG = 0.1419262;
    /** The flywheel slows to this share of its fastest angular velocity during the recovery. */
    private static final double RECOVERY_RATIO = 0.6;

    private int strokeRate;
    private double power;
    private double weight = 90;

    /**
     * Starts or changes paddling: strokeRate strokes per minute, power in watts during the drive.
     */
    public void paddle(int strokeRate, double power) {
        this.strokeRate = strokeRate;
        this.power = power;
    }

    public void rest() {
        strokeRate = 0;
    }

    public boolean isPaddling() {
        return strokeRate > 0 && power > 0;
    }

    public int getStrokeRate() {
        return isPaddling() ? strokeRate : 0;
    }

    public double getPower() {
        return isPaddling() ? power : 0;
    }

    public void setWeight(double weight) {
        if (weight > 0) {
            this.weight = weight;
        }
    }

    /** Seconds of one stroke. */
    double strokePeriod() {
        return 60.0 / strokeRate;
    }

    /** Seconds of the drive. */
    double driveTime() {
        return strokePeriod() * 0.4;
    }

    /**
     * Fastest angular velocity of the flywheel in rad/s: the drive adds power * driveTime of
     * energy, 0.5 * INERTIA * (max² - min²), with min = RECOVERY_RATIO * max.
     */
    double maxAngularVelocity() {
        double energy = power * driveTime();
        return Math.sqrt(2 * energy / (INERTIA * (1 - RECOVERY_RATIO * RECOVERY_RATIO)));
    }

    double minAngularVelocity() {
        return maxAngularVelocity() * RECOVERY_RATIO;
    }

    /** Boat speed in m/s, 0 at rest. */
    public double speed() {
        return isPaddling() ? Math.cbrt(power / (DRAG * Math.pow(weight, 2.0 / 3))) : 0;
    }

    /**
     * Acceleration of the boat along its axis in m/s² at a time of the stroke (ms): a surge during
     * the drive and a sag during the recovery.
     */
    double surge(long millis) {
        if (!isPaddling()) {
            return 0;
        }
        double phase = (millis / 1000.0 % strokePeriod()) / strokePeriod();
        return phase < 0.4 ? 2.5 * Math.sin(Math.PI * phase / 0.4)
                : -1.5 * Math.sin(Math.PI * (phase - 0.4) / 0.6);
    }
}
