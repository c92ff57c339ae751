/*
 * Supplies the hooks of a DashBoardElementBase element for the average stroke count. It returns
 * telemetry.getAvgStrokes() with no UnitHelper conversion and shows it as a whole number. Because
 * there is no unit, both title hooks of each pair point at the same resource and isMetric is a
 * constant.
 */
package com.selraria.e2.ui.design.dashboard_elements.outdoor;

import android.content.Context;
import android.util.AttributeSet;

import com.selraria.e2.R;
import com.selraria.e2.ui.design.dashboard_elements.DashBoardElementBase;

public class DashBoardElement_AvStrokes extends DashBoardElementBase {
    public static final String TAG = "av_strokes_tag";
    public static final String ERGO_COMMAND = "5";

    public DashBoardElement_AvStrokes(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashBoardElement_AvStrokes(Context context, boolean isForEditor) {
        super(context, isForEditor);
    }

    @Override
    protected String getStringFormatter() {
        // Rounds to a whole number; an average of 22.5 prints "23".
        return "%.0f";
    }

    @Override
    protected double getValue() {
        // The raw telemetry value is returned, so no unit setting changes it.
        return telemetry.getAvgStrokes();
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
        return getString(R.string.dashboard_outdoor_title_av_strokes);
    }

    @Override
    protected String getTitleImperial() {
        return getString(R.string.dashboard_outdoor_title_av_strokes);
    }

    @Override
    protected String getTitleOneLineMetric() {
        return getString(R.string.dashboard_title_av_strokes);
    }

    @Override
    protected String getTitleOneLineImperial() {
        return getString(R.string.dashboard_title_av_strokes);
    }

    @Override
    protected boolean isMetric() {
        // Constant true; both titles are the same resource, so the flag cannot change the text
        // shown.
        return true;
    }
}
