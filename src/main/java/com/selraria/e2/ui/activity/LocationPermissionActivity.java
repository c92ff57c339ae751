package com.selraria.e2.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.selraria.e2.R;
import com.selraria.e2.app.utils.PermissionCheck;
import com.selraria.e2.model.training.Training;
import com.selraria.e2.ui.utils.AppLinkHelper;

/**
 * Shown when location permission was refused for a training: tells why the chosen training needs
 * it, asks again or opens the app's settings, and goes back to the training choice once it is
 * granted.
 */
public class LocationPermissionActivity extends LocationCheckActivity
        implements PermissionCheck.PermissionGrantedListener, View.OnClickListener {

    public static void startLocationPermissionActivity(Context context, String trainingEnvironmentType) {
        Intent intent = new Intent(context, LocationPermissionActivity.class);
        intent.putExtra(Training.KEY_ENVIRONMENT_TYPE, trainingEnvironmentType);
        context.startActivity(intent);
    }

    private void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    @Override
    protected int getContentView() {
        return R.layout.activity_location_permission;
    }

    @Override
    protected void initUi() {
        setHomeButtonEnabled(true);

        TextView tvInfo = (TextView) findViewById(R.id.tvInfo);
        tvInfo.setText("outdoor".equals(getIntent().getStringExtra(Training.KEY_ENVIRONMENT_TYPE))
                ? R.string.location_permission_outdoor : R.string.location_permission_ergometer);

        AppLinkHelper.linkText((TextView) findViewById(R.id.tvLink), new AppLinkHelper.LinkHelper[]{
                new AppLinkHelper.LinkHelper(getString(R.string.location_permission_settings_text)),
                new AppLinkHelper.LinkHelper(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        openAppSettings();
                    }
                }, getString(R.string.location_permission_settings_link),
                        ContextCompat.getColor(this, R.color.colorAccent))
        });

        findViewById(R.id.btnAllow).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        PermissionCheck.requestLocationPermission(this, this);
    }

    /**
     * Also reached after "never ask again", so the permission is checked once more.
     */
    @Override
    public void onPermissionGrantedOrNeverAskAgain() {
        if (PermissionCheck.hasFineLocationPermission(this)) {
            finish();
        }
    }

    /**
     * Covers the way back from the app's settings.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onPermissionGrantedOrNeverAskAgain();
    }
}
