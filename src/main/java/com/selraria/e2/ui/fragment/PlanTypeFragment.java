/*
 * Hosts a PlanTypeView and forwards its selection to MainActivity's plan list as the key
 * "distance" or "time". The listener is attached in initUi, so selections reach this fragment only
 * after the layout is inflated.
 */
package com.selraria.e2.ui.fragment;

import com.selraria.e2.R;
import com.selraria.e2.ui.design.plan.PlanTypeView;

public class PlanTypeFragment extends BaseMainActivityFragment implements PlanTypeView.PlanTypeSelectListener
{

    private static final String TAG = "plan_type_fragment";

    private PlanTypeView planTypeView;

    public static PlanTypeFragment newInstance()
    {
        // Unlike PlanOrNotPlanFragment.newInstance, this sets no arguments Bundle.
        return new PlanTypeFragment();
    }

    @Override
    public void distanceSelected()
    {
        getMainActivity().showPlanListFragment("distance");
    }

    @Override
    public String getFragmentTag()
    {
        return TAG;
    }

    @Override
    protected int getLayoutRes()
    {
        return R.layout.fragment_plan_type;
    }

    @Override
    protected void initUi(boolean isReload)
    {
        planTypeView = (PlanTypeView) findViewById(R.id.viewPlanType);
        planTypeView.setPlanTypeSelectListener(this);
    }

    @Override
    public void timeSelected()
    {
        getMainActivity().showPlanListFragment("time");
    }
}
