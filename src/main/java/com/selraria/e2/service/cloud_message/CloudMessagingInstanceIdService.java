/*
 * Keeps the server's copy of the Firebase push token in step with the device. When Firebase
 * reports a refreshed token, uploadToken sends the live token through UserManager and, only if
 * that upload reports success, stores it as the last token in a private SharedPreferences file.
 * isTokenChanged compares that stored value with the live token, and deleteToken wipes the stored
 * value.
 */
package com.selraria.e2.service.cloud_message;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.selraria.e2.app.SelraRia;
import com.selraria.e2.service.manager.UserManager;

public class CloudMessagingInstanceIdService extends FirebaseInstanceIdService {

    private static final String DB_PUSH = "CloudMessagingPreferences";
    private static final String KEY_PUSH_TOKEN = "push_token";

    @Override
    public void onTokenRefresh() {
        uploadToken();
    }

    public static void deleteToken() {
        // Clearing the whole preferences file removes the stored token, so a later isTokenChanged
        // compares the live token against the empty default.
        getSharedPreferences().edit().clear().apply();
    }

    public static String getCurrentToken() {
        return FirebaseInstanceId.getInstance().getToken();
    }

    public static String getLastToken() {
        return getSharedPreferences().getString(KEY_PUSH_TOKEN, "");
    }

    private static SharedPreferences getSharedPreferences() {
        Context context = SelraRia.baseContext;
        return context.getSharedPreferences(DB_PUSH, Context.MODE_PRIVATE);
    }

    /**
     * The stored default is an empty string, so this is true before any successful upload and also
     * whenever the live token is null.
     */
    public static boolean isTokenChanged() {
        return !getLastToken().equals(getCurrentToken());
    }

    public static void setLastToken(String pushId) {
        // commit writes synchronously, unlike the apply used by deleteToken.
        getSharedPreferences().edit().putString(KEY_PUSH_TOKEN, pushId).commit();
    }

    public static void uploadToken() {
        if (getCurrentToken() == null) {
            return;
        }
        if (UserManager.getInstance().uploadPushId(getCurrentToken())) {
            setLastToken(getCurrentToken());
        }
    }
}
