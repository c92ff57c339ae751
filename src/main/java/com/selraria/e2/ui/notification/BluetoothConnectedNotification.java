/*
 * Supplies a sticky notification whose message is the Bluetooth-connected string, through one
 * lazily created shared instance.
 */
package com.selraria.e2.ui.notification;

import android.content.Context;

import com.selraria.e2.R;

public class BluetoothConnectedNotification extends StickyNotification {
    private static BluetoothConnectedNotification instance;

    private BluetoothConnectedNotification(Context context) {
        super(context);
    }

    /**
     * Not synchronized, and the context given on the first call is kept for every later call.
     */
    public static BluetoothConnectedNotification getInstance(Context context) {
        if (instance == null)
            instance = new BluetoothConnectedNotification(context);
        return instance;
    }

    @Override
    protected String getChannelId() {
        return "BluetoothConnectedNotification";
    }

    @Override
    protected int getMessageRes() {
        return R.string.notification_title_bluetooth_connected;
    }

    @Override
    public int getNotificationId() {
        // Uses the id stored under ERGOMETER_RUNNING (1), so posting this replaces, and cancelling
        // it removes, any notification shown under that same id.
        return getIds().get(ERGOMETER_RUNNING);
    }
}
