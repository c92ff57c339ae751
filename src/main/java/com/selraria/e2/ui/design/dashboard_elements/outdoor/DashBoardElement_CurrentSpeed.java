/*
 * Supplies the hooks of a DashBoardElementBase element for current speed. It reads
 * telemetry.getSpeed() and converts it with UnitHelper.getSpeedValue. The value is shown to one
 * decimal place. Metric or imperial titles follow UnitHelper.isMetricDistance(), the same setting
 * the average speed and distance elements use. Tag and command are fixed strings unique to this
 * element, and each method returns a constant, a resource or a single helper result.
 */
package com.selraria.e2.ui.design.dashboard_elements.outdoor;

import android.content.Context;
import android.util.AttributeSet;

import com.selraria.e2.R;
import com.selraria.e2.service.UnitHelper;
import com.selraria.e2.ui.design.dashboard_elements.DashBoardElementBase;

public class DashBoardElement_CurrentSpeed extends DashBoardElementBase {
    public static final String TAG = "current_speed_tag";
    /**
     * Command string for current speed; no other element in the group uses it.
     */
    public static final String ERGO_COMMAND = "4";

    public DashBoardElement_CurrentSpeed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashBoardElement_CurrentSpeed(Context context, boolean isForEditor) {
        super(context, isForEditor);
    }

    @Override
    protected String getStringFormatter() {
        // One decimal place, rounding half up: 12.25 prints "12.3".
        return "%.1f";
    }

    @Override
    protected double getValue() {
        // Same conversion as DashBoardElement_AvSpeed, but it reads telemetry.getSpeed() instead of
        // telemetry.getAvgSpeed().
        return UnitHelper.getSpeedValue(telemetry.getSpeed());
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
        return getString(R.string.dashboard_outdoor_title_current_speed_metric);
    }

    @Override
    protected String getTitleImperial() {
        return getString(R.string.dashboard_outdoor_title_current_speed_imperial);
    }

    @Override
    protected String getTitleOneLineMetric() {
        return getString(R.string.dashboard_title_current_speed_metric);
    }

    @Override
    protected String getTitleOneLineImperial() {
        return getString(R.string.dashboard_title_current_speed_imperial);
    }

    @Override
    protected boolean isMetric() {
        // The speed unit follows the distance setting, not the pace setting.
        return UnitHelper.isMetricDistance();
    }
}
