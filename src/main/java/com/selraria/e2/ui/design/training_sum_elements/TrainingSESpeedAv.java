/*
 * Average speed tile. UnitHelper.isMetricDistance picks the title, UnitHelper.getSpeedValue
 * converts the stored value, and the result is shown with one decimal place.
 */
package com.selraria.e2.ui.design.training_sum_elements;

import android.content.Context;
import android.util.AttributeSet;

import com.selraria.e2.R;
import com.selraria.e2.service.UnitHelper;
import com.selraria.e2.service.metrics.calc.MetricKind;

public class TrainingSESpeedAv extends TrainingSumElementAverage {

    public TrainingSESpeedAv(Context context) {
        super(context);
    }

    public TrainingSESpeedAv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getTitleResMetric() {
        return R.string.training_sum_speed_metric;
    }

    @Override
    protected int getTitleResImperial() {
        return R.string.training_sum_speed_imperial;
    }

    @Override
    protected boolean isMetric() {
        // Speed follows the distance-unit setting, not a setting of its own.
        return UnitHelper.isMetricDistance();
    }

    @Override
    protected String getTrainingType() {
        return MetricKind.V_AV.toString();
    }

    @Override
    protected String getFormatter() {
        // One decimal place, e.g. 3.46 is shown as "3.5".
        return "%.1f";
    }

    @Override
    protected Double calculate() {
        return UnitHelper.getSpeedValue(sumData);
    }


}
