/*
 * RecyclerView row holder that shows one plan element as a colour swatch, its intensity as a
 * percentage and its formatted value, plus an edit marker. The child views are looked up once in
 * the constructor from the row_plan_intervals layout. setPlanElement and setEdit then fill the
 * same views each time they are called.
 */
package com.selraria.e2.ui.design.plan;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.selraria.e2.R;
import com.selraria.e2.model.plan.PlanElement;
import com.selraria.e2.ui.design.SquaredView;

public class ViewHolderPlanIntervals extends RecyclerView.ViewHolder {

    private SquaredView viewColor;
    private TextView tvValue;
    private TextView tvIntensity;
    private View viewEdit;

    public ViewHolderPlanIntervals(View itemView) {
        super(itemView);
        viewColor = (SquaredView)itemView.findViewById(R.id.viewColor);
        tvValue = (TextView) itemView.findViewById(R.id.tvValue);
        tvIntensity = (TextView) itemView.findViewById(R.id.tvIntensity);
        viewEdit = itemView.findViewById(R.id.viewEdit);
    }

    public static int getLayoutRes(){
        return R.layout.row_plan_intervals;
    }

    public void setEdit(boolean isEdit){
        // INVISIBLE rather than GONE keeps the marker's space, so the row's layout does not shift
        // when edit mode changes.
        viewEdit.setVisibility(isEdit ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * planElement must not be null here; unlike the colour lookup, the text lines dereference it.
     * An intensity of 75 is shown as "75%".
     */
    public void setPlanElement(PlanElement planElement){
        int color = PlanUtils.getPlanElementColor(planElement);
        viewColor.setBackgroundColor(color);
        tvIntensity.setText(planElement.getIntensity()+"%");
        tvValue.setText(planElement.getFormattedValue());
    }
}
