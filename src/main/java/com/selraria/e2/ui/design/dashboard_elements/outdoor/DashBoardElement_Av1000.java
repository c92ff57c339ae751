/*
 * Supplies the hooks of a DashBoardElementTime element for the average 1000 pace. It mirrors the
 * current-pace element but reads the running average from telemetry.getAvgT1000(). It converts
 * that reading with UnitHelper.getPaceValue and PACE_1000, formats it as two zero-padded fields,
 * and uses its own tag, command and title resources. The pace unit setting decides metric or
 * imperial, and no method keeps state.
 */
package com.selraria.e2.ui.design.dashboard_elements.outdoor;

import android.content.Context;
import android.util.AttributeSet;

import com.selraria.e2.R;
import com.selraria.e2.service.UnitHelper;
import com.selraria.e2.ui.design.dashboard_elements.DashBoardElementTime;

/**
 * Average counterpart of DashBoardElement_Actual1000. It uses the same helper and distance but
 * reads telemetry.getAvgT1000().
 */
public class DashBoardElement_Av1000 extends DashBoardElementTime {
    public static final String TAG = "av_1000_tag";
    /**
     * Ergometer command string for the average 1000 pace; it differs from the current 1000 pace
     * element's command and from every other element here.
     */
    public static final String ERGO_COMMAND = "11";

    public DashBoardElement_Av1000(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashBoardElement_Av1000(Context context, boolean isForEditor) {
        super(context, isForEditor);
    }

    @Override
    protected String getStringFormatter() {
        // Needs two integral arguments; 1 and 5 render as "01:05".
        return "%02d:%02d";
    }

    @Override
    protected double getValue() {
        // Same distance constant as the current 1000 element; only the telemetry getter differs.
        return UnitHelper.getPaceValue(UnitHelper.PACE_1000, telemetry.getAvgT1000());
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
        return getString(R.string.dashboard_outdoor_title_av_1000_metric);
    }

    @Override
    protected String getTitleImperial() {
        return getString(R.string.dashboard_outdoor_title_av_1000_imperial);
    }

    @Override
    protected String getTitleOneLineMetric() {
        return getString(R.string.dashboard_title_av_1000_metric);
    }

    @Override
    protected String getTitleOneLineImperial() {
        return getString(R.string.dashboard_title_av_1000_imperial);
    }

    @Override
    protected boolean isMetric() {
        // Shares the pace setting with all six pace elements.
        return UnitHelper.isMetricPace();
    }
}
