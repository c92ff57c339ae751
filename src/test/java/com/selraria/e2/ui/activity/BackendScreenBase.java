package com.selraria.e2.ui.activity;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.selraria.e2.R;

import com.selraria.e2.service.server.backend.UserDto;
import com.selraria.e2.service.server.backend.stand_in.BackendServer;
import com.selraria.e2.service.server.database.UserPreferences;
import com.selraria.e2.service.server.service.BuildRetrofit;
import com.selraria.e2.service.server.service.user.UserRegister;
import com.selraria.e2.ui.design.AppBottomNavigationView;
import com.selraria.e2.ui.design.RecyclerViewEmptySupport;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static com.selraria.e2.service.manager.StandInBackend.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens under test talk to the stand-in backend on a loopback port; the managers answer on the
 * main looper from background threads.
 */
abstract class BackendScreenBase {

    protected static final String USERNAME = "paddler";
    protected static final String PASSWORD = "secret1";

    protected BackendServer backend;
    /**
     * Destroyed after the test: the app's fragments and managers are singletons that outlive it.
     */
    protected List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0, null);
        System.setProperty(BuildRetrofit.URL_PROPERTY, backend.getBaseUrl());
        UserPreferences.saveLogin(null, false);
    }

    @After
    public void stopBackend() throws Exception {
        // Background work left running would make the singleton managers drop the next test's
        // calls as duplicates.
        settle();
        for (ActivityController<?> controller : controllers) {
            controller.pause().stop().destroy();
        }
        backend.stop();
    }

    protected <T extends android.app.Activity> T start(ActivityController<T> controller) {
        controllers.add(controller);
        T activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static UserDto user(String username, String email, String googleId, String facebookId) {
        return new UserDto("Lee", "Ann", email, 70, "female", 0, "Club", "DEU", "racing_kayaking",
                PASSWORD, username, "metric", "metric", "metric", googleId, facebookId);
    }

    /**
     * Picks the day in the date picker that a tap on the field opens.
     */
    static void pickDate(View field, Calendar day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens the distance plans on the training tab and hands on their list, filled.
     */
    static RecyclerView distancePlans(MainActivity main) throws InterruptedException {
        ((AppBottomNavigationView) main.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.navigation_training);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.llDistance).performClick();
        settle();
        return ((RecyclerViewEmptySupport) main.findViewById(R.id.recyclerView)).getRecyclerView();
    }

    /**
     * Registers USERNAME on the backend; the app is logged in afterwards, as after RegisterFragment.
     */
    static void registerAndLogin() {
        assertTrue(new UserRegister(user(USERNAME, "ann@example.org", null, null)).run());
    }

    /**
     * Waits until the managers' background work is done and its results are delivered.
     */
    static void settle() throws InterruptedException {
        // Quiet for several polls in a row: a task just handed to the pool shows no frames yet.
        int[] quiet = {0};
        waitFor(() -> (shadowOf(Looper.getMainLooper()).isIdle() && Thread.getAllStackTraces().values().stream()
                .noneMatch(BackendScreenBase::isAppTask) ? ++quiet[0] : (quiet[0] = 0)) >= 5);
    }

    /**
     * An AsyncTask at work, except the Facebook SDK's, which waits for ever for a Google service
     * that the host doesn't have.
     */
    private static boolean isAppTask(StackTraceElement[] stack) {
        return Arrays.stream(stack).anyMatch(frame -> frame.getClassName().startsWith("android.os.AsyncTask$"))
                && Arrays.stream(stack).noneMatch(frame -> frame.getClassName().startsWith("com.facebook."));
    }
}
