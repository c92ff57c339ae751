/*
 * Profile-style spinner row backed by a SpinnerLocaleHelper that, once the base constructors have
 * set up the list, moves the selection to KayakLocale.getCurrent().
 */
package com.selraria.e2.ui.design.dialog_element.spinner;

import android.content.Context;
import android.util.AttributeSet;

import com.selraria.e2.app.utils.KayakLocale;
import com.selraria.e2.ui.design.dialog_element.spinner.helper.SpinnerLocaleHelper;

public class SpinnerLocaleProfile extends DialogElementSpinnerProfile {

    public SpinnerLocaleProfile(Context context, AttributeSet attrs) {
        super(context, attrs);
        setItem(KayakLocale.getCurrent());
    }

    @Override
    protected void initSpinnerDataHelper() {
        spinnerDataHelper = new SpinnerLocaleHelper();
    }
}
