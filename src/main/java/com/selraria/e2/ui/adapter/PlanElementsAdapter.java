/*
 * Edits an ordered list of plan elements. Element rows alternate with tappable spacer rows, and
 * one blank row marks where the next element will be inserted. Even rows hold the elements plus
 * the blank at row positionToAdd*2, and odd rows are spacers. Tapping a spacer moves the insertion
 * slot there. addPlanElement inserts at the slot and then moves the slot to the end, and
 * deletePlanElement maps a row back to a list index. The type string only picks the blank row's
 * placeholder text.
 */
package com.selraria.e2.ui.adapter;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selraria.e2.R;
import com.selraria.e2.model.plan.PlanElement;
import com.selraria.e2.ui.design.plan.PlanUtils;

import java.util.ArrayList;
import java.util.List;

public class PlanElementsAdapter extends BaseRecyclerViewAdapter<RecyclerView.ViewHolder> {

    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_BLANK = 1;
    private static final int TYPE_SPACE = 2;

    private List<PlanElement> planElements;
    /**
     * List index where the next element goes, from 0 up to the list size; the blank row is drawn
     * at row positionToAdd*2.
     */
    private int positionToAdd;

    private String type;

    public PlanElementsAdapter(String type_) {
        type = type_;
    }

    public void addPlanElement(PlanElement element) {
        if (planElements == null) planElements = new ArrayList<>();
        // With 3 elements and slot 1, the new element lands at index 1, and the slot then becomes
        // 4, which is after the last element.
        planElements.add(positionToAdd, element);
        positionToAdd = getPlanElementCount();
        notifyDataSetChanged();
    }

    public void addPlanElementsAll(List<PlanElement> planElements_) {
        // The caller's list becomes the backing list, so later adds and removes change it too; the
        // slot starts after the last element.
        planElements = planElements_;
        positionToAdd = getPlanElementCount();
        notifyDataSetChanged();
    }

    public void deletePlanElement(int position_) {
        // Expects an even row; halving and skipping the blank slot give the list index, as in
        // onBindViewHolder. With positionToAdd 1, row 4 removes index 1.
        position_ /= 2;
        position_ = position_ >= positionToAdd ? position_-1 : position_;
        planElements.remove(position_);
        // After any delete, the slot goes back to the end wherever it was before.
        positionToAdd = getPlanElementCount();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Two elements give 5 rows: rows 0, 2 and 4 hold the two elements and the blank, and rows
        // 1 and 3 are spacers.
        return getPlanElementCount() * 2 + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (getPlanElementCount() > 0) {
            if (position % 2 == 1 && position != 0) return TYPE_SPACE;
            // Among even rows, the one at twice the slot is the blank; all other even rows show
            // elements.
            return position == positionToAdd * 2 ? TYPE_BLANK : TYPE_NORMAL;
        }
        // With no elements there is only row 0, and it is the blank.
        return TYPE_BLANK;
    }

    public int getPlanElementCount() {
        return planElements != null ? planElements.size() : 0;
    }

    public List<PlanElement> getPlanElements() {
        return planElements;
    }

    public int getPositionToAdd() {
        return positionToAdd;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder_, int position) {
        switch (viewHolder_.getItemViewType()) {
            case TYPE_BLANK:
                ViewHolderPlanAdd viewHolderPlanAdd = ((ViewHolderPlanAdd) viewHolder_);

                // Only the exact string "distance" gets "0"; any other type, including null, gets
                // "00:00".
                if ("distance".equals(type)) {
                    viewHolderPlanAdd.tvTitle.setText("0");
                } else {
                    viewHolderPlanAdd.tvTitle.setText("00:00");
                }
                break;
            case TYPE_SPACE:
                ((ViewHolderPlanSpace) viewHolder_).position = position;
                break;
            default:
                ViewHolderPlanNormal viewHolderPlanNormal = ((ViewHolderPlanNormal) viewHolder_);
                // Halving gives the even row's slot index, and rows after the blank shift down by
                // one. With slot 1, row 0 shows element 0, row 2 is the blank and row 4 shows
                // element 1.
                position /= 2;
                position = position >= positionToAdd ? position-1 : position;

                viewHolderPlanNormal.setPlanElement(planElements.get(position));
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type_) {
        RecyclerView.ViewHolder viewHolderPlan = null;

        switch (type_) {
            case TYPE_BLANK:
                View v = getViewFromRes(R.layout.row_plan_elements_blank, viewGroup);
                viewHolderPlan = new ViewHolderPlanAdd(v);
                break;
            case TYPE_SPACE:
                View listLineView = getViewFromRes(R.layout.row_plan_elements_space, viewGroup);
                viewHolderPlan = new ViewHolderPlanSpace(listLineView);
                break;
            default:
                View planElementView = getViewFromRes(R.layout.row_plan_elements_normal, viewGroup);
                viewHolderPlan = new ViewHolderPlanNormal(planElementView);
                break;
        }

        return viewHolderPlan;
    }

    /**
     * Spacer row whose tap moves the insertion slot to its place between two elements.
     */
    class ViewHolderPlanSpace extends RecyclerView.ViewHolder {

        int position;

        public ViewHolderPlanSpace(View itemView_)  {
            super(itemView_);

            itemView_.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The spacer just after the blank row leaves the slot unchanged. Otherwise the
                    // count of element rows above the spacer becomes the slot, minus one when the
                    // blank is among those rows. Example: with slot 0, tapping row 5 gives pos 3,
                    // and because the row is below the blank the slot becomes 2, which moves the
                    // blank to row 4, between elements 1 and 2.
                    if (position/2 != positionToAdd) {
                        int pos = (position+1)/2;
                        if (position > positionToAdd*2) {
                            positionToAdd = pos-1;
                        } else {
                            positionToAdd = pos;
                        }
                        notifyDataSetChanged();
                    }
                }
            });
        }
    }

    class ViewHolderPlanAdd extends RecyclerView.ViewHolder{
        TextView tvTitle;

        public ViewHolderPlanAdd(View itemView_)  {
            super(itemView_);

            tvTitle = (TextView) itemView_.findViewById(R.id.tvTitle);
        }
    }

    public class ViewHolderPlanNormal extends RecyclerView.ViewHolder {

        LinearLayout llMain;
        TextView tvValue;

        public ViewHolderPlanNormal(View itemView) {
            super(itemView);

            llMain = (LinearLayout) itemView.findViewById(R.id.llMain);
            tvValue = (TextView) itemView.findViewById(R.id.tvValue);
        }

        void setPlanElement(PlanElement element) {
            tvValue.setText(element.getFormattedValue());

            Drawable dra = llMain.getBackground();
            // mutate gives this row's background its own state, so the colour filter doesn't tint
            // other views that share the same drawable.
            dra.mutate();
            dra.setColorFilter(PlanUtils.getPlanElementColor(element), PorterDuff.Mode.SRC_IN);
        }
    }
}
