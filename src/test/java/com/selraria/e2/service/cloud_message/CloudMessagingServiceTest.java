/*
 * Starts CloudMessagingService under Robolectric with a messaging intent carrying a text, then
 * checks the posted notification's title and the activity its tap opens.
 */
package com.selraria.e2.service.cloud_message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.selraria.e2.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A push message delivered through the Firebase stand-in shows its notification, which opens
 * MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudMessagingServiceTest {

    @Test
    public void pushMessageShowsNotificationOpeningMainActivity() {
        Context context = RuntimeEnvironment.getApplication();
        // The action is the one Firebase messaging services receive; the text goes in the extra
        // named message.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").putExtra("message", "New plan from your coach");

        // create, then startCommand with flags 0 and start id 1, hands the intent to the service.
        Robolectric.buildService(CloudMessagingService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("New plan from your coach", shadowOf(notification).getContentTitle());
        // getSavedIntent gives the intent stored in the PendingIntent, whose component must be
        // MainActivity.
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
    }
}
