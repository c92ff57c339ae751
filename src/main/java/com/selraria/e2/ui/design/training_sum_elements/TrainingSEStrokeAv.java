/*
 * Average stroke tile. The value has no unit, so the stored value is shown unconverted and rounded
 * to a whole number.
 */
package com.selraria.e2.ui.design.training_sum_elements;

import android.content.Context;
import android.util.AttributeSet;

import com.selraria.e2.R;
import com.selraria.e2.service.metrics.calc.MetricKind;

public class TrainingSEStrokeAv extends TrainingSumElementAverage {
    public TrainingSEStrokeAv(Context context) {
        super(context);
    }

    public TrainingSEStrokeAv(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected boolean isMetric() {
        // Always true, so the metric title resource is used; both title methods return the same
        // string anyway.
        return true;
    }

    @Override
    protected String getTrainingType() {
        return MetricKind.STROKES_AV.toString();
    }

    @Override
    protected int getTitleResMetric() {
        return R.string.training_sum_stroke;
    }

    @Override
    protected int getTitleResImperial() {
        return R.string.training_sum_stroke;
    }

    @Override
    protected Double calculate() {
        // No conversion, e.g. 27.4 passes through unchanged and is shown as "27".
        return sumData;
    }

    @Override
    protected String getFormatter() {
        return "%.0f";
    }


}
