package com.selraria.e2.ui.activity;

import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.MenuItem;

import com.selraria.e2.R;
import com.selraria.e2.model.plan.Event;
import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.model.training.SumTraining;
import com.selraria.e2.service.alarm.UploadTimer;
import com.selraria.e2.service.cloud_message.CloudMessagingInstanceIdService;
import com.selraria.e2.ui.design.AppBottomNavigationView;
import com.selraria.e2.ui.fragment.BaseFragment;
import com.selraria.e2.ui.fragment.CalendarFragment;
import com.selraria.e2.ui.fragment.PlanListFragment;
import com.selraria.e2.ui.fragment.PlanOrNotPlanFragment;
import com.selraria.e2.ui.fragment.PlanTypeFragment;
import com.selraria.e2.ui.fragment.ProfileFragment;
import com.selraria.e2.ui.fragment.SettingsFragment;
import com.selraria.e2.ui.fragment.TrainingEnvTypeFragment;
import com.selraria.e2.ui.fragment.training_details.TrainingDetailsContainerFragment;

import java.util.ArrayList;

/**
 * Main screen: a bottom navigation over calendar, training, profile and settings. Plan lists, the
 * training choice and training details open on top of a tab; the back key returns to it.
 */
public class MainActivity extends LocationCheckActivity
        implements BottomNavigationView.OnNavigationItemSelectedListener {

    private AppBottomNavigationView bottomNavigation;

    private void showFragment(BaseFragment fragment, boolean addToBackStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(R.id.flContainer, fragment, fragment.getFragmentTag());
        if (addToBackStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected void initUi() {
        bottomNavigation = (AppBottomNavigationView) findViewById(R.id.bottomNavigation);
        bottomNavigation.setOnNavigationItemSelectedListener(this);
        // A recreated activity gets its fragments back from the fragment manager.
        if (getSupportFragmentManager().findFragmentById(R.id.flContainer) == null) {
            bottomNavigation.setSelectedItemId(R.id.navigation_calendar);
        }

        downloadMessage();
        UploadTimer.getInstance().startUploads();
        if (CloudMessagingInstanceIdService.isTokenChanged()) {
            CloudMessagingInstanceIdService.uploadToken();
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // A tab always opens at its first screen.
        getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        switch (item.getItemId()) {
            case R.id.navigation_calendar:
                showFragment(CalendarFragment.getInstance(), false);
                break;
            case R.id.navigation_training:
                showFragment(PlanOrNotPlanFragment.newInstance(), false);
                break;
            case R.id.navigation_profile:
                showFragment(ProfileFragment.getInstance(), false);
                break;
            case R.id.navigation_settings:
                showFragment(SettingsFragment.getInstance(), false);
                break;
        }
        return true;
    }

    public void showPlanListFragment(String planType) {
        showFragment(PlanListFragment.newInstance(planType), true);
    }

    public void showPlanTypeFragment() {
        showFragment(PlanTypeFragment.newInstance(), true);
    }

    public void showTrainingDetailsFragment(ArrayList<SumTraining> list, int position) {
        showFragment(TrainingDetailsContainerFragment.newInstance(list, position), true);
    }

    public void showTrainingEnvTypeFragment() {
        showFragment(TrainingEnvTypeFragment.newInstance(), true);
    }

    public void showTrainingEnvTypeFragment(Plan plan, Event event) {
        showFragment(TrainingEnvTypeFragment.newInstance(plan, event), true);
    }
}
