/*
 * Seconds field that reports TYPE_SEC; its check is also used by the minutes subclass.
 */
package com.selraria.e2.ui.design.plan.plan_edit_text;

import android.content.Context;
import android.util.AttributeSet;

public class PlanEtSec extends PlanEditText {
    public PlanEtSec(Context context) {
        super(context);
    }

    public PlanEtSec(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlanEtSec(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getType() {
        return TYPE_SEC;
    }

    @Override
    protected boolean isTextValid(String text) {
        // Empty text passes. Length is tested before parsing, so "123" is rejected without being
        // parsed; "45" passes and "60" fails the 59 limit.
        if (!"".equals(text)) {
            if (text.length() > 2 || Integer.valueOf(text) > 59) return false;
        }
        return true;
    }
}
