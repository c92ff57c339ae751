/*
 * Supplies the hooks of a DashBoardElementBase element for average speed. It reads
 * telemetry.getAvgSpeed() and converts it with UnitHelper.getSpeedValue. The value is shown with
 * one decimal place and labelled by the distance unit setting, the same one
 * DashBoardElement_Distance and DashBoardElement_CurrentSpeed use. Tag, command and titles are
 * fixed values, so the class holds no state.
 */
package com.selraria.e2.ui.design.dashboard_elements.outdoor;

import android.content.Context;
import android.util.AttributeSet;

import com.selraria.e2.R;
import com.selraria.e2.service.UnitHelper;
import com.selraria.e2.ui.design.dashboard_elements.DashBoardElementBase;

public class DashBoardElement_AvSpeed extends DashBoardElementBase {
    public static final String TAG = "av_speed_tag";
    /**
     * Command string for average speed; the current speed element uses a different one.
     */
    public static final String ERGO_COMMAND = "3";

    public DashBoardElement_AvSpeed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashBoardElement_AvSpeed(Context context, boolean isForEditor) {
        super(context, isForEditor);
    }

    @Override
    protected String getStringFormatter() {
        // One decimal place, rounded half up: 3.47 prints "3.5" and 3.44 prints "3.4".
        return "%.1f";
    }

    @Override
    protected double getValue() {
        // Same conversion as DashBoardElement_CurrentSpeed, but it reads telemetry.getAvgSpeed()
        // instead of telemetry.getSpeed().
        return UnitHelper.getSpeedValue(telemetry.getAvgSpeed());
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
        return getString(R.string.dashboard_outdoor_title_av_speed_metric);
    }

    @Override
    protected String getTitleImperial() {
        return getString(R.string.dashboard_outdoor_title_av_speed_imperial);
    }

    @Override
    protected String getTitleOneLineMetric() {
        return getString(R.string.dashboard_title_av_speed_metric);
    }

    @Override
    protected String getTitleOneLineImperial() {
        return getString(R.string.dashboard_title_av_speed_imperial);
    }

    @Override
    protected boolean isMetric() {
        // Speed is tied to the distance unit setting, not the pace one.
        return UnitHelper.isMetricDistance();
    }
}
