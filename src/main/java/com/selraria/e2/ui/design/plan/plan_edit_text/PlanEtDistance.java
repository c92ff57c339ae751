/*
 * Distance field that reports TYPE_DISTANCE to the text-change listener and puts no limit on what
 * setTextValidate may write.
 */
package com.selraria.e2.ui.design.plan.plan_edit_text;

import android.content.Context;
import android.util.AttributeSet;

public class PlanEtDistance extends PlanEditText {
    public PlanEtDistance(Context context) {
        super(context);
    }

    public PlanEtDistance(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlanEtDistance(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getType() {
        return TYPE_DISTANCE;
    }

    @Override
    protected boolean isTextValid(String text) {
        return true;
    }
}
