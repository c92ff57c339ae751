package com.selraria.e2.ui.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.view.WindowManager;

/**
 * Screen orientation and window brightness.
 */
public class WindowHelper {

    public static boolean isLandscape(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * true gives full brightness, false the lowest, null hands brightness back to the system.
     */
    public static void setBrightness(Activity activity, Boolean fullLight) {
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.screenBrightness = fullLight == null ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
                : fullLight ? WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL
                : WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_OFF;
        activity.getWindow().setAttributes(params);
    }
}
