/*
 * Supplies the hooks of a DashBoardElementBase element for current pull force. It reads
 * telemetry.getForce(), converts it with UnitHelper.getForceValue and shows a whole number. Metric
 * or imperial titles follow the weight unit setting. Tag and command are fixed strings, distinct
 * from those of the average force element, and each method returns a constant, a resource or one
 * helper call.
 */
package com.selraria.e2.ui.design.dashboard_elements.outdoor;

import android.content.Context;
import android.util.AttributeSet;

import com.selraria.e2.R;
import com.selraria.e2.service.UnitHelper;
import com.selraria.e2.ui.design.dashboard_elements.DashBoardElementBase;

public class DashBoardElement_PullForce extends DashBoardElementBase {
    public static final String TAG = "pull_force";
    /**
     * Command string for current force; the average force element uses a different one.
     */
    public static final String ERGO_COMMAND = "14";

    public DashBoardElement_PullForce(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashBoardElement_PullForce(Context context, boolean isForEditor) {
        super(context, isForEditor);
    }

    @Override
    protected String getStringFormatter() {
        // Whole number, rounding half up: 49.5 prints "50".
        return "%.0f";
    }

    @Override
    protected double getValue() {
        // Same conversion as DashBoardElement_AvPullForce, but it reads telemetry.getForce()
        // instead of telemetry.getAvgForce().
        return UnitHelper.getForceValue(telemetry.getForce());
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
        return getString(R.string.dashboard_outdoor_title_pull_force_metric);
    }

    @Override
    protected String getTitleImperial() {
        return getString(R.string.dashboard_outdoor_title_pull_force_imperial);
    }

    @Override
    protected String getTitleOneLineMetric() {
        return getString(R.string.dashboard_title_pull_force_metric);
    }

    @Override
    protected String getTitleOneLineImperial() {
        return getString(R.string.dashboard_title_pull_force_imperial);
    }

    @Override
    protected boolean isMetric() {
        // Force uses the weight setting, which no other kind of element in this group reads except
        // the average force element.
        return UnitHelper.isMetricWeight();
    }
}
