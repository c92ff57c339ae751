/*
 * Lists a plan's elements as interval rows, binding each through the shared interval view holder.
 * setPlanElements swaps in a new list and redraws; a null list shows no rows.
 */
package com.selraria.e2.ui.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.selraria.e2.model.plan.PlanElement;
import com.selraria.e2.ui.design.plan.ViewHolderPlanIntervals;

import java.util.List;

public class PlanDashboardAdapter extends BaseRecyclerViewAdapter<ViewHolderPlanIntervals> {

    private List<PlanElement> planElements;

    @Override
    public int getItemCount() {
        return planElements == null ? 0 : planElements.size();
    }

    @Override
    public void onBindViewHolder(ViewHolderPlanIntervals viewHolderPlanIntervals, int position) {
        // Row position equals list index, since this list has no header or extra rows.
        viewHolderPlanIntervals.setPlanElement(planElements.get(position));
    }

    @Override
    public ViewHolderPlanIntervals onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = getViewFromRes(ViewHolderPlanIntervals.getLayoutRes(), viewGroup);
        return new ViewHolderPlanIntervals(view);
    }

    public void setPlanElements(List<PlanElement> planElements) {
        this.planElements = planElements;
        notifyDataSetChanged();
    }
}
