/*
 * Gives DashBoardElement_StrokesMin the same portrait layout as
 * DashboardElement_Actual1000_portrait, and switches value display on once the parent constructor
 * has run.
 */
package com.selraria.e2.ui.design.dashboard_elements.outdoor;

import android.content.Context;
import android.util.AttributeSet;

import com.selraria.e2.R;

public class DashboardElement_StrokesMin_portrait extends DashBoardElement_StrokesMin {

    public DashboardElement_StrokesMin_portrait(Context context, AttributeSet attrs) {
        super(context, attrs);
        showValue(true);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_dashboard_element_portrait;
    }
}
