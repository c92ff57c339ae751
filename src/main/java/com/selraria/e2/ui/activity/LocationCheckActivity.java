package com.selraria.e2.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;

import com.selraria.e2.app.utils.PermissionCheck;
import com.selraria.e2.service.location.LocationSettingsHelper;

/**
 * Base for screens that host the training choice. Location permission and location settings
 * results are handed back to PermissionCheck and LocationSettingsHelper.
 */
public abstract class LocationCheckActivity extends BaseActivity {

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super keeps handing results to the fragments that asked for them.
        super.onActivityResult(requestCode, resultCode, data);
        LocationSettingsHelper.onActivityResult(requestCode, resultCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionCheck.handlePermissionGrantedOrNeverAskAgain(this, requestCode, permissions);
    }
}
