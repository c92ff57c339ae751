/*
 * Runs device discovery two ways at once on Lollipop and later. A BLE scan filtered to the
 * connection's service UUID reports to the caller's ScanCallback. A classic discovery sends
 * ACTION_FOUND broadcasts, which reach the DeviceFoundListener through a receiver registered for
 * the duration of the scan. Older platforms use startLeScan with the LeScanCallback and no filter.
 * Scan starts and stops are skipped while BluetoothUtils.isBluetoothOn is false.
 */
package com.selraria.e2.service.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.ParcelUuid;

import com.selraria.e2.app.SelraRia;

import java.util.ArrayList;
import java.util.List;

public class BluetoothScanner {

    private static BluetoothScanner instance;
    private BluetoothAdapter adapter;
    private ScanSettings scanSettings;
    private List<ScanFilter> scanFilters;
    private BluetoothLeScanner leScanner;
    private BroadcastReceiver deviceReceiver;
    private IntentFilter intentFilter;
    /**
     * Tracks registration so that unregisterReceiver is only called for a receiver that was
     * registered.
     */
    private boolean receiverRegistered;
    private DeviceFoundListener deviceFoundListener;

    private BluetoothScanner(BluetoothAdapter adapter) {
        // The listener is only called while Bluetooth counts as on, which also requires the fine
        // location permission.
        deviceReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, final Intent intent) {
                final String action = intent.getAction();
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    final BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (BluetoothUtils.isBluetoothOn(SelraRia.baseContext) && deviceFoundListener != null) {
                        deviceFoundListener.onBluetoothDeviceFound(device);
                    }
                }
            }
        };
        this.adapter = adapter;
        initScanner();
    }

    /**
     * Singleton; the adapter from the first call is kept and later arguments are ignored.
     */
    public static BluetoothScanner getInstance(BluetoothAdapter adapter) {
        if (instance == null) {
            instance = new BluetoothScanner(adapter);
        }
        return instance;
    }

    /**
     * On older platforms leScanner, scanFilters and scanSettings stay null, and scan uses the
     * adapter's LeScanCallback methods instead.
     */
    private void initScanner() {
        if (isLollipopOrLater() && adapter != null) {
            leScanner = adapter.getBluetoothLeScanner();
            buildScanFilters();
            scanSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
        }
    }

    /**
     * Passing true always registers and sets the flag; passing false unregisters only when the
     * flag is set, so a stop without a prior start does nothing here.
     */
    private void registerDeviceReceiver(boolean isInitiated) {
        if (intentFilter == null) {
            intentFilter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        }
        if (isInitiated) {
            SelraRia.baseContext.registerReceiver(deviceReceiver, intentFilter);
            receiverRegistered = true;
        } else if (receiverRegistered){
            SelraRia.baseContext.unregisterReceiver(deviceReceiver);
            receiverRegistered = false;
        }
    }

    private void buildScanFilters() {
        ScanFilter scanFilter;
        scanFilters = new ArrayList<>();
        if (isLollipopOrLater()) {
            ParcelUuid uuid = new ParcelUuid(BluetoothConnection.SERVICE_UUID);
            scanFilter = new ScanFilter.Builder().setServiceUuid(uuid).build();
            scanFilters.add(scanFilter);
        }
    }

    private boolean isLollipopOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    // Device scan callback.
    public interface DeviceFoundListener {
        void onBluetoothDeviceFound(BluetoothDevice device);
    }

    void setDeviceFoundListener(DeviceFoundListener listener) {
        deviceFoundListener = listener;
    }

    /**
     * initScanner is retried when leScanner is null, since the adapter may not have supplied a
     * scanner when this object was built. The stop call must pass the same callback objects as the
     * start call for the scan to end.
     */
    void scan(boolean enable, BluetoothAdapter.LeScanCallback callback, ScanCallback leCallback) {
        if (BluetoothUtils.isBluetoothOn(SelraRia.baseContext)) {
            registerDeviceReceiver(enable);
            if (enable) {
                if (isLollipopOrLater()) {
                    if (leScanner == null) {
                        initScanner();
                    }
                    leScanner.startScan(scanFilters, scanSettings, leCallback);
                    adapter.startDiscovery();
                } else {
                    adapter.startLeScan(callback);
                }
            } else {
                if (isLollipopOrLater()) {
                    if (leScanner == null) {
                        initScanner();
                    }
                    leScanner.stopScan(leCallback);
                } else {
                    adapter.stopLeScan(callback);
                }
            }
        }
    }
}
