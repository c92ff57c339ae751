/*
 * Maps a plan element's intensity to one of three colour resources and resolves the colour through
 * the application's shared base context, so callers don't need a Context.
 */
package com.selraria.e2.ui.design.plan;

import android.support.v4.content.ContextCompat;

import com.selraria.e2.R;
import com.selraria.e2.app.SelraRia;
import com.selraria.e2.model.plan.PlanElement;

public class PlanUtils {
    /**
     * Intensity up to 60 is light, above 60 up to 80 is medium, and above 80 is hard; a null
     * element falls back to hard.
     */
    public static int getPlanElementColor(PlanElement planElement){
        int colorId = R.color.color_plan_hard;
        if(planElement != null) {
            if (planElement.getIntensity() <= 60) {
                colorId = R.color.color_plan_light;
            } else if (planElement.getIntensity() > 60 && planElement.getIntensity() <= 80) {
                colorId = R.color.color_plan_medium;
            } else if (planElement.getIntensity() > 80) {
                colorId = R.color.color_plan_hard;
            }
        }
        return ContextCompat.getColor(SelraRia.baseContext, colorId);
    }
}
