/*
 * Shows plans as rows of a RecyclerView and sends taps on a row to plan details, starting a
 * training, adding the plan to the calendar, or deleting it. Each view holder attaches its click
 * listeners once, when it is created. The listeners read the plan that onBindViewHolder last
 * stored on the holder, so a recycled row always acts on its current plan. setPlanList replaces
 * the whole list and redraws; until it is called the adapter reports no rows.
 */
package com.selraria.e2.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selraria.e2.R;
import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.service.manager.ManagerCallback;
import com.selraria.e2.ui.activity.EventDetailsActivity;
import com.selraria.e2.ui.activity.MainActivity;
import com.selraria.e2.ui.activity.PlanDetailsActivity;
import com.selraria.e2.ui.dialog.DeletePlanDialog;
import com.selraria.e2.ui.utils.PlanDesignHelper;
import com.selraria.e2.ui.utils.Validate;

import java.util.List;

public class PlanListAdapter extends BaseRecyclerViewAdapter<PlanListAdapter.ViewHolderPlanList> {

    private MainActivity activity;
    /**
     * Handed unchanged to the delete dialog; the adapter never calls it itself.
     */
    private ManagerCallback<Boolean> managerCallback;
    /**
     * Null until setPlanList runs; getItemCount treats null as zero rows, so onBindViewHolder is
     * never reached without a list.
     */
    private List<Plan> planList;

    public PlanListAdapter(MainActivity activity, ManagerCallback<Boolean> callback) {
        this.activity = activity;
        this.managerCallback = callback;
    }

    class ViewHolderPlanList extends RecyclerView.ViewHolder {

        /**
         * Reassigned on every bind and read by the listeners only at click time, which is why the
         * listeners need not be rebuilt per bind.
         */
        Plan plan;
        ImageView imgPlay;
        TextView tvName;
        ImageView imgAddToCalendar;
        ImageView imgType;
        LinearLayout llDelete;

        ViewHolderPlanList(View v) {
            super(v);
            imgPlay = (ImageView) v.findViewById(R.id.imgPlay);
            tvName = (TextView) v.findViewById(R.id.tvName);
            imgAddToCalendar = (ImageView) v.findViewById(R.id.imgAddToCalendar);
            imgType = (ImageView) v.findViewById(R.id.imgType);
            llDelete = (LinearLayout) v.findViewById(R.id.llDelete);

            tvName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PlanDetailsActivity.startActivity(activity, plan);
                }
            });
            imgPlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starting a training only goes ahead when Validate.isPlanValid accepts the
                    // plan; the second argument passed on is always null here.
                    if (Validate.isPlanValid(activity, plan)) {
                        activity.showTrainingEnvTypeFragment(plan, null);
                    }
                }
            });
            imgAddToCalendar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    EventDetailsActivity.startActivity(activity, plan);
                }
            });
            llDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    DeletePlanDialog.showDeletePlanDialog(activity, plan, managerCallback);
                }
            });
        }
    }

    @Override
    public ViewHolderPlanList onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = getViewFromRes(R.layout.row_plan_list, parent);
        ViewHolderPlanList vh = new ViewHolderPlanList(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(PlanListAdapter.ViewHolderPlanList holder, int position) {
        // Safe to index because getItemCount has already sized the list for this position.
        final Plan plan = planList.get(position);

        // Must be set before any tap on this row, since all four listeners read it.
        holder.plan = plan;
        holder.tvName.setText(plan.getName());

        // PlanDesignHelper picks the type icon from the plan's type.
        PlanDesignHelper.setTypeIcon(plan.getType(), holder.imgType);
    }

    @Override
    public int getItemCount() {
        return planList == null ? 0 : planList.size();
    }

    public void setPlanList(List<Plan> planList) {
        // The caller's list is kept as given, not copied; notifyDataSetChanged then rebinds every
        // row because no finer change is reported.
        this.planList = planList;
        notifyDataSetChanged();
    }
}
