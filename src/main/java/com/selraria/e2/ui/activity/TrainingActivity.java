package com.selraria.e2.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.MenuItem;

import com.selraria.e2.R;
import com.selraria.e2.model.plan.Event;
import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.model.training.Training;
import com.selraria.e2.service.PlanSoundHelper;
import com.selraria.e2.service.cycle.SessionState;
import com.selraria.e2.service.ids.TelemetryState;
import com.selraria.e2.service.location.LocationService;
import com.selraria.e2.service.manager.EventManager;
import com.selraria.e2.service.manager.LogManager;
import com.selraria.e2.service.signal.listener.BaseSource;
import com.selraria.e2.ui.adapter.DashboardPagerAdapter;
import com.selraria.e2.ui.design.NonSwipeViewPager;
import com.selraria.e2.ui.design.dashboard_elements.dashboard.CalibrationView;
import com.selraria.e2.ui.design.dashboard_elements.dashboard.PauseView;
import com.selraria.e2.ui.design.dashboard_elements.dashboard.StartDelayView;
import com.selraria.e2.ui.dialog.BaseDialog;
import com.selraria.e2.ui.dialog.BluetoothDisconnectDialog;
import com.selraria.e2.ui.dialog.DialogOnFinish;
import com.selraria.e2.ui.utils.BatterySaveHelper;
import com.selraria.e2.ui.utils.RefreshDashboardHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;

/**
 * Runs one training on the ergometer or outdoors. Without a plan the user first arranges the
 * dashboard; then the session source records it through TelemetryState (outdoor after calibrating
 * the stroke sensors and a countdown). Plan and event are handed over through static fields set by
 * startTrainingActivity, the environment type as an intent extra.
 */
