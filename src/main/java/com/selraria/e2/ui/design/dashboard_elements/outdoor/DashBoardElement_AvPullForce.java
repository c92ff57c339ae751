/*
 * Supplies the hooks of a DashBoardElementBase element for average pull force. The average comes
 * from telemetry.getAvgForce() and is converted by UnitHelper.getForceValue. It is shown as a
 * whole number and labelled with metric or imperial titles according to the weight unit setting.
 * Tag and command are fixed strings, and the class keeps no state between calls.
 */
package com.selraria.e2.ui.design.dashboard_elements.outdoor;

import android.content.Context;
import android.util.AttributeSet;

import com.selraria.e2.R;
import com.selraria.e2.service.UnitHelper;
import com.selraria.e2.ui.design.dashboard_elements.DashBoardElementBase;

public class DashBoardElement_AvPullForce extends DashBoardElementBase {
    public static final String TAG = "av_pull_force_tag";
    /**
     * Ergometer command for average force; the current pull force element uses a different one.
     */
    public static final String ERGO_COMMAND = "13";

    public DashBoardElement_AvPullForce(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashBoardElement_AvPullForce(Context context, boolean isForEditor) {
        super(context, isForEditor);
    }

    @Override
    protected String getStringFormatter() {
        // No decimals, rounding half up: 12.6 prints "13" and 12.4 prints "12".
        return "%.0f";
    }

    @Override
    protected double getValue() {
        // Same conversion as DashBoardElement_PullForce, but it reads telemetry.getAvgForce()
        // instead of telemetry.getForce().
        return UnitHelper.getForceValue(telemetry.getAvgForce());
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
        return getString(R.string.dashboard_outdoor_title_av_pull_force_metric);
    }

    @Override
    protected String getTitleImperial() {
        return getString(R.string.dashboard_outdoor_title_av_pull_force_imperial);
    }

    @Override
    protected String getTitleOneLineMetric() {
        return getString(R.string.dashboard_title_av_pull_force_metric);
    }

    @Override
    protected String getTitleOneLineImperial() {
        return getString(R.string.dashboard_title_av_pull_force_imperial);
    }

    @Override
    protected boolean isMetric() {
        // Force follows the weight unit setting rather than the pace or distance settings.
        return UnitHelper.isMetricWeight();
    }
}
