/*
 * Intensity field that reports TYPE_INTENSITY and lets setTextValidate write only short values or
 * exactly "100".
 */
package com.selraria.e2.ui.design.plan.plan_edit_text;

import android.content.Context;
import android.util.AttributeSet;

public class PlanEtIntensity extends PlanEditText {
    public PlanEtIntensity(Context context) {
        super(context);
    }

    public PlanEtIntensity(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlanEtIntensity(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getType() {
        return TYPE_INTENSITY;
    }

    @Override
    protected boolean isTextValid(String text) {
        // Strings of up to two characters always pass; longer ones pass only if equal to "100",
        // e.g. "99" passes, while "101" and "050" fail. Characters are not checked for digits.
        return !(text.length() > 2) || "100".equals(text);
    }
}
