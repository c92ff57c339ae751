package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

/**
 * Stand-in for Firebase's FirebaseMessagingService: a plain Service; each start (action
 * com.google.firebase.MESSAGING_EVENT) hands the intent's extras as one RemoteMessage to
 * onMessageReceived, which the app overrides.
 */
public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            onMessageReceived(new RemoteMessage(extras == null ? new Bundle() : extras));
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
