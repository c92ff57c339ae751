/*
 * Offers two ways into training. Picking a plan type in the embedded PlanTypeView sends "distance"
 * or "time" to the host's plan list, and tapping the run row opens the training environment
 * choice. initUi wires both listeners, so nothing reacts until the layout is inflated, and every
 * navigation step goes through MainActivity.
 */
package com.selraria.e2.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.selraria.e2.R;
import com.selraria.e2.ui.activity.MainActivity;
import com.selraria.e2.ui.design.plan.PlanTypeView;

public class PlanOrNotPlanFragment extends BaseMainActivityFragment implements View.OnClickListener, PlanTypeView.PlanTypeSelectListener
{

    private static final String TAG = "plan_or_not_plan_fragment";

    private PlanTypeView viewPlanType;
    private LinearLayout llRun;


    /**
     * Casts the host to MainActivity, so this fragment only works inside that activity. The key
     * string is passed on unchanged.
     */
    private void clickPlan(String planType)
    {
        ((MainActivity) getActivity()).showPlanListFragment(planType);
    }

    public static PlanOrNotPlanFragment newInstance()
    {
        // Arguments are set to an empty Bundle, so getArguments() is non-null for any fragment
        // made here.
        PlanOrNotPlanFragment fragment = new PlanOrNotPlanFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void distanceSelected()
    {
        clickPlan("distance");
    }

    @Override
    public String getFragmentTag()
    {
        return TAG;
    }

    @Override
    protected int getLayoutRes()
    {
        return R.layout.fragment_plan_or_not_plan;
    }

    @Override
    protected void initActionbar()
    {
        showLogoCenter();
    }

    @Override
    protected void initUi(boolean isReload)
    {
        llRun = (LinearLayout) findViewById(R.id.llRun);
        viewPlanType = (PlanTypeView) findViewById(R.id.viewPlanType);

        llRun.setOnClickListener(this);
        viewPlanType.setPlanTypeSelectListener(this);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.llRun:
                ((MainActivity) getActivity()).showTrainingEnvTypeFragment();
                break;
        }
    }

    @Override
    public void timeSelected()
    {
        clickPlan("time");
    }
}
