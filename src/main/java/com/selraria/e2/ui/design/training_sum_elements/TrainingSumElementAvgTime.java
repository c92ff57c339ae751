/*
 * Pace tiles that show their value as two zero-padded time fields instead of a printf number.
 */
package com.selraria.e2.ui.design.training_sum_elements;

import android.content.Context;
import android.util.AttributeSet;

import com.selraria.e2.ui.utils.DateFormatHelper;

public abstract class TrainingSumElementAvgTime extends TrainingSumElementAverage {

    public TrainingSumElementAvgTime(Context context) {
        super(context);
    }

    public TrainingSumElementAvgTime(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected String getFormattedValue(double data) {
        DateFormatHelper dtMinSec = new DateFormatHelper();
        dtMinSec.setFormat("%02d:%02d");
        // The cast drops any fraction, e.g. 95.8 becomes 95, before DateFormatHelper applies the
        // "%02d:%02d" pattern.
        return dtMinSec.getTime((long) data);
    }

    @Override
    protected String getFormatter() {
        return null;
    }
}
