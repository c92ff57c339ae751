/*
 * Checks whether the device has a connected network through the system ConnectivityManager and
 * logs the outcome to LogManager, naming the network type when a connection exists.
 */
package com.selraria.e2.service.server;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.selraria.e2.app.SelraRia;
import com.selraria.e2.service.manager.LogManager;

public class InternetCheck {

    /**
     * Maps a ConnectivityManager type constant to a log label, and any type other than mobile or
     * wifi is logged as its decimal number.
     */
    private static String getNetworkType(int networkTypeInt) {

        String networkTypeText;

        switch (networkTypeInt)
        {
            case ConnectivityManager.TYPE_MOBILE:
                networkTypeText = "mobile";
                break;
            case ConnectivityManager.TYPE_WIFI:
                networkTypeText = "wifi";
                break;
            default:
                networkTypeText = String.valueOf(networkTypeInt);
                break;
        }

        return networkTypeText;

    }

    /**
     * Reads the global SelraRia.baseContext, so that context must be set before the first call,
     * and every call writes one log entry.
     */
    public static boolean isAvailable() {

        ConnectivityManager cm =
                (ConnectivityManager) SelraRia.baseContext.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // A null active network counts as disconnected, and testing for null first keeps
        // isConnected from being called on null.
        boolean isConnected = (activeNetwork != null &&
                activeNetwork.isConnected());

        String message;
        LogManager logManager = LogManager.getInstance();
        if (isConnected) {
            // activeNetwork is non-null here because isConnected can only be true when it was
            // non-null.
            message = "useInternet: " + getNetworkType(activeNetwork.getType());
            logManager.logEvent(message);
        } else {
            logManager.logEvent("no internet");
        }

        return isConnected;
    }
}
