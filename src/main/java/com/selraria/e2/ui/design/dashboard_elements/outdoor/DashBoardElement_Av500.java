/*
 * Supplies the hooks of a DashBoardElementTime element for the average 500 pace. It reads
 * telemetry.getAvgT500() and converts it with UnitHelper.getPaceValue and PACE_500. Apart from
 * that getter and its own tag, command and title resources, it matches the current 500 element.
 * The pace unit setting picks metric or imperial, and each method returns a constant, a resource
 * or one helper call.
 */
package com.selraria.e2.ui.design.dashboard_elements.outdoor;

import android.content.Context;
import android.util.AttributeSet;

import com.selraria.e2.R;
import com.selraria.e2.service.UnitHelper;
import com.selraria.e2.ui.design.dashboard_elements.DashBoardElementTime;

/**
 * Average counterpart of DashBoardElement_Actual500. It uses the same helper and distance but
 * reads telemetry.getAvgT500().
 */
public class DashBoardElement_Av500 extends DashBoardElementTime {
    /**
     * Tag text used only by this element and returned by getTagString.
     */
    public static final String TAG = "av_500_tag";
    /**
     * Command string for the average 500 pace, distinct from every other element in the group.
     */
    public static final String ERGO_COMMAND = "9";

    public DashBoardElement_Av500(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashBoardElement_Av500(Context context, boolean isForEditor) {
        super(context, isForEditor);
    }

    @Override
    protected String getStringFormatter() {
        // Colon-separated pair of zero-padded integers; 2 and 8 give "02:08".
        return "%02d:%02d";
    }

    @Override
    protected double getValue() {
        // The distance constant and the average getter must both name 500.
        return UnitHelper.getPaceValue(UnitHelper.PACE_500, telemetry.getAvgT500());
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
        return getString(R.string.dashboard_outdoor_title_av_500_metric);
    }

    @Override
    protected String getTitleImperial() {
        return getString(R.string.dashboard_outdoor_title_av_500_imperial);
    }

    @Override
    protected String getTitleOneLineMetric() {
        return getString(R.string.dashboard_title_av_500_metric);
    }

    @Override
    protected String getTitleOneLineImperial() {
        return getString(R.string.dashboard_title_av_500_imperial);
    }

    @Override
    protected boolean isMetric() {
        return UnitHelper.isMetricPace();
    }
}
