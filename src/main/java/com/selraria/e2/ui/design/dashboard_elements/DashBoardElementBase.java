/*
 * Formats the tile value as a number by passing getValue to the subclass's format pattern, so a
 * pattern such as "%.1f" shows 3.14 as "3.1".
 */
package com.selraria.e2.ui.design.dashboard_elements;

import android.content.Context;
import android.util.AttributeSet;

public abstract class DashBoardElementBase extends DashBoardElement {

    public DashBoardElementBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DashBoardElementBase(Context context, boolean isSelected) {
        super(context, isSelected);
    }

    @Override
    protected String getFormattedText() {
        return String.format(getStringFormatter(), getValue());
    }
}
