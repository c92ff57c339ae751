/*
 * Adds a MetricKind type name and a printf pattern for tiles whose value is shown as a plain
 * number.
 */
package com.selraria.e2.ui.design.training_sum_elements;

import android.content.Context;
import android.util.AttributeSet;

public abstract class TrainingSumElementAverage extends BaseTrainingSumElement {

    protected abstract String getTrainingType();

    protected abstract String getFormatter();

    @Override
    protected String getFormattedValue(double data) {
        // String.format without a Locale uses the default locale, so the decimal separator can be
        // a comma.
        return String.format(getFormatter(), data);
    }

    public TrainingSumElementAverage(Context context) {
        super(context);
    }

    public TrainingSumElementAverage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
