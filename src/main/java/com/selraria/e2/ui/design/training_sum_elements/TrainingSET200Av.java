/*
 * Average pace tile for the 200 pace unit. UnitHelper.isMetricPace picks the title,
 * UnitHelper.getPaceValue with PACE_200 converts the stored value, and the parent class formats it
 * as minutes and seconds.
 */
package com.selraria.e2.ui.design.training_sum_elements;

import android.content.Context;
import android.util.AttributeSet;

import com.selraria.e2.R;
import com.selraria.e2.service.UnitHelper;
import com.selraria.e2.service.metrics.calc.MetricKind;

public class TrainingSET200Av extends TrainingSumElementAvgTime {
    public TrainingSET200Av(Context context) {
        super(context);
    }

    public TrainingSET200Av(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isMetric() {
        return UnitHelper.isMetricPace();
    }

    @Override
    protected String getTrainingType() {
        return MetricKind.T_200_AV.toString();
    }

    @Override
    protected int getTitleResMetric() {
        return R.string.training_sum_t_200_metric;
    }

    @Override
    protected int getTitleResImperial() {
        return R.string.training_sum_t_200_imperial;
    }

    @Override
    protected Double calculate() {
        // Same path as the other pace tiles; only the PACE_200 argument and the titles differ.
        return UnitHelper.getPaceValue(UnitHelper.PACE_200, sumData);
    }
}
