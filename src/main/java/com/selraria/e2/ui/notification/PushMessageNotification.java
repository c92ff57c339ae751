/*
 * A dismissible notification with a caller-given title. Every instance posts under id 3, so a
 * newer push replaces the one shown before.
 */
package com.selraria.e2.ui.notification;

import android.content.Context;

public class PushMessageNotification extends KayakNotification {
    public PushMessageNotification(Context context, String title) {
        super(context);

        setTitle(title);
    }

    @Override
    protected String getChannelId() {
        return "PushMessageNotification";
    }

    @Override
    public int getNotificationId() {
        return getIds().get(PUSH_MESSAGE);
    }
}
