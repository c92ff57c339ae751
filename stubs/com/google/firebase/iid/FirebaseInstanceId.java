package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Firebase's FirebaseInstanceId (no served version fits this build): the token is a
 * random id made on the first getToken() and kept in SharedPreferences, so it stays the same
 * until the app's data is cleared. Like the real one, making a token starts the app's
 * FirebaseInstanceIdService (action {@link #ACTION_TOKEN}), whose onTokenRefresh sends it on.
 */
public class FirebaseInstanceId {

    public static final String ACTION_TOKEN = "com.google.firebase.INSTANCE_ID_EVENT";
    private static final String PREFERENCES = "firebase_instance_id";
    private static final String KEY_TOKEN = "token";
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** The real library takes the context from its init provider; the stand-in from the running app. */
    public synchronized String getToken() {
        Context context = ActivityThread.currentApplication();
        SharedPreferences preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        String token = preferences.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            preferences.edit().putString(KEY_TOKEN, token).commit();
            context.startService(new Intent(ACTION_TOKEN).setPackage(context.getPackageName()));
        }
        return token;
    }
}
