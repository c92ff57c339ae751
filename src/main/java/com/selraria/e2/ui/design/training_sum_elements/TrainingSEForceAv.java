/*
 * Average pull-force tile. UnitHelper.isMetricWeight picks the title, UnitHelper.getForceValue
 * converts the stored value, and the result is shown with no decimals.
 */
package com.selraria.e2.ui.design.training_sum_elements;

import android.content.Context;
import android.util.AttributeSet;

import com.selraria.e2.R;
import com.selraria.e2.service.UnitHelper;
import com.selraria.e2.service.metrics.calc.MetricKind;

public class TrainingSEForceAv extends TrainingSumElementAverage {
    public TrainingSEForceAv(Context context) {
        super(context);
    }

    public TrainingSEForceAv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isMetric() {
        return UnitHelper.isMetricWeight();
    }

    @Override
    protected String getTrainingType() {
        return MetricKind.F_AV.toString();
    }

    @Override
    protected int getTitleResMetric() {
        return R.string.training_sum_pull_force_metric;
    }

    @Override
    protected int getTitleResImperial() {
        return R.string.training_sum_pull_force_imperial;
    }

    @Override
    protected String getFormatter() {
        // Rounds to a whole number, e.g. 123.6 is shown as "124".
        return "%.0f";
    }

    @Override
    protected Double calculate() {
        // The title choice and this conversion both go through UnitHelper, which decides the unit.
        return UnitHelper.getForceValue(sumData);
    }
}
