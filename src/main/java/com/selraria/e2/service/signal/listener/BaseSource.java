/*
 * Shared session lifecycle for the signal sources: subclasses supply readiness, reading,
 * averaging, the summary and reset, and this class drives them. start clears the session and sets
 * the state to resumed through TelemetryState, which posts it on the EventBus. The posted state
 * reaches onCycleStateChanged only after setEventsRegistered(true). On resume, it opens the
 * session summary, starts the clock thread and lets update record and save readings; pause and
 * stop set paused, which halts both.
 */
package com.selraria.e2.service.signal.listener;

import com.selraria.e2.app.log.AppLog;
import com.selraria.e2.app.utils.SleepHelper;
import com.selraria.e2.model.PresetErgometerCommand;
import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.model.plan.PlanTraining;
import com.selraria.e2.model.training.SumTraining;
import com.selraria.e2.model.training.Training;
import com.selraria.e2.model.training.TrainingAvg;
import com.selraria.e2.service.cycle.SessionState;
import com.selraria.e2.service.ids.TelemetryState;
import com.selraria.e2.service.manager.LogManager;
import com.selraria.e2.service.manager.PlanManager;
import com.selraria.e2.service.manager.TrainingManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseSource implements Updatable {

    protected TelemetryState telemetry;
    private TrainingManager trainingManager;
    private SumTraining sumTraining;
    /**
     * Starts true, so update records nothing until a resume arrives.
     */
    private volatile boolean paused = true;
    /**
     * Session time at the last recorded reading, written back to telemetry when the session stops.
     */
    private long lastElapsed;
    private String sessionType;
    private Plan plan;

    /**
     * clearNormalSession calls the abstract reset before any subclass constructor body runs, so
     * subclass fields are still null at that point.
     */
    BaseSource() {
        telemetry = TelemetryState.getInstance();
        trainingManager = TrainingManager.getInstance();
        clearNormalSession();
    }

    private void setCycleState(SessionState cycleState) {
        telemetry.setCycleState(cycleState);
    }

    private void setPaused() {
        paused = true;
    }

    private void clearNormalSession() {
        lastElapsed = 0;
        telemetry.resetSession();
        telemetry.clearAll();
        plan = null;
        paused = true;
        reset();
    }

    private void startNormalSession() {
        startPolling();
    }

    private void setLastTime() {
        telemetry.setSessionTime(lastElapsed);
    }

    /**
     * Runs only while the session start is zero, so resuming after a pause keeps the same session
     * id and summary. When a plan is set, it is saved as a plan training tied to that id; without
     * one, the summary gets an empty plan id and type.
     */
    private void setSessionId() {
        if (telemetry.getSessionStart() == 0) {
            long sessionStart = System.currentTimeMillis();
            LogManager.getInstance().logEvent("setSessionId: " + sessionStart);
            telemetry.setSessionStart(sessionStart);
            PlanTraining planObject = null;
            if (plan != null) {
                planObject = PlanTraining.createPlanTraining(plan);
                planObject.setSessionId(sessionStart);
                PlanManager.getInstance().savePlanTraining(planObject);
            }
            sumTraining = SumTraining.createSumTraining(sessionStart, sessionType,
                    planObject != null ? planObject.getPlanId() : "",
                    planObject != null ? planObject.getType() : "");
        }
    }

    protected abstract SumTraining aggregate(SumTraining summary);

    protected void setElapsed(long sessionTime) {
        telemetry.setSessionTime(sessionTime);
    }

    protected void saveTraining(Training training, TrainingAvg trainingAvg) {
        trainingManager.saveTrainingData(training, trainingAvg, sumTraining);
    }

    public void start(String sessionType, Plan plan, PresetErgometerCommand command) {
        clearNormalSession();
        this.sessionType = sessionType;
        this.plan = plan;
        resume();
        LogManager.getInstance().checkSystemInfo();
    }

    public void setLocationActive(boolean active) {
        // do nothing
    }

    protected abstract boolean isReady();

    protected abstract Training readTraining();

    /**
     * Unregistering first keeps repeated enable calls from registering twice; a false argument
     * just leaves it unregistered.
     */
    public void setEventsRegistered(boolean enable) {
        AppLog.log("RACE_TEST", "registerCycleState: " + enable);
        EventBus.getDefault().unregister(this);
        if (enable) {
            EventBus.getDefault().register(this);
        }
    }

    protected abstract TrainingAvg readAverage();

    protected abstract void reset();

    public void resume() {
        setCycleState(SessionState.RESUMED);
    }

    public void pause() {
        setCycleState(SessionState.PAUSED);
    }

    public void stop() {
        setCycleState(SessionState.STOPPED);
    }

    /**
     * Each resume starts a new thread that, until paused, sets the session time about every 99 ms.
     * For example, start 1000000, now 1060000 and 10000 paused gives 50000.
     */
    protected void startPolling() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (!paused) {
                    setElapsed(telemetry.getElapsed() - telemetry.getSessionStart());
                    SleepHelper.sleep(99L);
                }
            }
        }).start();
    }

    public long getInterval() {
        return 0;
    }

    public void calibrate() {
        setCycleState(SessionState.CALIBRATED);
    }

    protected void onResumed() {
        paused = false;
        setSessionId();
        trainingManager.addTrainingUploadPointer();
        startNormalSession();
    }

    /**
     * Setting paused ends the clock loop. After the session start is zeroed, the session time goes
     * back to its value at the last recorded reading.
     */
    protected void onStopped() {
        paused = true;
        telemetry.resetSession();
        setLastTime();
    }

    /**
     * The summary is aggregated even when no training was read, but values are recorded and saved
     * only when both training and summary exist. The summary stays null until a resume creates it.
     */
    @Override
    public void update() {
        if (isReady() && !paused) {
            Training training = readTraining();
            TrainingAvg trainingAvg = readAverage();
            sumTraining = aggregate(sumTraining);
            if (training != null && sumTraining != null) {
                telemetry.recordTraining(training);
                telemetry.recordAverage(trainingAvg);
                saveTraining(training, trainingAvg);
                lastElapsed = telemetry.getSessionTime();
            }
        }
    }

    public void setIdle() {
        clearNormalSession();
        setCycleState(SessionState.IDLE);
    }

    /**
     * Stops first, so subscribers get the stopped state before everything is cleared.
     */
    public void finish() {
        stop();
        clearNormalSession();
    }

    @Subscribe
    public void onCycleStateChanged(SessionState state) {
        switch (state) {
            case RESUMED:
                onResumed();
                break;
            case STOPPED:
                onStopped();
                break;
            case PAUSED:
                setPaused();
                break;
            default:
                break;
        }
    }
}
