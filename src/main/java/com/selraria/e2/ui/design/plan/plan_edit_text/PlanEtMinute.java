/*
 * Minutes field that inherits the seconds rule (empty, or at most two characters with a value of
 * at most 59) and differs only by reporting TYPE_MINUTE.
 */
package com.selraria.e2.ui.design.plan.plan_edit_text;

import android.content.Context;
import android.util.AttributeSet;

public class PlanEtMinute extends PlanEtSec {

    public PlanEtMinute(Context context) {
        super(context);
    }

    public PlanEtMinute(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlanEtMinute(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public String getType() {
        return TYPE_MINUTE;
    }
}
