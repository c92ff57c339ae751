/*
 * Bluetooth-disconnect prompt with fixed title and message, default yes/no buttons and an empty
 * positive hook.
 */
package com.selraria.e2.ui.dialog;

import android.content.Context;

import com.selraria.e2.R;

public class BluetoothDisconnectDialog extends BaseDialog {

    public BluetoothDisconnectDialog(Context context) {
        super(context);
        setTitleRes(R.string.dialog_title_bluetooth_disconnect);
        setMessageRes(R.string.dialog_message_bluetooth_disconnect);
    }

    @Override
    protected void btnPosAction() {
    }
}
