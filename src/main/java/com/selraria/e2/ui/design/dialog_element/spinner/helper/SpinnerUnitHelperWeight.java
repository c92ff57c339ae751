/*
 * Unit spinner helper titled with the weight string; the metric and imperial mapping is inherited.
 */
package com.selraria.e2.ui.design.dialog_element.spinner.helper;

import com.selraria.e2.R;

public class SpinnerUnitHelperWeight extends SpinnerUnitHelper {

    @Override
    protected String initTitle() {
        return getString(R.string.unit_weight);
    }
}
