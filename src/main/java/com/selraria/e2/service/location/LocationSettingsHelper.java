/*
 * Checks through Play services whether the device location settings satisfy LocationService's
 * shared request, and routes the outcome to one static SettingsCallback. checkSettings stores the
 * callback, then reports success or the failure exception to it. The activity can pass that
 * exception to handleResolution, which shows the system settings dialog with request code 100 when
 * the status is RESOLUTION_REQUIRED. The activity must then forward its onActivityResult here, and
 * onSuccess is called when code 100 returns RESULT_OK.
 */
package com.selraria.e2.service.location;

import android.app.Activity;
import android.content.IntentSender;
import android.support.annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.selraria.e2.app.log.AppLog;
import com.selraria.e2.ui.activity.LocationCheckActivity;

public class LocationSettingsHelper {

    /**
     * Holds the callback from the latest checkSettings call until the next one replaces it; both
     * Task listeners and onActivityResult read this field rather than the argument.
     */
    private static SettingsCallback listener;

    public static void onActivityResult(int requestCode, int resultCode) {
        final int REQUEST_CHECK_SETTINGS = 100;
        // A cancelled dialog or any other request code produces no callback at all.
        if (requestCode == REQUEST_CHECK_SETTINGS) {
            if (resultCode == Activity.RESULT_OK) {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        }
    }

    public static void handleResolution(Activity activity, Exception exception) {
        int REQUEST_CHECK_SETTINGS = 100;
        // Any other exception type or status code is ignored, so the caller receives no further
        // signal.
        if (exception instanceof ApiException) {
            switch (((ApiException) exception).getStatusCode()) {
                case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                    try {
                        ResolvableApiException resolvable = (ResolvableApiException) exception;
                        resolvable.startResolutionForResult(activity, REQUEST_CHECK_SETTINGS);
                    } catch (IntentSender.SendIntentException e) {
                        AppLog.log("LOCATION", "locationSettingsExc", e);
                    }
                    break;
            }
        }
    }

    public static void checkSettings(LocationCheckActivity activity, final SettingsCallback callback) {
        listener = callback;
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(LocationService.getLocationRequest());
        // The check runs asynchronously; the callback fires later on success or failure, not
        // before this method returns.
        final Task<LocationSettingsResponse> result = LocationServices.getSettingsClient(activity).checkLocationSettings(builder.build());
        result.addOnSuccessListener(new OnSuccessListener<LocationSettingsResponse>() {
            @Override
            public void onSuccess(LocationSettingsResponse response) {
                listener.onSuccess();
            }
        });
        result.addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Exception error) {
                listener.onError(error);
            }
        });
    }

    public interface SettingsCallback {
        void onSuccess();

        void onError(Exception error);
    }
}
