/*
 * Supplies the hooks of a DashBoardElementBase element for strokes per minute. It returns
 * telemetry.getStrokes() with no UnitHelper conversion and shows it as a whole number. Since the
 * value has no unit, isMetric is constant and both titles of each pair come from the same
 * resource.
 */
package com.selraria.e2.ui.design.dashboard_elements.outdoor;

import android.content.Context;
import android.util.AttributeSet;

import com.selraria.e2.R;
import com.selraria.e2.ui.design.dashboard_elements.DashBoardElementBase;

public class DashBoardElement_StrokesMin extends DashBoardElementBase {
    public static final String TAG = "strokes_min";
    /**
     * Command string for this element, unique within the group.
     */
    public static final String ERGO_COMMAND = "6";

    public DashBoardElement_StrokesMin(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashBoardElement_StrokesMin(Context context, boolean isForEditor) {
        super(context, isForEditor);
    }

    @Override
    protected String getStringFormatter() {
        // Rounds to a whole number; 27.5 prints "28".
        return "%.0f";
    }

    @Override
    protected double getValue() {
        // Returned as read; no unit setting alters it.
        return telemetry.getStrokes();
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
        return getString(R.string.dashboard_outdoor_title_stroke_min);
    }

    @Override
    protected String getTitleImperial() {
        return getString(R.string.dashboard_outdoor_title_stroke_min);
    }

    @Override
    protected String getTitleOneLineMetric() {
        return getString(R.string.dashboard_title_stroke_min);
    }

    @Override
    protected String getTitleOneLineImperial() {
        return getString(R.string.dashboard_title_stroke_min);
    }

    @Override
    protected boolean isMetric() {
        // Constant true; the titles are identical either way, so the flag does not change the
        // text.
        return true;
    }
}
