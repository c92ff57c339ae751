/*
 * Shows one plan as a list: a details row with name, duration and notes, then one row per plan
 * element. While edit mode is on, an extra edit row sits at position 1. setPlan stores the result
 * of Plan.createCopy, and getPlan writes the current name and notes into that stored plan before
 * returning it. setEdit unlocks the name and notes fields and chooses what the edit row does when
 * tapped. The details holder is remembered when row 0 binds, and getPlan, isNameValid and the edit
 * row all read it later.
 */
package com.selraria.e2.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selraria.e2.R;
import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.ui.activity.BaseActivity;
import com.selraria.e2.ui.activity.CreatePlanActivity;
import com.selraria.e2.ui.design.dialog_element.edit_text.DialogElementEditText;
import com.selraria.e2.ui.design.plan.ViewHolderPlanIntervals;
import com.selraria.e2.ui.utils.Validate;

public class PlanDetailsListAdapter extends BaseRecyclerViewAdapter<RecyclerView.ViewHolder> {

    /**
     * Rows ahead of the first element row, not counting the edit row; onBindViewHolder subtracts
     * it a second time in edit mode.
     */
    private static final int BASE_COUNT = 1;
    private static final int TYPE_BASE = 1;
    private static final int TYPE_EDIT = 2;
    private static final int TYPE_PLAN_ELEMENTS = 3;

    private BaseActivity activity;

    /**
     * Set when row 0 binds and null until then.
     */
    private ViewHolderPlanDetails viewHolderPlanDetails;

    private Plan plan;

    private boolean isEdit = false;
    /**
     * Chooses the edit row's tap action: true passes name and notes on statically and closes the
     * activity; false opens CreatePlanActivity with the plan.
     */
    private boolean editShouldFinish = false;

    public PlanDetailsListAdapter(BaseActivity activity_) {
        activity = activity_;
    }

    private void setPlanDetails(ViewHolderPlanDetails details_) {
        // only fill in name and notes while the fields are still empty
        if (plan.getName() != null && "".equals(details_.etName.getValue())) {
            details_.etName.setText(plan.getName());
        }
        // Duration is rewritten on every bind, unlike name and notes.
        details_.etDuration.setText(plan.getFormattedDuration());
        if (plan.getNotes() != null && "".equals(details_.etNotes.getValue())) {
            details_.etNotes.setText(plan.getNotes());
        }
        // Fields are locked again on every bind while edit mode is off.
        details_.etName.setActivate(isEdit);
        details_.etNotes.setActivate(isEdit);
    }

    @Override
    public int getItemCount() {
        int planCount = 1;

        // one row for the plan details, one per plan element and one more for the edit row
        if (plan != null && plan.getPlanElements() != null) planCount += plan.getPlanElements().size();

        // With 3 elements this gives 4 rows, or 5 in edit mode: details, edit, then the 3
        // elements.
        return (isEdit ? planCount + 1 : planCount);
    }

    @Override
    public int getItemViewType(int position) {
            switch (position) {
                case 0:
                    return TYPE_BASE;
                case 1:
                    // Position 1 is the edit row only in edit mode; otherwise it shows the first
                    // element.
                    return isEdit ? TYPE_EDIT : TYPE_PLAN_ELEMENTS;
                default:
                    return TYPE_PLAN_ELEMENTS;
            }
    }

    public Plan getPlan() {
        if (viewHolderPlanDetails != null) {
            // The field values overwrite the stored name and notes, so text typed in but not
            // otherwise saved is part of the returned plan. Without a bound details row, the
            // stored values are returned unchanged.
            plan.setName(viewHolderPlanDetails.etName.getValue());
            plan.setNotes(viewHolderPlanDetails.etNotes.getValue());
        }

        return plan;
    }

    public boolean isNameValid() {
        // Needs row 0 to have been bound, because viewHolderPlanDetails is null before that.
        return Validate.isValidPlanName(viewHolderPlanDetails.etName);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder_, int position) {
        switch (viewHolder_.getItemViewType()) {
            case TYPE_BASE:
                // Kept so getPlan, isNameValid and the edit row can read the fields later.
                viewHolderPlanDetails = ((ViewHolderPlanDetails) viewHolder_);
                setPlanDetails(viewHolderPlanDetails);
                break;
            case TYPE_EDIT:
                break;
            default:
                ViewHolderPlanIntervals viewHolderPlanIntervals = ((ViewHolderPlanIntervals) viewHolder_);
                // In edit mode row 2 maps to element 0 (2 - 1 - 1); outside edit mode row 1 maps
                // to element 0.
                position = isEdit ? position - BASE_COUNT - BASE_COUNT : position - BASE_COUNT;
                viewHolderPlanIntervals.setPlanElement(plan.getPlanElements().get(position));
                viewHolderPlanIntervals.setEdit(isEdit);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type_) {
        RecyclerView.ViewHolder viewHolder;

        switch (type_) {
            case TYPE_BASE:
                viewHolder = new ViewHolderPlanDetails(getViewFromRes(R.layout.view_plan_details, viewGroup));
                break;
            case TYPE_EDIT:
                viewHolder = new ViewHolderEditIntervals(getViewFromRes(R.layout.view_plan_edit_intervalls, viewGroup));
                break;
            default:
                viewHolder = new ViewHolderPlanIntervals(getViewFromRes(ViewHolderPlanIntervals.getLayoutRes(), viewGroup));
                break;
        }
        return viewHolder;
    }

    public void setEdit(boolean doEdit, boolean goToCreatePlan_) {
        isEdit = doEdit;
        editShouldFinish = goToCreatePlan_;
        notifyDataSetChanged();
    }

    public void setPlan(Plan plan_) {
        plan = Plan.createCopy(plan_);
        notifyDataSetChanged();
    }

    private class ViewHolderEditIntervals extends RecyclerView.ViewHolder {

        public ViewHolderEditIntervals(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (editShouldFinish) {
                        // Reads the fields directly, so this path needs the details row to have
                        // been bound.
                        String name = viewHolderPlanDetails.etName.getValue();
                        String notes = viewHolderPlanDetails.etNotes.getValue();

                        // Hands the current name and notes to CreatePlanActivity through its
                        // static setters, then closes this activity.
                        CreatePlanActivity.setStaticName(name);
                        CreatePlanActivity.setStaticNotes(notes);

                        activity.finish();
                    } else {
                        // Passes the stored plan as it is; its name and notes are not refreshed
                        // from the fields first, as getPlan would do.
                        CreatePlanActivity.startActivity(activity, plan);
                    }
                }
            });
        }
    }

    /**
     * Holds the details row's three fields; the adapter reads etName and etNotes directly.
     */
    private class ViewHolderPlanDetails extends RecyclerView.ViewHolder {
        DialogElementEditText etName;
        DialogElementEditText etDuration;
        DialogElementEditText etNotes;

        public ViewHolderPlanDetails(View itemView) {
            super(itemView);

            etName = (DialogElementEditText) itemView.findViewById(R.id.etName);
            etDuration = (DialogElementEditText) itemView.findViewById(R.id.etDuration);
            etNotes = (DialogElementEditText) itemView.findViewById(R.id.etNotes);
        }
    }
}
