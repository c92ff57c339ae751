/*
 * Runs whole training sessions through the app's screens, with ErgometerStandIn and GpsStandIn fed
 * by one SimulatedPaddler. The cases are indoor on the ergometer, outdoor with location settings,
 * calibration and a distance plan, a location service lost mid-session, refused permissions, a
 * firmware update, a return to the Bluetooth screen, and an event played from the calendar with
 * the battery saver. Each test begins logged in, with location and Bluetooth permissions granted
 * by login(). The helpers advance two clocks together, idling the Robolectric main looper in steps
 * while the real thread sleeps. assertRecorded reads a finished session back through
 * TrainingManager callbacks and follows it onto the backend and off again.
 */
package com.selraria.e2.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.selraria.e2.R;
import com.selraria.e2.model.DaysObject;
import com.selraria.e2.model.plan.Event;
import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.model.plan.PlanElement;
import com.selraria.e2.model.training.ChartTraining;
import com.selraria.e2.model.training.SumTraining;
import com.selraria.e2.model.training.Training;
import com.selraria.e2.model.training.TrainingAvg;
import com.selraria.e2.service.ids.TelemetryState;
import com.selraria.e2.service.location.LocationService;
import com.selraria.e2.service.manager.EventManager;
import com.selraria.e2.service.manager.ManagerCallback;
import com.selraria.e2.service.manager.PlanManager;
import com.selraria.e2.service.manager.TrainingManager;
import com.selraria.e2.service.server.backend.stand_in.BackendServer;
import com.selraria.e2.service.server.db.dao.FirmwareFileLoader;
import com.selraria.e2.standin.ErgometerStandIn;
import com.selraria.e2.standin.GpsStandIn;
import com.selraria.e2.standin.SimulatedPaddler;
import com.selraria.e2.ui.design.RecyclerViewEmptySupport;
import com.selraria.e2.ui.design.calendar.CalendarView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import static com.selraria.e2.service.manager.StandInBackend.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TrainingActivityTest extends BackendScreenBase {

    /**
     * Passed to each ErgometerStandIn and GpsStandIn that a test builds. Its paddle call sets what
     * they report from then on.
     */
    private final SimulatedPaddler paddler = new SimulatedPaddler();
    private Application app;

    @Before
    public void login() {
        // Location and both Bluetooth permissions are granted before login, so tests start past
        // the permission request. refusedPermission denies location again itself.
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        registerAndLogin();
    }

    /**
     * Lets the Robolectric clock, which the ergometer's seconds follow, run on.
     */
    private static void run(long millis) throws InterruptedException {
        // The looper clock moves in steps of 100 ms, so any positive millis gives at least one
        // step. For example, 250 gives three steps (t = 0, 100, 200). The 2 ms real sleep gives
        // other threads time between steps.
        for (long t = 0; t < millis; t += 100) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(2);
        }
    }

    /**
     * Motion samples every 20 ms of the phone's clock, as its sensors give them, for millis of
     * that clock; the Robolectric clock runs along.
     */
    private static void feedMotion(GpsStandIn gps, long millis) throws InterruptedException {
        // The loop ends by the real clock, not the looper. With 1000 ms it gives at most about 50
        // samples, because each round takes at least its 20 ms sleep.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            gps.motion();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * Calibration as the phone's sensors deliver it, one event whose values are refilled for each
     * reading: the phone lies still, and is bumped in its last 100 ms (3 m/s² on y).
     */
    private void calibrate() throws InterruptedException {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Gravity of 9.81 on z with x and y at zero is a phone lying flat.
        SensorEvent event = SensorEventBuilder.newBuilder().setSensor(accelerometer)
                .setValues(new float[]{0f, 0f, 9.81f}).build();
        long start = System.currentTimeMillis();
        // Runs for 3100 ms of real time. y stays 0 while less than 2900 ms have passed and is 3
        // from then on.
        for (long now = start; now < start + 3100; now = System.currentTimeMillis()) {
            event.values[1] = now - start < 2900 ? 0f : 3f;
            // Each reading goes to the listeners registered for this accelerometer, and idling
            // afterwards lets the app handle it on the main thread.
            shadowOf(sensors).sendSensorEventToListeners(event, accelerometer);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /**
     * Turns a manager's callback into a return value. The callback stores the data and ignores the
     * error, and waitFor polls until the data is non-null. A call that only answers null would
     * leave the wait polling.
     */
    private <T> T await(Consumer<ManagerCallback<T>> call) throws InterruptedException {
        AtomicReference<T> result = new AtomicReference<>();
        call.accept((data, error) -> result.set(data));
        waitFor(() -> result.get() != null);
        return result.get();
    }

    /**
     * Connects from the Bluetooth screen, which then starts the training.
     */
    private Intent connect(ErgometerStandIn ergometer) throws InterruptedException {
        // install runs before BluetoothActivity starts, so the device is already present when the
        // screen looks for devices.
        ergometer.install(app);
        BluetoothActivity bluetooth = start(Robolectric.buildActivity(BluetoothActivity.class));
        // The device list is reached by position: the first child of bluetoothList, then that
        // child's third child, a RecyclerViewEmptySupport.
        ViewGroup list = (ViewGroup) ((ViewGroup) bluetooth.findViewById(R.id.bluetoothList)).getChildAt(0);
        RecyclerView devices = ((RecyclerViewEmptySupport) list.getChildAt(2)).getRecyclerView();
        // One row means the scan found this ergometer.
        waitFor(() -> devices.getAdapter().getItemCount() == 1);
        // Selecting the device leads the screen to start the next activity. Its intent is
        // returned, and removed from the queue, so the caller can build TrainingActivity from it.
        bluetooth.onDeviceSelected(ergometer.getDevice());
        waitFor(() -> shadowOf(bluetooth).peekNextStartedActivity() != null);
        return shadowOf(bluetooth).getNextStartedActivity();
    }

    private static void stop(TrainingActivity training) throws InterruptedException {
        training.pauseClick(); // what the dashboard's swipe calls
        // Stop sits on the pause view, so the pause has to come first.
        training.findViewById(R.id.pauseView).findViewById(R.id.btnStop).performClick();
        waitFor(training::isFinishing);
    }

    /**
     * The training shows in the calendar's history with its sums, averages and charts over time
     * and distance, reaches the server, and is deleted there too.
     */
    private void assertRecorded(String environment) throws Exception {
        TrainingManager trainings = TrainingManager.getInstance();
        // The callback is set before getDays runs, so the answer reaches await. The first value of
        // days then gives the list of that day's trainings.
        DaysObject days = await(callback -> {
            trainings.setDaysCallback(callback);
            trainings.getDays();
        });
        ArrayList<SumTraining> list = await(callback -> {
            trainings.setDataListCallback(callback);
            trainings.getDataList(days.values().iterator().next());
        });
        // Each test records a single session, so get(0) is the one just stopped.
        SumTraining sum = list.get(0);
        assertEquals(environment, sum.getTrainingEnvironmentType());
        assertTrue(sum.getDuration() > 0 && sum.getDistance() > 20);
        TrainingAvg average = await(callback -> trainings.getTrainingAvg(sum.getSessionId(), callback));
        assertTrue(average.getSpeed() > 0);
        // getChartData returns the whole chart, and the inner callback passes only its speed
        // points on to await.
        List<ChartTraining> speeds = await(callback -> trainings.getChartData(sum.getSessionId(),
                (chart, error) -> callback.onDataAvailable(chart.getSpeedCharts(), error)));
        ChartTraining first = speeds.get(0);
        ChartTraining last = speeds.get(speeds.size() - 1);
        // A positive last speed, a later timestamp than the first point and a distance equal to
        // the summary's within 0.01 show that the chart runs to the session's end.
        assertTrue(last.getValue() > 0 && last.getTimestamp() > first.getTimestamp());
        assertEquals(sum.getDistance(), last.getDistance(), 0.01);

        // Each poll runs an upload pass until exactly one summary is on the backend.
        waitFor(() -> {
            trainings.runUpload();
            return backend.getItems(USERNAME, BackendServer.Kind.SUM).size() == 1;
        });
        // The type argument is given because the lambda alone does not fix T. The result is
        // dropped, but await still waits for a non-null answer.
        this.<Boolean>await(callback -> trainings.deleteTraining(sum, callback));
        // The deletion reaches the backend only through further upload passes, so each poll runs
        // one.
        waitFor(() -> {
            trainings.runUpload();
            return backend.getItems(USERNAME, BackendServer.Kind.SUM).isEmpty();
        });
    }

    /**
     * Scan, connect, set up the dashboard, play, pause, resume and stop on the ergometer.
     */
    @Test
    public void indoorTraining() throws Exception {
        // connect returns the intent that the Bluetooth screen started, and TrainingActivity is
        // built from it.
        TrainingActivity training = start(Robolectric.buildActivity(TrainingActivity.class,
                connect(new ErgometerStandIn("18ERGO", 190101, 190101, paddler))));
        // One second of looper time passes before the dashboard setup is confirmed with done.
        run(1000);
        shadowOf(training).clickMenuItem(R.id.action_done);
        paddler.paddle(60, 120);
        run(5000);
        // Five seconds of paddling, a three-second pause, then play from the pause view and five
        // more seconds.
        training.pauseClick();
        run(3000);
        training.findViewById(R.id.pauseView).findViewById(R.id.btnPlay).performClick();
        run(5000);
        stop(training);
        assertRecorded(Training.ENVIRONMENT_TYPE_ERGOMETER);
    }

    /**
     * The location settings are resolved (GPS was off), then calibration, countdown, a distance
     * plan paddled outdoors and stop.
     */
    @Test
    public void outdoorTraining() throws Exception {
        // GPS starts off, so choosing outdoor first asks for the location settings.
        GpsStandIn gps = new GpsStandIn(app, paddler);
        gps.install();
        gps.setGpsEnabled(false);
        Plan plan = new Plan(Plan.TYPE_DISTANCE);
        plan.setPlanElements(Arrays.asList(new PlanElement(plan.getPlanId(), 3, Plan.TYPE_DISTANCE, 200)));
        // A plain Activity acts as the launching screen.
        Activity createPlan = start(Robolectric.buildActivity(Activity.class));
        TrainingEnvTypeActivity.startActivity(createPlan, plan);
        TrainingEnvTypeActivity choice = start(Robolectric.buildActivity(TrainingEnvTypeActivity.class,
                shadowOf(createPlan).getNextStartedActivity()));
        choice.findViewById(R.id.imgOutdoor).performClick();
        run(100);
        // The settings screen was started for a result. GPS is switched on before OK is delivered,
        // so the choice screen finds it on and goes on to the training.
        ShadowActivity.IntentForResult settings = shadowOf(choice).getNextStartedActivityForResult();
        gps.setGpsEnabled(true);
        shadowOf(choice).receiveResult(settings.intent, Activity.RESULT_OK, null);
        run(100);

        TrainingActivity training = start(Robolectric.buildActivity(TrainingActivity.class,
                shadowOf(choice).getNextStartedActivity()));
        run(100);
        calibrate(); // the stroke detector calibrates on the mean of 3 s of the phone's clock
        // Quick start comes after calibration, and paddling begins with it.
        training.findViewById(R.id.btnQuickStart).performClick();
        paddler.paddle(60, 120);
        // Ten rounds of one GPS fix followed by a second of motion samples, about ten seconds of
        // the phone's clock.
        for (int i = 0; i < 10; i++) {
            gps.fix();
            feedMotion(gps, 1000);
        }
        // Expects 60 strokes per minute within 5, the first value given to paddle.
        assertEquals(60, TelemetryState.getInstance().getStrokes(), 5); // what the Strokes/min tile shows
        // The running notification opens the app; the host has no task of it to return to.
        Notification running = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(2);
        // A non-null saved intent shows that the content intent wraps an intent to start.
        assertNotNull(shadowOf(running.contentIntent).getSavedIntent());
        stop(training);
        assertRecorded(Training.ENVIRONMENT_TYPE_OUTDOOR);
    }

    /**
     * The location service's process ends during calibration; stopping still lets the motion
     * sensors go.
     */
    @Test
    public void outdoorStopAfterLocationServiceEnded() throws Exception {
        new GpsStandIn(app, paddler).install();
        Activity main = start(Robolectric.buildActivity(Activity.class));
        // Started directly with a plan that has no elements and null as the last argument.
        TrainingActivity.startTrainingActivity(main, Training.ENVIRONMENT_TYPE_OUTDOOR,
                new Plan(Plan.TYPE_DISTANCE), null);
        TrainingActivity training = start(Robolectric.buildActivity(TrainingActivity.class,
                shadowOf(main).getNextStartedActivity()));
        run(100);
        // Each bound connection is told that the LocationService went away, 100 ms of looper time
        // after the start.
        for (ServiceConnection connection : shadowOf(app).getBoundServiceConnections()) {
            connection.onServiceDisconnected(new ComponentName(app, LocationService.class));
        }
        stop(training);
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // After stop, no sensor listener is left registered.
        assertTrue(shadowOf(sensors).getListeners().isEmpty());
    }

    /**
     * Outdoor granted in the permission request goes on to the location settings (GPS off).
     * "Never ask again" leads to the explanation, which goes back once the permission is granted
     * in the settings.
     */
    @Test
    public void refusedPermission() throws Exception {
        // Location is denied first, so tapping outdoor asks for it.
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity main = start(Robolectric.buildActivity(Activity.class));
        TrainingEnvTypeActivity.startActivity(main, null);
        TrainingEnvTypeActivity choice = start(Robolectric.buildActivity(TrainingEnvTypeActivity.class,
                shadowOf(main).getNextStartedActivity()));
        // GPS is off, so the granted permission leads on to the location settings.
        new GpsStandIn(app, paddler).setGpsEnabled(false);
        choice.findViewById(R.id.imgOutdoor).performClick();
        // The grant comes before the result is fed in by hand with request code 1, so a recheck of
        // the permission agrees with the result.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        choice.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        run(100);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(choice).getNextStartedActivityForResult().intent.getAction());

        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        choice.findViewById(R.id.imgErgometer).performClick();
        // A denied result here starts LocationPermissionActivity.
        choice.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        Intent intent = shadowOf(choice).getNextStartedActivity();
        assertEquals(LocationPermissionActivity.class.getName(), intent.getComponent().getClassName());

        ActivityController<LocationPermissionActivity> explanation =
                Robolectric.buildActivity(LocationPermissionActivity.class, intent);
        start(explanation);
        // While the permission is still denied, the explanation stays open.
        assertTrue(!explanation.get().isFinishing());
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Pausing and resuming mirrors coming back from the settings. With the grant in place, the
        // screen finishes.
        explanation.pause().resume();
        assertTrue(explanation.get().isFinishing());
    }

    /**
     * An ergometer with older firmware than the stored one is offered the update, which runs all
     * its steps.
     */
    @Test
    public void firmwareUpdate() throws Exception {
        // The display firmware is 1500 bytes of i*7 cast to a byte. For example, index 40 gives
        // 280, which is stored as 24.
        byte[] display = new byte[1500];
        for (int i = 0; i < display.length; i++) {
            display[i] = (byte) (i * 7);
        }
        FirmwareFileLoader.getInstance(app).saveDisplayFirmware(new ByteArrayInputStream(display), 210601);
        ErgometerStandIn ergometer = new ErgometerStandIn("18ERGO", 190101, 190101, paddler);
        connect(ergometer);
        String update = app.getString(R.string.dialog_ergo_update_pos);
        AtomicReference<Button> yes = new AtomicReference<>();
        // Polls every shown dialog for one still showing whose positive button reads the update
        // text. If several match, the last one is kept.
        waitFor(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                Button button = shown instanceof AlertDialog ? ((AlertDialog) shown).getButton(DialogInterface.BUTTON_POSITIVE) : null;
                if (shown.isShowing() && button != null && update.contentEquals(button.getText())) {
                    yes.set(button);
                }
            }
            return yes.get() != null;
        });
        yes.get().performClick();
        waitFor(() -> ergometer.getProgrammedDisplay() != null);
        // The ergometer must end up with exactly the stored bytes.
        assertArrayEquals(display, ergometer.getProgrammedDisplay());
    }

    /**
     * Back on the Bluetooth screen while the ergometer is connected, no second training starts;
     * a second update shows its progress as the first did.
     */
    @Test
    public void bluetoothScreenAfterTraining() throws Exception {
        connect(new ErgometerStandIn("18ERGO", 190101, 190101, paddler));
        // connect started the Bluetooth screen last, so it is the last controller in the list.
        ActivityController<?> screen = controllers.get(controllers.size() - 1);
        // Pause and resume as on coming back. With the ergometer still connected, no new activity
        // is started.
        screen.pause().resume();
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
        BluetoothActivity bluetooth = (BluetoothActivity) screen.get();
        // Progress 100 and then success end a first update. A new progress of 5 must show the
        // progress dialog again.
        bluetooth.onUpdateProgress(100);
        bluetooth.onUpdateSucceed();
        bluetooth.onUpdateProgress(5);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Disconnects and waits until isErgometerConnected reports false.
        bluetooth.ergometerManager.disconnect();
        waitFor(() -> !bluetooth.ergometerManager.isErgometerConnected());
    }

    /**
     * The first row of today's events on the calendar tab.
     */
    private static View todaysEvent(MainActivity main) throws InterruptedException {
        // Today is selected between two settle calls, and the row at position 0 must already be
        // laid out.
        settle();
        ((CalendarView) main.findViewById(R.id.calendarView)).onDateSelected(
                (MaterialCalendarView) main.findViewById(R.id.materialCalendarView), CalendarDay.today(), true);
        settle();
        return ((RecyclerViewEmptySupport) main.findViewById(R.id.eventListView).findViewById(R.id.recyclerView))
                .getRecyclerView().findViewHolderForAdapterPosition(0).itemView;
    }

    /**
     * Today's event played from the calendar runs on the ergometer with the battery saver on;
     * disconnecting ends the training and the calendar shows the event done.
     */
    @Test
    public void eventTrainingWithBatterySaverEndsOnDisconnect() throws Exception {
        Plan plan = new Plan(Plan.TYPE_TIME);
        plan.setName("Intervals");
        plan.setPlanElements(Arrays.asList(new PlanElement(plan.getPlanId(), 90, Plan.TYPE_TIME, 600000)));
        // The plan and the event are saved and awaited before MainActivity starts, so the calendar
        // finds an event at the current time for today.
        this.<Boolean>await(callback -> PlanManager.getInstance().savePlan(plan, callback));
        this.<Boolean>await(callback -> EventManager.getInstance().saveEvent(new Event(plan.getUserId(), 0,
                System.currentTimeMillis(), plan.getName(), plan.getType(), plan.getPlanId()), callback));
        MainActivity main = start(Robolectric.buildActivity(MainActivity.class));
        // Play on the event row offers the environment choice, and the ergometer option must start
        // BluetoothActivity.
        todaysEvent(main).findViewById(R.id.imgPlay).performClick();
        run(100);
        main.findViewById(R.id.imgErgometer).performClick();
        assertEquals(BluetoothActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        TrainingActivity training = start(Robolectric.buildActivity(TrainingActivity.class,
                connect(new ErgometerStandIn("18ERGO", 190101, 190101, paddler))));
        paddler.paddle(60, 120);
        run(2000);
        // With power save on, after five seconds the window brightness is BRIGHTNESS_OVERRIDE_OFF.
        // Toggling again sets FULL with no wait.
        shadowOf(training).clickMenuItem(R.id.action_power_save);
        run(5000);
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_OFF, training.getWindow().getAttributes().screenBrightness, 0);
        shadowOf(training).clickMenuItem(R.id.action_power_save);
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL, training.getWindow().getAttributes().screenBrightness, 0);

        // Disconnect asks for confirmation, and confirming ends the training.
        shadowOf(training).clickMenuItem(R.id.action_disconnect_bluetooth);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(training::isFinishing);
        // Back on the main screen, the event's row shows its done marker.
        main.onBackPressed();
        assertEquals(View.VISIBLE, todaysEvent(main).findViewById(R.id.llDone).getVisibility());
    }
}
