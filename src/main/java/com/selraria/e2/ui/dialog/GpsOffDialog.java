/*
 * Prompt about location settings with OK and cancel buttons. Confirming opens the system
 * location-source settings screen through the dialog's context.
 */
package com.selraria.e2.ui.dialog;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.selraria.e2.R;

public class GpsOffDialog extends BaseDialog {

    public GpsOffDialog(Context context) {
        super(context);
        setTitleRes(R.string.settings_location_ios);
        setBtnPosTextRes(R.string.other_ok);
        setBtnNegTextRes(R.string.other_cancel);
    }

    private void startLocationSettings() {
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        context.startActivity(intent);
    }

    @Override
    protected void btnPosAction() {
        startLocationSettings();
    }
}
