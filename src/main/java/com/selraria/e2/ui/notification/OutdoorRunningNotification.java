/*
 * Supplies a sticky notification whose message is the outdoor-running string, through one lazily
 * created shared instance.
 */
package com.selraria.e2.ui.notification;

import android.content.Context;

import com.selraria.e2.R;

public class OutdoorRunningNotification extends StickyNotification {
    private static OutdoorRunningNotification instance;

    protected OutdoorRunningNotification(Context context) {
        super(context);
    }

    /**
     * Not synchronized, and it keeps the first caller's context. The constructor is protected, so
     * subclasses can still create further instances.
     */
    public static OutdoorRunningNotification getInstance(Context context) {
        if (instance == null)
            instance = new OutdoorRunningNotification(context);
        return instance;
    }

    @Override
    protected String getChannelId() {
        return "OutdoorRunningNotification";
    }

    @Override
    protected int getMessageRes() {
        return R.string.notification_title_outdoor_running;
    }

    @Override
    public int getNotificationId() {
        // Posts under id 2, the value mapped to OUTDOOR_RUNNING.
        return getIds().get(OUTDOOR_RUNNING);
    }
}
