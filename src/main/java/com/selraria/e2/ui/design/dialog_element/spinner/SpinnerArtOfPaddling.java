/*
 * Spinner row in the base style whose title, entries and selection handling all come from a
 * SpinnerArtOfPaddlingHelper set in initSpinnerDataHelper.
 */
package com.selraria.e2.ui.design.dialog_element.spinner;

import android.content.Context;
import android.util.AttributeSet;

import com.selraria.e2.ui.design.dialog_element.spinner.helper.SpinnerArtOfPaddlingHelper;

public class SpinnerArtOfPaddling extends DialogElementSpinner {

    public SpinnerArtOfPaddling(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initSpinnerDataHelper() {
        spinnerDataHelper = new SpinnerArtOfPaddlingHelper();
    }
}