public class TrainingActivity extends BaseBluetoothActivity
        implements LocationService.GpsListener, RefreshDashboardHelper.RefreshDashboardListener,
        PauseView.PauseViewListener, StartDelayView.StartDelayListener {

    /**
     * StrokeDetector calibrates on the samples of its first 3 s.
     */
    private static final long CALIBRATION_TIME = 3000;

    private static Plan staticPlan;
    private static Event staticEvent;

    private NonSwipeViewPager viewPager;
    private DashboardPagerAdapter dashboardPagerAdapter;
    private CalibrationView calibrationView;
    private StartDelayView startDelayView;
    private PauseView pauseView;

    private TelemetryState telemetry;
    private BaseSource trainingService;
    private RefreshDashboardHelper refreshDashboardHelper;
    private BatterySaveHelper batterySaveHelper;
    private PlanSoundHelper planSoundHelper;
    /**
     * Start of the session that ran last. The source clears it in TelemetryState on stop.
     */
    private long sessionId;

    public static void startTrainingActivity(Context context, String trainingEnvType, Plan plan, Event event) {
        if (context != null) {
            staticPlan = plan;
            staticEvent = event;

            Intent intent = new Intent(context, TrainingActivity.class);
            intent.putExtra(Training.KEY_ENVIRONMENT_TYPE, trainingEnvType);
            context.startActivity(intent);
        }
    }

    public String getTrainingEnvType() {
        return getIntent().getStringExtra(Training.KEY_ENVIRONMENT_TYPE);
    }

    private boolean isOutdoor() {
        return "outdoor".equals(getTrainingEnvType());
    }

    //<editor-fold desc="Session">

    /**
     * The source is registered for cycle states before this activity, so it has set the session
     * start when the activity hears RESUMED.
     */
    private void initTrainingService() {
        LogManager.getInstance().logPlanEvent(staticPlan, staticEvent);
        telemetry.setPlan(staticPlan);
        ergometerManager.initTrainingService(getTrainingEnvType(), this);
        trainingService = ergometerManager.getTrainingService();
        trainingService.setEventsRegistered(true);
        trainingService.setLocationActive(true);
    }

    private void startTraining() {
        if (isOutdoor()) {
            trainingService.calibrate();
            calibrationView.showView(CALIBRATION_TIME);
        } else {
            playTraining();
        }
    }

    /**
     * Every start is a new session; the ergometer's display shows what the dashboard shows.
     */
    private void playTraining() {
        trainingService.start(getTrainingEnvType(), staticPlan,
                dashboardPagerAdapter.getPresetErgometerCommand());
    }

    /**
     * Stops and clears the session (its samples are already stored and queued for upload), marks
     * the event done and lets the ergometer go.
     */
    private void finishTraining() {
        if (trainingService != null) {
            if (staticEvent != null && sessionId != 0) {
                staticEvent.setSessionId(sessionId);
                EventManager.getInstance().saveEvent(staticEvent, null);
            }
            ergometerManager.destroy();
            trainingService.setEventsRegistered(false);
            trainingService.setLocationActive(false);
            trainingService = null;
            if (!isOutdoor()) {
                ergometerManager.disconnect();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCycleStateChanged(SessionState state) {
        switch (state) {
            case CALIBRATED:
                calibrationView.calibrationEnd();
                startDelayView.startCounter();
                break;
            case RESUMED:
                sessionId = telemetry.getSessionStart();
                refreshDashboardHelper.cycleResume();
                if (batterySaveHelper != null) batterySaveHelper.cycleResume();
                if (planSoundHelper != null) planSoundHelper.cycleResume();
                break;
            case PAUSED:
                refreshDashboardHelper.cyclePause();
                if (batterySaveHelper != null) batterySaveHelper.cyclePause();
                if (planSoundHelper != null) planSoundHelper.cyclePause();
                break;
            case STOPPED:
                refreshDashboardHelper.cycleStop();
                if (batterySaveHelper != null) batterySaveHelper.cycleStop();
                if (planSoundHelper != null) planSoundHelper.cycleStop();
                break;
        }
        restoreLayout();
    }
    //</editor-fold>

    //<editor-fold desc="Called by the training fragments">

    public void showDashboardFragment(HashMap<Integer, String> layout) {
        dashboardPagerAdapter.setDashboardLayoutHashMap(layout);
        viewPager.setCurrentItem(dashboardPagerAdapter.getDashboardPos());
        startTraining();
    }

    /**
     * Shows the dashboard's controls for the current cycle state: swipe to pause while running,
     * the small play button once the plan is done.
     */
    public void restoreLayout() {
        boolean isRunning = telemetry.isState(SessionState.RESUMED);
        dashboardPagerAdapter.showViewSwipePause(isRunning);
        dashboardPagerAdapter.initBtnPlaySmall(!isRunning, dashboardPagerAdapter.isPlanDone());
    }

    public void pauseClick() {
        trainingService.pause();
        pauseView.showPauseView();
    }

    /**
     * The small play button shows once the plan is done and runs it again as a new session.
     */
    public void playClick() {
        playTraining();
    }

    public void setPlanSoundHelper(PlanSoundHelper planSoundHelper) {
        this.planSoundHelper = planSoundHelper;
        // The dashboard is built while this screen is in front, maybe after the session started.
        planSoundHelper.onResume();
        if (telemetry.isState(SessionState.RESUMED)) {
            planSoundHelper.cycleResume();
        }
    }

    public void setBatterySaveHelper(BatterySaveHelper batterySaveHelper) {
        this.batterySaveHelper = batterySaveHelper;
        if (telemetry.isState(SessionState.RESUMED)) {
            batterySaveHelper.cycleResume();
        }
    }

    public void showBluetoothDisconnectDialog() {
        BluetoothDisconnectDialog dialog = new BluetoothDisconnectDialog(this);
        dialog.setNoticeDialogListener(new BaseDialog.NoticeDialogListener() {
            @Override
            public void onDialogPositiveClick(BaseDialog dialog) {
                // onDisconnected then ends the training.
                ergometerManager.disconnect();
            }

            @Override
            public void onDialogNegativeClick(BaseDialog dialog) {
            }
        });
        dialog.showDialog();
    }
    //</editor-fold>

    //<editor-fold desc="Listeners">

    @Override
    public void refreshUi() {
        dashboardPagerAdapter.refreshDashboardUi();
        dashboardPagerAdapter.initBtnPlaySmall(!telemetry.isState(SessionState.RESUMED),
                dashboardPagerAdapter.isPlanDone());
    }

    @Override
    public void gpsAvailabilityChanged(boolean gpsAvailable) {
        dashboardPagerAdapter.gpsAvailabilityChanged(gpsAvailable);
    }

    @Override
    public void onCounterEnd() {
        playTraining();
    }

    @Override
    public void onResumeClicked() {
        trainingService.resume();
    }

    @Override
    public void onStopClicked() {
        finishTraining();
        finish();
    }

    /**
     * An ergometer training ends with the connection. Outdoor trainings have none, so the
     * disconnected state reported on every resume is not theirs.
     */
    @Override
    public void onDisconnected() {
        super.onDisconnected();
        if (!isOutdoor() && !isFinishing()) {
            finishTraining();
            finish();
        }
    }
    //</editor-fold>

    //<editor-fold desc="Activity">

    @Override
    protected int getContentView() {
        return R.layout.activity_training;
    }

    @Override
    protected void initUi() {
        telemetry = TelemetryState.getInstance();
        calibrationView = (CalibrationView) findViewById(R.id.calibrationView);
        startDelayView = (StartDelayView) findViewById(R.id.startDelayView);
        startDelayView.setStartDelayListener(this);
        pauseView = (PauseView) findViewById(R.id.pauseView);
        pauseView.setPauseViewListener(this);

        // Without a plan the first page sets up the dashboard.
        dashboardPagerAdapter = new DashboardPagerAdapter(getSupportFragmentManager(), staticPlan == null);
        dashboardPagerAdapter.setDashboardPlan(staticPlan);
        viewPager = (NonSwipeViewPager) findViewById(R.id.viewPager);
        viewPager.setAdapter(dashboardPagerAdapter);

        refreshDashboardHelper = RefreshDashboardHelper.getInstance(this);
        showLogoCenter(true);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            initTrainingService();
        } else {
            trainingService = ergometerManager.getTrainingService();
        }
        EventBus.getDefault().register(this);
        // A plan brings its own dashboard, so there is nothing to set up first.
        if (savedInstanceState == null && staticPlan != null) {
            startTraining();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (isFinishing()) {
            finishTraining();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshDashboardHelper.onResume();
        if (batterySaveHelper != null) batterySaveHelper.onResume();
        if (planSoundHelper != null) planSoundHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        refreshDashboardHelper.onPause();
        if (batterySaveHelper != null) batterySaveHelper.onPause();
        if (planSoundHelper != null) planSoundHelper.onPause();
    }

    @Override
    public void onBackPressed() {
        DialogOnFinish dialogOnFinish = new DialogOnFinish(this);
        dialogOnFinish.setNoticeDialogListener(new BaseDialog.NoticeDialogListener() {
            @Override
            public void onDialogPositiveClick(BaseDialog dialog) {
                finishTraining();
                finish();
            }

            @Override
            public void onDialogNegativeClick(BaseDialog dialog) {
            }
        });
        dialogOnFinish.showDialog();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_power_save:
                if (batterySaveHelper != null) {
                    batterySaveHelper.push();
                }
                break;
        }

        return super.onOptionsItemSelected(item);
    }
    //</editor-fold>
}
