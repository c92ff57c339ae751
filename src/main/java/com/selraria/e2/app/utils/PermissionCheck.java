/*
 * Requests fine location permission from a LocationCheckActivity and later tells a listener when
 * the result came back with no rationale needed. requestLocationPermission stores the listener in
 * a static field and sends request code 1. The activity must forward its permission result to
 * handlePermissionGrantedOrNeverAskAgain, which checks that code and calls the stored listener.
 */
package com.selraria.e2.app.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.selraria.e2.ui.activity.LocationCheckActivity;

public class PermissionCheck {
    private static final String PERMISSION_FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private static final int CODE_LOCATION = 1;

    /**
     * Static and replaced by each request, so only the listener from the latest request is
     * notified.
     */
    private static PermissionGrantedListener permissionGrantedListener;

    public static void handlePermissionGrantedOrNeverAskAgain(LocationCheckActivity activity, int requestCode, @NonNull String[] permissions) {
        if (requestCode == CODE_LOCATION) {
            if (0 < permissions.length) {
                // shouldShowRequestPermissionRationale returns false both after a grant and after
                // the user chose never to be asked again, hence the listener's name. Only the
                // first permission of the result is checked.
                boolean showRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0]);

                if (!showRationale && permissionGrantedListener != null) {
                    permissionGrantedListener.onPermissionGrantedOrNeverAskAgain();
                }
            }
        }
    }

    public static boolean hasFineLocationPermission(Context context) {
        return isPermissionGranted(context, PERMISSION_FINE_LOCATION);
    }

    private static boolean isPermissionGranted(Context context, String permission) {
        // A null context counts as not granted.
        return context != null && ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static void requestLocationPermission(LocationCheckActivity activity, PermissionGrantedListener listener) {
        PermissionCheck.permissionGrantedListener = listener;

        requestPermission(activity, PERMISSION_FINE_LOCATION, CODE_LOCATION);
    }

    private static void requestPermission(LocationCheckActivity activity, String permission, int code) {
        String[] permissionList = new String[1];
        permissionList[0] = permission;

        ActivityCompat.requestPermissions(activity, permissionList, code);
    }

    public interface PermissionGrantedListener {
        void onPermissionGrantedOrNeverAskAgain();
    }

}
