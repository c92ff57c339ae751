/*
 * Supplies the hooks of a DashBoardElementTime element for session duration. Unlike the pace
 * elements, it also replaces getFormattedText. The session time from telemetry.getSessionTime() is
 * passed to DateFormatHelper.getTime with the two-field format and a flag that turns on once an
 * hour has passed. The duration has no unit, so isMetric is constant and both title hooks of each
 * pair share one resource.
 */
package com.selraria.e2.ui.design.dashboard_elements.outdoor;

import android.content.Context;
import android.text.format.DateUtils;
import android.util.AttributeSet;

import com.selraria.e2.R;
import com.selraria.e2.ui.design.dashboard_elements.DashBoardElementTime;
import com.selraria.e2.ui.utils.DateFormatHelper;

public class DashBoardElement_Duration extends DashBoardElementTime {
    public static final String TAG = "duration";
    public static final String ERGO_COMMAND = "0";

    public DashBoardElement_Duration(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashBoardElement_Duration(Context context, boolean isForEditor) {
        super(context, isForEditor);
    }

    @Override
    protected String getStringFormatter() {
        // Passed on by getFormattedText below, so the format is changed in one place.
        return "%02d:%02d";
    }

    @Override
    protected String getFormattedText() {
        // DateUtils.HOUR_IN_MILLIS is 3,600,000, so the session time is compared as milliseconds:
        // 3,599,999 gives false and 3,600,000 gives true.
        boolean showHours = getValue() >= DateUtils.HOUR_IN_MILLIS;
        // The cast drops any fraction of a millisecond before formatting, so 1500.9 becomes 1500.
        return DateFormatHelper.getTime((long) getValue(), getStringFormatter(), showHours);
    }

    @Override
    protected double getValue() {
        return telemetry.getSessionTime();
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
        return getString(R.string.dashboard_outdoor_title_duration);
    }

    @Override
    protected String getTitleImperial() {
        return getString(R.string.dashboard_outdoor_title_duration);
    }

    @Override
    protected String getTitleOneLineMetric() {
        return getString(R.string.dashboard_title_duration);
    }

    @Override
    protected String getTitleOneLineImperial() {
        return getString(R.string.dashboard_title_duration);
    }

    @Override
    protected boolean isMetric() {
        // Constant true; both titles are the same resource, so the flag has no visible effect
        // here.
        return true;
    }
}
