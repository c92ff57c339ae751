/*
 * Supplies the hooks of a DashBoardElementTime element for the current 200 pace. The reading is
 * telemetry.getT200(), converted by UnitHelper.getPaceValue with UnitHelper.PACE_200. It has a
 * mm:ss-style two-field format and its own tag, command string and title resources. Whether metric
 * or imperial applies comes from UnitHelper.isMetricPace(). Each method returns a constant, a
 * resource or a single helper result, so the class holds no state of its own.
 */
package com.selraria.e2.ui.design.dashboard_elements.outdoor;

import android.content.Context;
import android.util.AttributeSet;

import com.selraria.e2.R;
import com.selraria.e2.service.UnitHelper;
import com.selraria.e2.ui.design.dashboard_elements.DashBoardElementTime;

/**
 * Pace element for the 200 distance, shown as a time through DashBoardElementTime, from
 * telemetry.getT200().
 */
public class DashBoardElement_Actual200 extends DashBoardElementTime {
    public static final String TAG = "actual_200_tag";
    /**
     * No other element in this group returns this command string, so it must stay unique when
     * elements are added.
     */
    public static final String ERGO_COMMAND = "8";

    public DashBoardElement_Actual200(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashBoardElement_Actual200(Context context, boolean isForEditor) {
        super(context, isForEditor);
    }

    @Override
    protected String getStringFormatter() {
        // Two integer fields, each zero-padded to two digits; 12 and 3 give "12:03".
        return "%02d:%02d";
    }

    @Override
    protected double getValue() {
        // The distance constant and the telemetry getter must name the same distance; the compiler
        // does not check that they are paired.
        return UnitHelper.getPaceValue(UnitHelper.PACE_200, telemetry.getT200());
    }

    @Override
    protected String getTagString() {
        return TAG;
    }

    @Override
    public String getErgometerCommand() {
        return ERGO_COMMAND;
    }

    @Override
    protected String getTitleMetric() {
        return getString(R.string.dashboard_outdoor_title_actual_200_metric);
    }

    @Override
    protected String getTitleImperial() {
        return getString(R.string.dashboard_outdoor_title_actual_200_imperial);
    }

    @Override
    protected String getTitleOneLineMetric() {
        return getString(R.string.dashboard_title_actual_200_metric);
    }

    @Override
    protected String getTitleOneLineImperial() {
        return getString(R.string.dashboard_title_actual_200_imperial);
    }

    @Override
    protected boolean isMetric() {
        // Uses the pace setting, the same one the 500 and 1000 pace elements read.
        return UnitHelper.isMetricPace();
    }
}
