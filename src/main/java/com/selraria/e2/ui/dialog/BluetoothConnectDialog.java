/*
 * Progress dialog with fixed Bluetooth-connecting title and message.
 */
package com.selraria.e2.ui.dialog;

import android.content.Context;

import com.selraria.e2.R;

public class BluetoothConnectDialog extends KayakProgressDialog {

    public BluetoothConnectDialog(Context context) {
        super(context);
        String title = context.getString(R.string.dialog_title_bluetooth_connecting);
        String msg = context.getString(R.string.dialog_message_bluetooth_connecting);
        setTitle(title);
        setMessage(msg);
        // Blocks both the back key and outside touches from closing it while connecting.
        setCancelable(false);
    }
}
