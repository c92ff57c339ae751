/*
 * Keeps one shared helper that, while switched on, alternates screen brightness between full and
 * dim through a self-reposting Handler task. push toggles the wanted state. The pause, resume,
 * stop and lifecycle calls stop the loop or restart it according to that state. The bound menu
 * item is recoloured to show whether the saver is wanted.
 */
package com.selraria.e2.ui.utils;

import android.app.Activity;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;

import com.selraria.e2.R;
import com.selraria.e2.service.cycle.SessionState;
import com.selraria.e2.service.ids.TelemetryState;

public class BatterySaveHelper {
    private static BatterySaveHelper instance;

    private static final long FULL_LIGHT_TIME = 4000;
    private static final long NONE_LIGHT_TIME = 8000;

    private Activity activity;
    private Handler handler;
    private int index;
    private MenuItem menuItem;
    private boolean shouldActive;
    private TelemetryState telemetry;
    /**
     * An even index gives full brightness for 4000 ms, and an odd index gives dim for 8000 ms, so
     * one full cycle takes 12 seconds. The reset value 10000 is even, so the pattern carries on
     * unbroken.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (index == 10000) {   // prevent overflow
                index = 0;
            }

            boolean isFullLight = index % 2 == 0;
            long sleepTime;

            if (isFullLight) {
                sleepTime = FULL_LIGHT_TIME;
            } else {
                sleepTime = NONE_LIGHT_TIME;
            }

            WindowHelper.setBrightness(activity, isFullLight);

            // Reposts itself for as long as it runs; only removeCallbacksAndMessages in activate
            // stops it.
            handler.postDelayed(this, sleepTime);

            index++;
        }
    };

    private BatterySaveHelper() {
        // The Handler is bound to the looper of the thread that first calls getInstance.
        handler = new Handler();
        telemetry = TelemetryState.getInstance();
    }

    /**
     * Resetting index makes every start begin at full brightness. Removing pending callbacks keeps
     * at most one loop alive, and switching off restores full brightness.
     */
    private void activate(boolean switchOn) {
        index = 0;

        handler.removeCallbacksAndMessages(null);

        if (switchOn)
            handler.postDelayed(runnable, 0);
        else
            setBrightnessFull();

        colorizeMenuItem();
    }

    private void colorizeMenuItem() {
        int colorId;

        if (shouldActive)
            colorId = R.color.color_battery_saver_active;
        else
            colorId = R.color.color_battery_saver_inactive;

        ColorizeDrawable.setMenuItemColor(menuItem, ContextCompat.getColor(activity, colorId));
    }

    /**
     * Each call rebinds the activity and menu item, and later brightness changes act on the latest
     * activity.
     */
    public static BatterySaveHelper getInstance(Activity activity, MenuItem menuItem) {
        if (instance == null)
            instance = new BatterySaveHelper();

        instance.activity = activity;
        instance.menuItem = menuItem;

        instance.colorizeMenuItem();

        return instance;
    }

    private void setBrightnessFull() {
        WindowHelper.setBrightness(activity, true);
    }

    public void cyclePause() {
        activate(false);
    }

    public void cycleResume() {
        // Unlike push, this does not check the telemetry session state before starting.
        if (shouldActive) {
            activate(true);
        }
    }

    public void cycleStop() {
        activate(false);
    }

    public void onPause() {
        activate(false);
    }

    public void onResume() {
        if (shouldActive) {
            activate(true);
        }
    }

    public void push() {
        shouldActive = !shouldActive;

        // Turning the saver on starts the loop only when the session is RESUMED. Otherwise it just
        // recolours the item and keeps full brightness.
        if (shouldActive && telemetry.isState(SessionState.RESUMED)) {
            activate(true);
        } else {
            activate(false);
        }
    }
}
