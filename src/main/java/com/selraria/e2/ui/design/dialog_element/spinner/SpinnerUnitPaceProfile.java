/*
 * Profile-style spinner row whose title and entries come from a SpinnerUnitHelperPace; all other
 * behaviour is inherited unchanged.
 */
package com.selraria.e2.ui.design.dialog_element.spinner;

import android.content.Context;
import android.util.AttributeSet;

import com.selraria.e2.ui.design.dialog_element.spinner.helper.SpinnerUnitHelperPace;

public class SpinnerUnitPaceProfile extends DialogElementSpinnerProfile {

    public SpinnerUnitPaceProfile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initSpinnerDataHelper() {
        spinnerDataHelper = new SpinnerUnitHelperPace();
    }
}
