/*
 * Spinner row in the base style whose title, entries and selection handling come from a
 * SpinnerGenderHelper set in initSpinnerDataHelper.
 */
package com.selraria.e2.ui.design.dialog_element.spinner;

import android.content.Context;
import android.util.AttributeSet;

import com.selraria.e2.ui.design.dialog_element.spinner.helper.SpinnerGenderHelper;

public class SpinnerGender extends DialogElementSpinner {

    public SpinnerGender(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initSpinnerDataHelper() {
        spinnerDataHelper = new SpinnerGenderHelper();
    }
}
