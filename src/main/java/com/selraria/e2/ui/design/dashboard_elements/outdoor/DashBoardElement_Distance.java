/*
 * Supplies the hooks of a DashBoardElementBase element for distance. The reading from
 * telemetry.getDistance() is converted by UnitHelper.getDistanceValue and formatted as a whole
 * number. Metric or imperial titles are chosen through the distance unit setting, and the tag,
 * command and title resources are constants.
 */
package com.selraria.e2.ui.design.dashboard_elements.outdoor;

import android.content.Context;
import android.util.AttributeSet;

import com.selraria.e2.R;
import com.selraria.e2.service.UnitHelper;
import com.selraria.e2.ui.design.dashboard_elements.DashBoardElementBase;

/**
 * Distance element, shown as a whole number through DashBoardElementBase, from
 * telemetry.getDistance().
 */
public class DashBoardElement_Distance extends DashBoardElementBase {
    /**
     * Tag text returned by getTagString; it differs from every other element's tag.
     */
    public static final String TAG = "distance";
    /**
     * Command string for distance, unique within the group.
     */
    public static final String ERGO_COMMAND = "2";


    public DashBoardElement_Distance(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashBoardElement_Distance(Context context, boolean isForEditor) {
        super(context, isForEditor);
    }

    @Override
    protected String getStringFormatter() {
        // No fractional part, rounding half up: 1234.6 prints "1235".
        return "%.0f";
    }

    @Override
    protected double getValue() {
        return UnitHelper.getDistanceValue(telemetry.getDistance());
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
        return getString(R.string.dashboard_outdoor_title_distance_metric);
    }

    @Override
    protected String getTitleImperial() {
        return getString(R.string.dashboard_outdoor_title_distance_imperial);
    }

    @Override
    protected String getTitleOneLineMetric() {
        return getString(R.string.dashboard_title_distance_metric);
    }

    @Override
    protected String getTitleOneLineImperial() {
        return getString(R.string.dashboard_title_distance_imperial);
    }

    @Override
    protected boolean isMetric() {
        // Shares the distance setting with both speed elements, so changing it switches all three
        // together.
        return UnitHelper.isMetricDistance();
    }
}
