/*
 * Summary tile that shows a title and one formatted number. setSumData stores the raw value and
 * redraws the tile. The redraw picks the metric or imperial title, lets the subclass convert the
 * value in calculate and format it in getFormattedValue, then shows the result. setSumData relies
 * on initUi having already bound both text views.
 */
package com.selraria.e2.ui.design.training_sum_elements;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selraria.e2.R;
import com.selraria.e2.ui.design.CustomUi;

public abstract class BaseTrainingSumElement extends CustomUi {

    private LinearLayout llMain;

    private TextView tvTitle, tvValue;
    protected double sumData;

    public BaseTrainingSumElement(Context context) {
        super(context);
    }

    public BaseTrainingSumElement(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected abstract boolean isMetric();

    @Override
    protected int getLayoutRes() {
        return R.layout.view_training_details_sum;
    }

    @Override
    protected void initUi() {
        // Expects the first child of this view to be the LinearLayout from
        // view_training_details_sum holding tvTitle and tvValue.
        llMain = (LinearLayout) getChildAt(0);

        tvTitle = llMain.findViewById(R.id.tvTitle);
        tvValue = llMain.findViewById(R.id.tvValue);
    }

    public void setSumData(double sumData) {
        // Subclass calculate methods read this field, so it must be stored before run.
        this.sumData = sumData;
        run();
    }

    protected abstract int getTitleResMetric();
    protected abstract int getTitleResImperial();

    protected abstract Double calculate();
    protected abstract String getFormattedValue(double data);

    private void run() {
        if (isMetric()) tvTitle.setText(getTitleResMetric());
        else tvTitle.setText(getTitleResImperial());

        // The Double from calculate is unboxed here, so calculate must not return null.
        double data = calculate();
        String formattedValue = getFormattedValue(data);

        tvValue.setText(formattedValue);
    }

}
