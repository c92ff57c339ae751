/*
 * Process-wide holder of the latest training values, their averages, the stroke count, session
 * timing and the cycle state, shared by the signal sources and the plan display. Sources push
 * readings through recordTraining and recordAverage, and push times through setSample and
 * setSessionTime, which also feeds the plan display. setCycleState drives the pause timer and then
 * posts the state on the default EventBus, which is how subscribing sources learn of it.
 * resetSession and clearAll clear separate groups of fields, so a full reset needs both.
 */
package com.selraria.e2.service.ids;

import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.model.plan.PlanTelemetryObject;
import com.selraria.e2.model.training.Training;
import com.selraria.e2.model.training.TrainingAvg;
import com.selraria.e2.service.cycle.SessionState;
import com.selraria.e2.service.manager.LogManager;
import com.selraria.e2.ui.utils.PlanDisplayHelper;

import org.greenrobot.eventbus.EventBus;

public class TelemetryState {

    private LogManager log;
    private CycleTimer timer;
    private PlanDisplayHelper planDisplay;
    private PlanTelemetryObject planObject;
    private double speed;
    private double distance;
    private double avgSpeed;
    private double strokes;
    private double avgStrokes;
    private double force;
    private double avgForce;
    private double t200;
    private double t500;
    private double t1000;
    // average
    private double avgT200;
    private double avgT500;
    private double avgT1000;
    private volatile long sessionTime;
    private volatile long sampleTime;
    private volatile long strokeCount;
    private long sessionStart;
    private volatile long sampleIndex;
    private volatile SessionState cycleState;
    private static TelemetryState instance;

    /**
     * Passes itself to CycleTimer and PlanDisplayHelper before construction finishes; CycleTimer
     * keeps only the first TelemetryState it is given.
     */
    private TelemetryState() {
        log = LogManager.getInstance();
        timer = CycleTimer.getInstance(this);
        planDisplay = PlanDisplayHelper.getInstance(this);
    }

    public static synchronized TelemetryState getInstance() {
        if (instance == null) {
            instance = new TelemetryState();
        }
        return instance;
    }

    /**
     * The first stroke counts only when the current speed is above zero, so readings taken at rest
     * do not count. After that, every recorded training adds one.
     */
    private void countStroke() {
        if (strokeCount == 0) {
            if (speed > 0.0) {
                strokeCount++;
            }
        } else {
            strokeCount++;
        }
    }

    public void setSessionStart(long sessionStart) {
        this.sessionStart = sessionStart;
    }

    /**
     * getSampleTime supplies the pause timer's reference time when a pause starts.
     */
    public void setSample(long sampleTime, long sampleIndex) {
        this.sampleTime = sampleTime;
        this.sampleIndex = sampleIndex;
    }

    public void setPlan(Plan plan) {
        planDisplay.setPlan(plan);
    }

    public void setPlanObject(PlanTelemetryObject object) {
        this.planObject = object;
    }

    /**
     * Overwrites the current values and logs the training, then counts a stroke from the speed
     * just stored.
     */
    public void recordTraining(Training training) {
        force = training.getForce();
        speed = training.getSpeed();
        distance = training.getDistance();
        strokes = training.getStrokes();
        t200 = training.getT200();
        t500 = training.getT500();
        t1000 = training.getT1000();
        log.logTelemetryObject(training);
        countStroke();
    }

    public void recordAverage(TrainingAvg average) {
        avgForce = average.getForce();
        avgSpeed = average.getSpeed();
        avgStrokes = average.getStrokes();
        avgT200 = average.getT200();
        avgT500 = average.getT500();
        avgT1000 = average.getT1000();
    }

    /**
     * The state must not be null, since it is logged and switched on. A pause starts the timer and
     * a resume stops it, adding the pause length, before the state is posted, so subscribers that
     * read getElapsed see the updated total.
     */
    public synchronized void setCycleState(SessionState state) {
        cycleState = state;
        log.logEvent("cycleState: " + state.toString());
        switch (state) {
            case RESUMED:
                timer.stop();
                break;
            case PAUSED:
                timer.start();
                break;
            default:
                break;
        }
        EventBus.getDefault().post(state);
    }

    public SessionState getCycleState() {
        return cycleState;
    }

    /**
     * Also hands this time and the current distance to the plan display.
     */
    public synchronized void setSessionTime(long sessionTime) {
        this.sessionTime = sessionTime;
        planDisplay.setData(sessionTime, distance);
    }

    /**
     * False when either state is null.
     */
    public synchronized boolean isState(SessionState state) {
        return (state != null &&
                cycleState != null &&
                state.equals(cycleState));
    }

    /**
     * Delegates to the timer, whose first call after a pause fixes the offset.
     */
    public long toElapsed(long currentTimeMillis) {
        return timer.toElapsed(currentTimeMillis);
    }

    /**
     * Clears only the per-stroke values and the session start; distance and averages stay until
     * clearAll. A zero session start lets the next resume begin a new session.
     */
    public void resetSession() {
        force = 0;
        speed = 0;
        strokes = 0;
        t200 = 0;
        t500 = 0;
        t1000 = 0;
        sessionStart = 0;
    }

    /**
     * Clears totals, averages, counters, the sample position, the pause timer and the plan
     * display, but not the current values that resetSession clears.
     */
    public void clearAll() {
        distance = 0;
        avgForce = 0;
        avgSpeed = 0;
        avgStrokes = 0;
        avgT200 = 0;
        avgT500 = 0;
        avgT1000 = 0;
        sessionTime = 0;
        strokeCount = 0;
        sampleTime = 0;
        sampleIndex = 0;
        timer.reset();
        planDisplay.reset();
    }

    public double getForce() {
        return force;
    }

    public double getSpeed() {
        return speed;
    }

    public double getStrokes() {
        return strokes;
    }

    public double getT200() {
        return t200;
    }

    public double getT500() {
        return t500;
    }

    public double getT1000() {
        return t1000;
    }

    public double getAvgSpeed() {
        return avgSpeed;
    }

    public double getAvgT200() {
        return avgT200;
    }

    public double getAvgT500() {
        return avgT500;
    }

    public double getAvgT1000() {
        return avgT1000;
    }

    public double getAvgStrokes() {
        return avgStrokes;
    }

    public double getAvgForce() {
        return avgForce;
    }

    public synchronized long getSessionTime() {
        return sessionTime;
    }

    public long getSampleTime() {
        return sampleTime;
    }

    public long getSampleIndex() {
        return sampleIndex;
    }

    public long getSessionStart() {
        return sessionStart;
    }

    public double getDistance() {
        return distance;
    }

    public long getStrokeCount() {
        return strokeCount;
    }

    public PlanTelemetryObject getPlanObject() {
        return planObject;
    }

    /**
     * Wall-clock time minus all pause time, so subtracting the session start gives the active
     * session length.
     */
    public synchronized long getElapsed() {
        return timer.elapsed();
    }
}
