/*
 * Shows the live training dashboard inside a FrameLayout, built either from a Plan or from an
 * Integer-to-String layout map that callers store statically before the view exists. The two
 * static setters exclude each other: each clears the other's value, and addLayout checks the plan
 * first. Once a view is added, refreshUi, isDone and getPresetErgometerCommand delegate to
 * whichever view was built. The small play button, swipe-to-pause and the power-save menu item are
 * routed to TrainingActivity. GPS availability is stored and applied on the next options-menu
 * rebuild.
 */
package com.selraria.e2.ui.fragment.training;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.selraria.e2.R;
import com.selraria.e2.model.PresetErgometerCommand;
import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.ui.design.RefreshView;
import com.selraria.e2.ui.design.dashboard_elements.dashboard.DashboardPlanView;
import com.selraria.e2.ui.design.dashboard_elements.dashboard.DashboardView;
import com.selraria.e2.ui.design.dashboard_elements.dashboard.SwipePauseView;
import com.selraria.e2.ui.utils.BatterySaveHelper;

import java.util.HashMap;

public class DashboardFragment extends BaseTrainingFragment implements View.OnClickListener, SwipePauseView.OnPauseListener{
    public static final String TAG="dashboard_fragment_tag";
    /**
     * Static, so the chosen source outlives any single fragment instance; it is written only
     * through the static setters below.
     */
    private static HashMap<Integer, String> dashBoardLayoutHashMap;
    private static Plan plan;

    private FrameLayout flDashboard;
    private DashboardView dashboardView;
    private DashboardPlanView dashboardPlanView;
    private ImageButton btnPlaySmall;
    private SwipePauseView swipePauseView;
    /**
     * Set in addDashboardViewToLayout; it stops onViewCreated from rebuilding the view and calling
     * restoreLayout again on this instance.
     */
    private boolean dashboardViewAdded;
    private boolean gpsAvailable=true;

    public static DashboardFragment newInstance() {
        return new DashboardFragment();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!dashboardViewAdded) {
            addLayout();
            getTrainingActivity().restoreLayout();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_dashboard;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    protected void initActionbar() {
        showLogoCenter();
    }

    @Override
    protected void initUi(boolean refresh) {
        btnPlaySmall=(ImageButton)findViewById(R.id.btnPlaySmall);
        btnPlaySmall.setOnClickListener(this);

        flDashboard = (FrameLayout) findViewById(R.id.flDashboard);

        swipePauseView = (SwipePauseView) findViewById(R.id.swipePauseView);
        swipePauseView.setOnPauseListener(this);
    }

    @Override
    public void onPauseClicked() {
        getTrainingActivity().pauseClick();
    }

    public void initBtnPlaySmall(boolean isPause, boolean isPlanDone){
        // The button is hidden first and shown only when the plan is done; isPause picks just the
        // icon, refresh when paused and play otherwise.
        btnPlaySmall.setVisibility(View.GONE);

        int id;

        if (isPause) {
            id = R.drawable.ic_refresh_white_48dp;
        } else {
            id = R.drawable.ic_play_arrow_white_48dp;
        }

        btnPlaySmall.setImageResource(id);

        if (isPlanDone){
            btnPlaySmall.setVisibility(View.VISIBLE);
        }else {
            btnPlaySmall.setVisibility(View.GONE);
        }
    }

    public boolean isDone(){
        // Stays false until a plan view exists, so a dashboard built from the layout map never
        // reports done.
        if (dashboardPlanView!=null) return dashboardPlanView.isDone();
        else return false;
    }

    public PresetErgometerCommand getPresetErgometerCommand(){
        PresetErgometerCommand presetErgometerCommand=null;
        if (dashboardView!=null) presetErgometerCommand=dashboardView.getPresetErgometerCommand();
        return presetErgometerCommand;
    }

    public static void setDashboardLayoutHashMap(HashMap<Integer, String> dashBoardLayoutHashMap){
        // Clearing plan makes addLayout use this map; setPlanLayout does the reverse.
        plan =null;
        DashboardFragment.dashBoardLayoutHashMap = dashBoardLayoutHashMap;
    }

    public static void setPlanLayout(Plan plan){
        dashBoardLayoutHashMap =null;
        DashboardFragment.plan = plan;
    }

    public void addLayout() {
        // Does nothing when detached. If neither static source is set, no view is added and
        // dashboardViewAdded stays false.
        if (getActivity()!=null) {
            if (plan != null) addPlanLayout();
            else if (dashBoardLayoutHashMap != null) addDashboardLayout();
        }
    }

    private void addPlanLayout(){
        dashboardPlanView = new DashboardPlanView(getActivity());
        dashboardPlanView.setPlan(plan);
        // The plan view's sound helper is handed to the activity, so it is replaced each time a
        // plan layout is added.
        getTrainingActivity().setPlanSoundHelper(dashboardPlanView.getPlanSoundHelper());
        addDashboardViewToLayout(dashboardPlanView);
    }

    private void addDashboardLayout(){
        dashboardView = new DashboardView(getActivity());
        dashboardView.initViews(dashBoardLayoutHashMap);
        addDashboardViewToLayout(dashboardView);
    }

    private void addDashboardViewToLayout(RefreshView rv){
        rv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The container is cleared first, so a repeated addLayout replaces the old view instead of
        // stacking views.
        flDashboard.removeAllViews();
        flDashboard.addView(rv);
        rv.refreshUi();

        dashboardViewAdded = true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnPlaySmall:
                getTrainingActivity().playClick();
                break;
        }
    }

    public void refreshUi(){
        // Prefers dashboardView; if addLayout has built both kinds of view, only the layout-map
        // view is refreshed.
        if (dashboardView!=null) dashboardView.refreshUi();
        else if (dashboardPlanView!=null) dashboardPlanView.refreshUi();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.menu_dashboard, menu);

        MenuItem mniPowerSave = menu.findItem(R.id.action_power_save);

        // A new helper is fetched for the power-save item and given to the activity on every menu
        // rebuild.
        BatterySaveHelper batterySaveHelper = BatterySaveHelper.getInstance(getActivity(), mniPowerSave);
        getTrainingActivity().setBatterySaveHelper(batterySaveHelper);

        handleBluetoothMenu(menu);

        // gpsAvailable starts true, so the no-GPS item stays hidden until
        // gpsAvailabilityChanged(false) arrives.
        showBadGpsLayout(menu, !gpsAvailable);
    }

    public void gpsAvailabilityChanged(boolean available){
        this.gpsAvailable=available;
        // Invalidating the menu re-runs onCreateOptionsMenu, which is where the new flag takes
        // effect.
        if (getActivity()!=null) getActivity().invalidateOptionsMenu();
    }

    private void showBadGpsLayout(Menu menu, boolean show) {
        MenuItem mniInfoNoGps = menu.findItem(R.id.info_no_gps);

        mniInfoNoGps.setVisible(show);
    }

    public void showViewSwipePause(boolean show) {
        if (show) swipePauseView.setVisibility(View.VISIBLE);
        else swipePauseView.setVisibility(View.GONE);
    }
}
