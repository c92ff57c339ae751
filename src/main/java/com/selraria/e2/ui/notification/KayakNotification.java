/*
 * Builds and posts Android notifications whose channel, id and message come from subclasses. The
 * constructor gets the notification manager, creates a builder on the subclass channel and sets
 * the app name as the default title. Setters only store values until showNotification runs. That
 * call pushes icon, title, text and content intent into the builder, builds the notification,
 * applies setFlags, creates the channel on API 26 and above, and posts it under the subclass id. A
 * static map ties each notification key to its fixed integer id.
 */
package com.selraria.e2.ui.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;

import com.selraria.e2.R;
import com.selraria.e2.ui.activity.MainActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

abstract public class KayakNotification {

    /**
     * These keys index the ids map, and each subclass picks one key to get its notification id.
     */
    protected static final String ERGOMETER_RUNNING = "notification_ergometer_running";
    protected static final String OUTDOOR_RUNNING = "notification_outdoor_running";
    protected static final String PUSH_MESSAGE = "notification_push_message";

    /**
     * Wrapped as unmodifiable, so callers of getIds cannot change the key-to-id mapping.
     */
    private static final Map<String, Integer> ids;

    static {
        final Map<String, Integer> map = new HashMap<String, Integer>();
        map.put(ERGOMETER_RUNNING, 1);
        map.put(OUTDOOR_RUNNING, 2);
        map.put(PUSH_MESSAGE, 3);
        ids = Collections.unmodifiableMap(map);
    }

    protected Context context;
    /**
     * Stays null until showNotification first builds it, so getNotification returns null before
     * that call.
     */
    protected Notification notification;

    private NotificationManager notificationManager;
    private NotificationCompat.Builder mBuilder;

    private String title = null;
    private String message = null;

    private int smallIconRes = R.drawable.notification_icon;

    protected Class<? extends Activity> launchedActivity = MainActivity.class;

    /**
     * Added to the intent only on the stack path of getIntent.
     */
    private List<Integer> intentFlags = new ArrayList<Integer>();

    public KayakNotification(Context context) {
        this.context = context;

        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // getChannelId is called here, during base construction, so a subclass override runs
        // before the subclass's own fields are set. The overrides shown return constants.
        mBuilder = new NotificationCompat.Builder(context, getChannelId());

        // Default title; a later setTitle replaces it before the next showNotification.
        setTitle(R.string.app_name);
    }

    /**
     * Cancels every mapped id (1, 2 and 3), whichever subclass posted it.
     */
    public static void cancelAllNotification(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        for (Integer notificationId : KayakNotification.getIds().values()) {
            notificationManager.cancel(notificationId);
        }
    }

    private void createNotificationChannelIfNeeded() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(getChannelId(),
                    getChannelName(),
                    NotificationManager.IMPORTANCE_DEFAULT);

            notificationManager.createNotificationChannel(channel);
        }
    }

    private String getChannelName() {
        return context.getString(R.string.app_name);
    }

    public static Map<String, Integer> getIds() {
        return ids;
    }

    /**
     * Order matters: the builder is filled before build, and setFlags then edits the built object.
     * The channel is created before showNotification calls notify.
     */
    private void initNotification(boolean isUseStack) {
        mBuilder.setSmallIcon(this.smallIconRes);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(message);
        mBuilder.setContentIntent(initPendingIntent(isUseStack));

        notification = mBuilder.build();
        setFlags();

        createNotificationChannelIfNeeded();
    }

    protected void addIntentFlags(int... intentFlags) {
        for (int intentFlag : intentFlags) {
            this.intentFlags.add(intentFlag);
        }
    }

    public void cancelNotification() {
        this.notificationManager.cancel(getNotificationId());
    }

    abstract protected String getChannelId();

    /**
     * With true, builds an explicit intent to launchedActivity that carries the collected flags.
     * With false, returns the package launch intent, which ignores both launchedActivity and
     * intentFlags.
     */
    protected Intent getIntent(boolean isUseStack) {
        if (isUseStack) {
            Intent intent = new Intent(context, launchedActivity);

            for (int flag : this.intentFlags) {
                intent.addFlags(flag);
            }

            return intent;

        } else {
            PackageManager packageManager = context.getPackageManager();
            return packageManager.getLaunchIntentForPackage(context.getPackageName());
        }
    }

    public Notification getNotification() {
        return notification;
    }

    public abstract int getNotificationId();

    /**
     * @param isUseStack - whether the intent is launched through a task stack with its parent activities
     * @return pending intent
     */
    protected PendingIntent initPendingIntent(boolean isUseStack) {
        Intent intent = getIntent(isUseStack);
        PendingIntent pendingIntent;

        if (isUseStack) {
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(launchedActivity);
            // Adds the Intent that starts the Activity to the top of the stack.
            stackBuilder.addNextIntent(intent);
            // Every PendingIntent here uses request code 0 with FLAG_UPDATE_CURRENT, so a matching
            // earlier PendingIntent gets its extras replaced instead of a new one being created.
            pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        } else {
            pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return pendingIntent;
    }

    protected void setFlags() {
        // Plain assignment replaces whatever flags the builder set, leaving only auto-cancel, so a
        // tap dismisses the notification.
        this.notification.flags = Notification.FLAG_AUTO_CANCEL;
    }

    /**
     * Read only when the content intent is built, so it must be set before showNotification.
     */
    public void setLaunchedActivity(Class launchedActivity) {
        this.launchedActivity = launchedActivity;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSmallIcon(int smallIconRes) {
        this.smallIconRes = smallIconRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitle(int titleRes) {
        // Resolves the string right away with the stored context.
        setTitle(context.getResources().getString(titleRes));
    }

    /**
     * The notification is rebuilt on each call, so earlier setter changes apply. Posting again
     * under the same id replaces the visible notification.
     */
    public void showNotification(boolean isUseStack) {
        initNotification(isUseStack);
        this.notificationManager.notify(getNotificationId(), this.notification);
    }
}
