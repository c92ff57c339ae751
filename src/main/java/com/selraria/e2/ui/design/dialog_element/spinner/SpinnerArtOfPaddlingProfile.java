/*
 * Profile-style spinner row whose title, entries and selection handling all come from a
 * SpinnerArtOfPaddlingHelper set in initSpinnerDataHelper.
 */
package com.selraria.e2.ui.design.dialog_element.spinner;

import android.content.Context;
import android.util.AttributeSet;

import com.selraria.e2.ui.design.dialog_element.spinner.helper.SpinnerArtOfPaddlingHelper;

public class SpinnerArtOfPaddlingProfile extends DialogElementSpinnerProfile {

    public SpinnerArtOfPaddlingProfile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initSpinnerDataHelper() {
        spinnerDataHelper = new SpinnerArtOfPaddlingHelper();
    }
}
