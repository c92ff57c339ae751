/*
 * Exercises MainActivity's bottom-navigation tabs and what hangs off them. The tests cover which
 * fragment fills the container for each tab, logout from the profile tab, a profile save across a
 * recreate, training details restored from saved state, searching the plan list, and the dialogs
 * and firmware files that come from the server's answer at start. Every test except the start one
 * logs in first through the base class. The live activity is kept in a field, and the shown
 * fragment is read through shown(), which idles the main looper so pending fragment transactions
 * are applied.
 */
package com.selraria.e2.ui.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.selraria.e2.R;
import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.model.training.SumTraining;
import com.selraria.e2.service.manager.UserManager;
import com.selraria.e2.service.server.backend.stand_in.BackendServer;
import com.selraria.e2.service.server.database.UserPreferences;
import com.selraria.e2.service.server.db.dao.FirmwareFileLoader;
import com.selraria.e2.service.server.service.BuildRetrofit;
import com.selraria.e2.service.server.service.user.UserLogout;
import com.selraria.e2.ui.design.AppBottomNavigationView;
import com.selraria.e2.ui.fragment.CalendarFragment;
import com.selraria.e2.ui.fragment.PlanOrNotPlanFragment;
import com.selraria.e2.ui.fragment.ProfileFragment;
import com.selraria.e2.ui.fragment.SettingsFragment;
import com.selraria.e2.ui.fragment.TrainingEnvTypeFragment;
import com.selraria.e2.ui.fragment.training_details.TrainingDetailsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.selraria.e2.service.manager.StandInBackend.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends BackendScreenBase {

    /**
     * Holds the MainActivity under test. It is replaced after a recreate or restore so later
     * lookups reach the live instance.
     */
    private MainActivity activity;

    private Fragment shown() {
        // Idling first applies the fragment transaction that a tab change or click committed.
        // Without it the container would still report the previous fragment.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.flContainer);
    }

    @Test
    public void tabsShowTheirFragments() {
        registerAndLogin();
        activity = start(Robolectric.buildActivity(MainActivity.class));
        AppBottomNavigationView navigation = (AppBottomNavigationView) activity.findViewById(R.id.bottomNavigation);
        // The calendar is the tab shown at start.
        assertTrue(shown() instanceof CalendarFragment);

        navigation.setSelectedItemId(R.id.navigation_training);
        assertTrue(shown() instanceof PlanOrNotPlanFragment);
        // A screen opened on a tab goes back to it with the back key.
        activity.findViewById(R.id.llRun).performClick();
        assertTrue(shown() instanceof TrainingEnvTypeFragment);
        // Back leaves the training tab in place and removes only the screen opened on it.
        activity.onBackPressed();
        assertTrue(shown() instanceof PlanOrNotPlanFragment);

        navigation.setSelectedItemId(R.id.navigation_profile);
        assertTrue(shown() instanceof ProfileFragment);
        navigation.setSelectedItemId(R.id.navigation_settings);
        assertTrue(shown() instanceof SettingsFragment);
        navigation.setSelectedItemId(R.id.navigation_calendar);
        assertTrue(shown() instanceof CalendarFragment);
    }

    /**
     * Log out on the Profile tab ends the session on the server and closes the app's task; the
     * launcher shows the login page again.
     */
    @Test
    public void logoutFromProfileTab() throws Exception {
        registerAndLogin();
        // The tokens are kept from before logout so they can be put back afterwards to test the
        // server side.
        String token = UserPreferences.getToken();
        String refreshToken = UserPreferences.getRefreshToken();
        activity = start(Robolectric.buildActivity(MainActivity.class));
        ((AppBottomNavigationView) activity.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.navigation_profile);
        shown();
        activity.findViewById(R.id.tvLogout).performClick();
        waitFor(activity::isFinishing);

        // After logout, UserManager holds no user.
        assertNull(UserManager.getInstance().getUser());
        assertTrue(start(Robolectric.buildActivity(WelcomeActivity.class)).findViewById(R.id.btnLogin).isShown());
        // With the old tokens restored, the test expects null from another UserLogout run, because
        // that session has already ended on the server.
        UserPreferences.saveTokens(token, refreshToken);
        assertNull(new UserLogout().run());
    }

    /**
     * On a phone in Persian, an unedited save after a rotation keeps the weight; the answer to a
     * save sent just before the tab is left arrives with the profile gone.
     */
    @Test
    @Config(qualifiers = "fa")
    public void profileSaveKeepsWeight() throws Exception {
        registerAndLogin();
        // The controller is kept so the activity can be recreated, as on a rotation.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        activity = start(controller);
        ((AppBottomNavigationView) activity.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.navigation_profile);
        shown();
        // Edit mode is entered, then the activity is recreated before anything is changed. The
        // save on the new instance must still send the same weight.
        shadowOf(activity).clickMenuItem(R.id.action_edit);
        activity = controller.recreate().get();
        shadowOf(activity).clickMenuItem(R.id.action_save);
        settle();
        // The backend must still hold a body weight of 70, within 0.5.
        assertEquals(70, backend.getUser(USERNAME).get("bodyWeight").getAsDouble(), 0.5);

        // A second save is sent and the tab is left at once. The pending transactions run, so the
        // profile fragment is gone before settle lets the save's answer arrive. Nothing is
        // asserted afterwards, so the test passes as long as handling that late answer throws
        // nothing.
        shadowOf(activity).clickMenuItem(R.id.action_edit);
        shadowOf(activity).clickMenuItem(R.id.action_save);
        ((AppBottomNavigationView) activity.findViewById(R.id.bottomNavigation)).setSelectedItemId(R.id.navigation_settings);
        activity.getSupportFragmentManager().executePendingTransactions();
        settle();
    }

    /**
     * Training details come back after the system ended the app in the background.
     */
    @Test
    public void trainingDetailsComeBackAfterProcessDeath() {
        registerAndLogin();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // A single ergometer training summary. Its formatted distance is compared after the
        // restore.
        SumTraining sum = new SumTraining(1, 0, SumTraining.RACING_KAYAKING, "ergometer", 0, null, null, 1000, 60000, 250);
        controller.get().showTrainingDetailsFragment(new ArrayList<>(Arrays.asList(sum)), 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Bundle state = new Bundle();
        // The Bundle is filled while the activity goes down, as the system does before ending a
        // process in the background.
        controller.pause().stop().saveInstanceState(state).destroy();
        // The static list is gone with the process.
        TrainingDetailsFragment.newInstance(null, 0);

        ActivityController<MainActivity> restored = Robolectric.buildActivity(MainActivity.class);
        // This controller is built here and not through start(), so it is added to controllers
        // directly.
        controllers.add(restored);
        activity = restored.setup(state).get();
        // One pager page and the summary's own formatted distance show that the training came
        // back.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(sum.getFormattedDistance(), ((TextView) activity.findViewById(R.id.tvDistance)).getText().toString());
    }

    /**
     * The plan list fills its cache from the server and filters it by the search text.
     */
    @Test
    public void planListSearchesServerPlans() throws Exception {
        registerAndLogin();
        // Both distance plans are put straight on the backend as JSON, so the plan list can get
        // them only from the server.
        for (String name : new String[]{"Sprint", "Long run"}) {
            Plan plan = new Plan(Plan.TYPE_DISTANCE);
            plan.setName(name);
            backend.addItem(USERNAME, BackendServer.Kind.PLAN, new Gson().toJsonTree(plan).getAsJsonObject());
        }
        activity = start(Robolectric.buildActivity(MainActivity.class));
        RecyclerView list = distancePlans(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        // The search field's EditText is reached by position: the first child group of searchView,
        // then that group's second child.
        ViewGroup search = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.searchView)).getChildAt(0);
        ((EditText) search.getChildAt(1)).setText("spr");
        // "spr" matches "Sprint" only if case is ignored, and it never matches "Long run", so
        // exactly one row is left.
        settle();
        assertEquals(1, list.getAdapter().getItemCount());
    }

    /**
     * At start the server's version answer brings the update and message dialogs and the newer
     * firmware files.
     */
    @Test
    public void startShowsServerMessageAndLoadsFirmware() throws Exception {
        // The assertions expect 7 as the driver version, taken from 7_driver.bin, and the bytes of
        // 9_display.bin as the display firmware.
        File dir = Files.createTempDirectory("firmware").toFile();
        Files.write(new File(dir, "7_driver.bin").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(dir, "9_display.bin").toPath(), new byte[]{4, 5});
        // The base class's backend is replaced by one serving this directory, started with port 0.
        // The app's Retrofit URL property is pointed at it before MainActivity starts.
        backend.stop();
        backend = BackendServer.start(0, dir);
        System.setProperty(BuildRetrofit.URL_PROPERTY, backend.getBaseUrl());
        // The version answer and an English message are set before the activity starts, because
        // both are read at start.
        backend.setBootstrap(2, 0, 0, 0);
        backend.setMessage("eng", "Regatta on Sunday");

        activity = start(Robolectric.buildActivity(MainActivity.class));
        settle();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Exactly two dialogs are expected: first the update dialog, recognised by its neutral
        // button text, then the message dialog with the message as its title.
        assertEquals(2, dialogs.size());
        assertEquals(activity.getString(R.string.dialog_update_neut_button),
                ((AlertDialog) dialogs.get(0)).getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
        assertEquals("Regatta on Sunday", ((TextView) dialogs.get(1).findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        FirmwareFileLoader files = FirmwareFileLoader.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(7, files.getDriverVersion());
        assertArrayEquals(new byte[]{4, 5}, files.readDisplayFirmware());
    }
}
