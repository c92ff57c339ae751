/*
 * Turns each incoming Firebase data message into a local notification: the "message" entry of the
 * data payload is passed, with the application's base context, to PushMessageNotification and
 * shown.
 */
package com.selraria.e2.service.cloud_message;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selraria.e2.app.SelraRia;
import com.selraria.e2.ui.notification.PushMessageNotification;

public class CloudMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        String message = remoteMessage.getData().get("message");
        PushMessageNotification push = new PushMessageNotification(SelraRia.baseContext, message);
        push.showNotification(true);
    }
}
