/*
 * Supplies the hooks of a DashBoardElementTime element for the current 1000 pace. The value comes
 * from telemetry.getT1000() passed through UnitHelper.getPaceValue together with
 * UnitHelper.PACE_1000. The rest is fixed: a two-field time format, a tag string, an ergometer
 * command string and four title resources. None of the methods keeps state or depends on call
 * order, since each returns a constant, a resource or a helper result.
 */
package com.selraria.e2.ui.design.dashboard_elements.outdoor;

import android.content.Context;
import android.util.AttributeSet;

import com.selraria.e2.R;
import com.selraria.e2.service.UnitHelper;
import com.selraria.e2.ui.design.dashboard_elements.DashBoardElementTime;

/**
 * Pace element for the 1000 distance, shown as a time through DashBoardElementTime, from
 * telemetry.getT1000().
 */
public class DashBoardElement_Actual1000 extends DashBoardElementTime {
    public static final String TAG = "actual_1000_tag";
    /**
     * Command string handed out by getErgometerCommand. No two elements in this group share a
     * value, so a copied class needs a new one.
     */
    public static final String ERGO_COMMAND = "12";

    public DashBoardElement_Actual1000(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashBoardElement_Actual1000(Context context, boolean isForEditor) {
        super(context, isForEditor);
    }

    @Override
    protected String getStringFormatter() {
        // %d accepts only integral arguments, so both fields must arrive as whole numbers, and
        // each is padded to two digits: 5 and 7 print as "05:07".
        return "%02d:%02d";
    }

    @Override
    protected double getValue() {
        return UnitHelper.getPaceValue(UnitHelper.PACE_1000, telemetry.getT1000());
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
        return getString(R.string.dashboard_outdoor_title_actual_1000_metric);
    }

    @Override
    protected String getTitleImperial() {
        return getString(R.string.dashboard_outdoor_title_actual_1000_imperial);
    }

    @Override
    protected String getTitleOneLineMetric() {
        return getString(R.string.dashboard_title_actual_1000_metric);
    }

    @Override
    protected String getTitleOneLineImperial() {
        return getString(R.string.dashboard_title_actual_1000_imperial);
    }

    @Override
    protected boolean isMetric() {
        // Follows the pace unit setting, not the distance setting that the speed and distance
        // elements read.
        return UnitHelper.isMetricPace();
    }
}
