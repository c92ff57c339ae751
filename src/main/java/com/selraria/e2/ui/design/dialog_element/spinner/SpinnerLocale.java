/*
 * Spinner row backed by a SpinnerLocaleHelper that, after the base constructor has loaded the
 * entries and selected the title, moves the selection to KayakLocale.getCurrent().
 */
package com.selraria.e2.ui.design.dialog_element.spinner;

import android.content.Context;
import android.util.AttributeSet;

import com.selraria.e2.app.utils.KayakLocale;
import com.selraria.e2.ui.design.dialog_element.spinner.helper.SpinnerLocaleHelper;

public class SpinnerLocale extends DialogElementSpinner {

    public SpinnerLocale(Context context, AttributeSet attrs) {
        super(context, attrs);
        setItem(KayakLocale.getCurrent());
    }

    @Override
    protected void initSpinnerDataHelper() {
        spinnerDataHelper = new SpinnerLocaleHelper();
    }
}
