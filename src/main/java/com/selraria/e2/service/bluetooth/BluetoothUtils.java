/*
 * Static helpers that sort the adapter's state into one of four strings and derive the on/off
 * check from that string.
 */
package com.selraria.e2.service.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;

import com.selraria.e2.app.utils.PermissionCheck;

public class BluetoothUtils {

    static BluetoothManager getBluetoothManager(Context context) {
        return (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    /**
     * True only when the adapter exists, the fine location permission is granted and the adapter
     * is enabled; every other case maps to a different state string.
     */
    public static boolean isBluetoothOn(Context context) {

        return "bluetooth_on".equals(getBluetoothState(context));

    }

    public static void enableBluetooth(Context context) {
        Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        context.startActivity(enableIntent);
    }

    /**
     * Permission is checked before the enabled flag, so a disabled adapter without permission
     * reports the permission state rather than bluetooth_off.
     */
    public static String getBluetoothState(Context context) {
        String state;
        BluetoothManager bluetoothManager = getBluetoothManager(context);
        if (bluetoothManager != null && bluetoothManager.getAdapter() != null) {
            BluetoothAdapter adapter = bluetoothManager.getAdapter();
            if (PermissionCheck.hasFineLocationPermission(context)) {
                if (adapter.isEnabled()) {
                    state = "bluetooth_on";
                } else {
                    state = "bluetooth_off";
                }
            } else {
                state = "bluetooth_no_location_permission";
            }
        } else {
            state = "bluetooth_not_supported";
        }

        return state;
    }
}
