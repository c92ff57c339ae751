package com.selraria.e2.ui.activity;

import android.support.v4.app.Fragment;

import com.selraria.e2.R;
import com.selraria.e2.ui.design.AppBottomNavigationView;
import com.selraria.e2.ui.fragment.CalendarFragment;
import com.selraria.e2.ui.fragment.PlanOrNotPlanFragment;
import com.selraria.e2.ui.fragment.ProfileFragment;
import com.selraria.e2.ui.fragment.SettingsFragment;
import com.selraria.e2.ui.fragment.TrainingEnvTypeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends BackendScreenBase {

    private MainActivity activity;

    private Fragment shown() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.flContainer);
    }

    @Test
    public void tabsShowTheirFragments() {
        registerAndLogin();
        activity = start(Robolectric.buildActivity(MainActivity.class));
        AppBottomNavigationView navigation = (AppBottomNavigationView) activity.findViewById(R.id.bottomNavigation);
        assertTrue(shown() instanceof CalendarFragment);

        navigation.setSelectedItemId(R.id.navigation_training);
        assertTrue(shown() instanceof PlanOrNotPlanFragment);
        // A screen opened on a tab goes back to it with the back key.
        activity.findViewById(R.id.llRun).performClick();
        assertTrue(shown() instanceof TrainingEnvTypeFragment);
        activity.onBackPressed();
        assertTrue(shown() instanceof PlanOrNotPlanFragment);

        navigation.setSelectedItemId(R.id.navigation_profile);
        assertTrue(shown() instanceof ProfileFragment);
        navigation.setSelectedItemId(R.id.navigation_settings);
        assertTrue(shown() instanceof SettingsFragment);
        navigation.setSelectedItemId(R.id.navigation_calendar);
        assertTrue(shown() instanceof CalendarFragment);
    }
}
