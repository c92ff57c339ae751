/*
 * Pages a training dashboard, with an optional set-dashboard page before it, and forwards UI calls
 * from the owner to the live dashboard fragment. With the set dashboard there are two pages and
 * the dashboard is at position 1; otherwise there is a single dashboard page at 0. Each forwarding
 * method looks the fragment up on every call. It does nothing, or returns null or false, while the
 * fragment manager holds no fragments. Layout and plan data go through static setters on
 * DashboardFragment, so fragments created later receive them too.
 */
package com.selraria.e2.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.selraria.e2.model.PresetErgometerCommand;
import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.ui.fragment.training.DashboardFragment;
import com.selraria.e2.ui.fragment.training.SetDashboardFragment;

import java.util.HashMap;
import java.util.List;

public class DashboardPagerAdapter extends FragmentStatePagerAdapter {

    private FragmentManager fragmentManager;

    private boolean shouldShowSetDashboard = false;

    public DashboardPagerAdapter(FragmentManager fragmentManager, boolean shouldShowSetDashboard) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;

        this.shouldShowSetDashboard = shouldShowSetDashboard;
    }

    /**
     * Takes the last fragment the manager holds and casts it, so it relies on the dashboard being
     * that last fragment.
     */
    private DashboardFragment getDashboardFragment() {
        int fragmentCount = fragmentManager.getFragments().size();
        if (fragmentCount > 0) {
            List<Fragment> fragmentList =  fragmentManager.getFragments();
            return (DashboardFragment) fragmentList.get(fragmentCount - 1);
        } else {
            return null;
        }
    }

    @Override
    public int getCount() {
        return shouldShowSetDashboard ? 2 : 1;
    }

    public int getDashboardPos() {
        // With two pages the set dashboard takes position 0, so the dashboard sits at 1.
        return getCount() == 2 ? 1 : 0;
    }

    @Override
    public Fragment getItem(int position) {
        // Builds a new fragment on each call; FragmentStatePagerAdapter asks for one only when it
        // has no live instance for that position.
        return position == getDashboardPos() ? DashboardFragment.newInstance() : SetDashboardFragment.newInstance();
    }

    public PresetErgometerCommand getPresetErgometerCommand() {
        return getDashboardFragment() != null ? getDashboardFragment().getPresetErgometerCommand() : null;
    }

    public void gpsAvailabilityChanged(boolean gpsAvailable) {
        if (getDashboardFragment() != null) {
            getDashboardFragment().gpsAvailabilityChanged(gpsAvailable);
        }
    }

    public void initBtnPlaySmall(boolean isPause, boolean isPlanDone) {
        if (getDashboardFragment() != null) {
            getDashboardFragment().initBtnPlaySmall(isPause, isPlanDone);
        }
    }

    public boolean isPlanDone() {
        return getDashboardFragment() != null && getDashboardFragment().isDone();
    }

    public void refreshDashboardUi() {
        if (getDashboardFragment() != null) {
            getDashboardFragment().refreshUi();
        }
    }

    public void setDashboardLayoutHashMap(HashMap<Integer, String> layoutHashMap) {
        // Stored statically first so a dashboard created later picks up the layout too; a
        // dashboard that already exists is told to add it now.
        DashboardFragment.setDashboardLayoutHashMap(layoutHashMap);

        if (getDashboardFragment() != null) {
            getDashboardFragment().addLayout();
        }
    }

    public void setDashboardPlan(Plan plan) {
        // Sets only the static plan; no live fragment is refreshed here.
        DashboardFragment.setPlanLayout(plan);
    }

    public void showViewSwipePause(boolean show) {
        if (getDashboardFragment() != null) {
            getDashboardFragment().showViewSwipePause(show);
        }
    }
}
