/*
 * Base for ongoing notifications that the user cannot swipe away. The message comes from a
 * subclass string resource. The tap intent points at an existing task of this app when one is
 * found, and at the app's launch intent otherwise.
 */
package com.selraria.e2.ui.notification;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.util.List;

abstract class StickyNotification extends KayakNotification {
    StickyNotification(Context context) {
        super(context);

        addIntentFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
    }

    protected abstract int getMessageRes();

    @Override
    protected PendingIntent initPendingIntent(boolean isUseStack) {
        Intent intent;
        String packageName = context.getPackageName();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        // Starts from the package launch intent. The isUseStack argument plays no part in this
        // override.
        intent = getIntent(false);

        // On Lollipop and above it asks for this app's own tasks. Older versions scan up to 1024
        // recent tasks of any package, filtered by package name below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final List<ActivityManager.AppTask> taskList = am.getAppTasks();

            // The loop does not stop on a match, so the last matching task wins. If none matches,
            // intent stays the app's launch intent.
            if (!taskList.isEmpty()) {
                for (int i = 0; i < taskList.size(); i++) {
                    ActivityManager.AppTask task = taskList.get(i);

                    if (task.getTaskInfo().baseIntent.getComponent().getPackageName().equals(packageName)) {
                        intent = task.getTaskInfo().baseIntent;
                        // Replaces all flags on the task's base intent with NEW_TASK alone, which
                        // the PendingIntent needs when it starts from outside an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }
            }
        } else {
            final List<ActivityManager.RecentTaskInfo> taskList = am.getRecentTasks(1024, 0);

            if (!taskList.isEmpty()) {
                for (int i = 0; i < taskList.size(); i++) {
                    ActivityManager.RecentTaskInfo task = taskList.get(i);

                    if (task.baseIntent.getComponent().getPackageName().equals(packageName)) {
                        intent = task.baseIntent;
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                }
            }
        }

        return PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    protected void setFlags() {
        // Sets flags by OR, so the builder's flags stay and no auto-cancel is added. The
        // notification then remains until cancelNotification removes it.
        notification.flags |= Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT;
    }

    public void showNotification() {
        // The message is read again on every call. The true passed on is ignored by this class's
        // initPendingIntent.
        setMessage(context.getString(getMessageRes()));

        showNotification(true);
    }
}
