/*
 * Formats the tile value as a time: getValue is truncated to a long and rendered by a
 * DateFormatHelper using the subclass's pattern. The helper is created only after the superclass
 * constructor returns, so getFormattedText works only from then on.
 */
package com.selraria.e2.ui.design.dashboard_elements;

import android.content.Context;
import android.util.AttributeSet;

import com.selraria.e2.ui.utils.DateFormatHelper;

public abstract class DashBoardElementTime extends DashBoardElement {

    private DateFormatHelper dateFormatHelper;

    public DashBoardElementTime(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDateFormatHelper();
    }

    public DashBoardElementTime(Context context, boolean isSelected) {
        super(context, isSelected);
        initDateFormatHelper();
    }

    private void initDateFormatHelper() {
        dateFormatHelper = new DateFormatHelper();
        dateFormatHelper.setFormat(getStringFormatter());
    }

    @Override
    protected String getFormattedText() {
        return dateFormatHelper.getTime((long)getValue());
    }
}
