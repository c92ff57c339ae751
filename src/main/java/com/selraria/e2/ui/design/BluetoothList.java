/*
 * Shows Bluetooth devices found by a timed scan, with a progress bar, an empty-state message and
 * an optional external button whose text and action follow the scan state. refresh starts
 * discovery when Bluetooth is on, or else shows the off or not-supported state. Discovery clears
 * the list, starts a scan through the shared BluetoothConnection and arms a timeout that calls
 * stop. Results from the LE callback, the Lollipop ScanCallback and the connection's device
 * listener all go to addDeviceToList. Choosing a device stops the scan before the caller's
 * listener runs.
 */
package com.selraria.e2.ui.design;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.selraria.e2.R;
import com.selraria.e2.service.bluetooth.BluetoothConnection;
import com.selraria.e2.service.bluetooth.BluetoothScanner;
import com.selraria.e2.service.bluetooth.BluetoothUtils;
import com.selraria.e2.service.manager.ErgometerManager;
import com.selraria.e2.ui.activity.BluetoothActivity;
import com.selraria.e2.ui.adapter.BluetoothListAdapter;

import java.util.ArrayList;
import java.util.List;

public class BluetoothList extends CustomUi implements BluetoothScanner.DeviceFoundListener {
    /**
     * Milliseconds before timeoutRunnable ends a scan.
     */
    private final static int BLUETOOTH_SCAN_TIMEOUT = 5000;

    /**
     * State codes for handleState; each one maps to a stateBluetooth method that sets the progress
     * bar, button and empty text.
     */
    private final static int STATE_BLUETOOTH_OFF = 0;
    private final static int STATE_BLUETOOTH_FOUND = 1;
    private final static int STATE_BLUETOOTH_SCANNING_START = 2;
    private final static int STATE_BLUETOOTH_SCANNING_STOP = 3;
    private final static int STATE_BLUETOOTH_NOT_SUPPORTED = 4;

    private LinearLayout llList;
    private ContentLoadingProgressBar progressBar;
    private RecyclerViewEmptySupport recyclerView;
    private LinearLayoutManager layoutManager;
    private BluetoothListAdapter bluetoothListAdapter;
    private BluetoothConnection bluetooth;
    private ScanCallback scanCallback;
    private Button btnBluetooth;
    /**
     * Set while a scan runs so discoverBluetoothDevices ignores repeat calls; only stop clears it.
     */
    private boolean isDiscovering;

    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            addDeviceToList(device);
        }
    };

    /**
     * Replaced with a new list each time discovery starts, so entries from an earlier scan are
     * dropped.
     */
    private List<BluetoothDevice> bluetoothDeviceList;

    /**
     * Runs after CustomUi's constructor has inflated the layout and called initUi, so recyclerView
     * is already bound when initRecyclerView uses it. Field initializers such as handler have also
     * run by this point.
     */
    public BluetoothList(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRecyclerView();
        initScanCallBack();
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.view_bluetooth_list;
    }

    @Override
    protected void initUi() {
        llList = (LinearLayout) getChildAt(0);
        // Child 0 of the list layout is not bound; the progress bar is taken at index 1 and the
        // list at index 2.
        progressBar = (ContentLoadingProgressBar) llList.getChildAt(1);
        recyclerView = (RecyclerViewEmptySupport) llList.getChildAt(2);
    }

    @Override
    public void onBluetoothDeviceFound(BluetoothDevice device) {
        addDeviceToList(device);
    }

    /**
     * Skips devices with no name, and a name that matches an earlier entry is not added again, so
     * two devices with the same name show once. The repaint is posted to handler, so the view
     * changes run on the thread that created this view whichever thread delivers the result.
     */
    private void addDeviceToList(BluetoothDevice device) {
        if (device != null && device.getName() != null) {
            boolean isIncluded = false;
            //Check if already added to the list
            for (BluetoothDevice savedDevice : bluetoothDeviceList) {
                if (savedDevice != null && savedDevice.getName().equals(device.getName())) {
                    isIncluded = true;
                    break;
                }
            }
            if (!isIncluded) bluetoothDeviceList.add(device);
            if (bluetoothDeviceList.size() > 0) {
                handler.post(new Runnable() {
                    @Override public void run() {
                        handleState(STATE_BLUETOOTH_FOUND);
                    }
                });
            }
        }
    }

    /**
     * Created during construction, so it posts to the looper of the thread that built the view.
     */
    private Handler handler = new Handler();

    private void discoverBluetoothDevices() {
        if (!isDiscovering) {
            isDiscovering = true;
            bluetoothDeviceList = new ArrayList<>();
            // The adapter gets the empty list first, so old rows disappear as the scan starts.
            bluetoothListAdapter.refresh(bluetoothDeviceList);
            handleState(STATE_BLUETOOTH_SCANNING_START);

            bluetooth.startScan(leScanCallback, scanCallback);
            // stop removes this callback, so a scan ended early leaves no old timeout to cut short
            // the next scan.
            handler.postDelayed(timeoutRunnable, BLUETOOTH_SCAN_TIMEOUT);
        }
    }

    private void handleState(int state) {
        // The list container is made visible for every state, including off and not supported.
        llList.setVisibility(VISIBLE);
        switch (state) {
            case STATE_BLUETOOTH_OFF:
                stateBluetoothOff();
                break;
            case STATE_BLUETOOTH_FOUND:
                stateBluetoothFound();
                break;
            case STATE_BLUETOOTH_SCANNING_START:
                stateBluetoothScanningStart();
                break;
            case STATE_BLUETOOTH_SCANNING_STOP:
                stateBluetoothScanningStop();
                break;
            case STATE_BLUETOOTH_NOT_SUPPORTED:
                stateBluetoothNotSupported();
                break;
        }
    }

    private void initRecyclerView() {
        bluetooth = BluetoothConnection.getInstance(context);
        bluetooth.setDeviceFoundListener(this);

        layoutManager = new LinearLayoutManager(context);
        recyclerView.getRecyclerView().setLayoutManager(layoutManager);
        // The cast needs this view to be created with a BluetoothActivity as its context; any
        // other context throws ClassCastException here.
        bluetoothListAdapter = new BluetoothListAdapter((BluetoothActivity) context);
        recyclerView.setAdapter(bluetoothListAdapter);
    }

    /**
     * On older versions scanCallback stays null, and startScan and stopScan receive null for it.
     */
    private void initScanCallBack() {
        // ScanCallback is only available from Lollipop on
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            scanCallback = new ScanCallback() {
                @Override
                public void onBatchScanResults(List<ScanResult> results) {
                    super.onBatchScanResults(results);
                    // Batched results are handled one at a time, so the same name rule applies
                    // within a batch.
                    for (ScanResult result : results) {
                        BluetoothDevice device = result.getDevice();
                        addDeviceToList(device);
                    }
                }

                @Override
                public void onScanResult(int callbackType, ScanResult result) {
                    super.onScanResult(callbackType, result);
                    BluetoothDevice device = result.getDevice();
                    addDeviceToList(device);
                }
            };
        }
    }

    private Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            stop();
        }
    };

    public void connect(BluetoothDevice device, ErgometerManager.OnBluetoothConnectedListener onBluetoothConnectedListener) {
        bluetooth.connect(device, onBluetoothConnectedListener);
    }

    /**
     * Both button helpers do nothing until setBtnBluetooth has supplied a button.
     */
    private void setButtonOnClickListener(OnClickListener listener) {
        if (btnBluetooth != null) {
            btnBluetooth.setOnClickListener(listener);
        }
    }

    private void setButtonText(int stringRes, boolean isEnabled) {
        if (btnBluetooth != null) {
            btnBluetooth.setText(getString(stringRes));
            btnBluetooth.setEnabled(isEnabled);
        }
    }

    private void setEmptyText(int stringRes, boolean isEmpty) {
        recyclerView.setEmptyText(getString(stringRes));
        recyclerView.showEmptyList(isEmpty);
    }


    /**
     * While Bluetooth is off, the button asks to turn it on and its click calls
     * BluetoothUtils.enableBluetooth; the list area shows the off message.
     */
    private void stateBluetoothOff() {
        progressBar.setVisibility(INVISIBLE);
        setButtonText(R.string.fragment_bluetooth_button_turn_on, true);
        setButtonOnClickListener(turnBluetoothOnClick);
        setEmptyText(R.string.fragment_bluetooth_off, true);
    }

    private void stateBluetoothFound() {
        bluetoothListAdapter.refresh(bluetoothDeviceList);
        setButtonText(R.string.fragment_bluetooth_button_refresh, true);
        setButtonOnClickListener(refreshClick);
        setEmptyText(R.string.fragment_bluetooth_list_empty, false);
    }

    private void stateBluetoothScanningStart() {
        progressBar.setVisibility(VISIBLE);
        setButtonText(R.string.fragment_bluetooth_button_refresh, true);
        setButtonOnClickListener(refreshClick);
        setEmptyText(R.string.fragment_bluetooth_list_empty, true);
    }

    private void stateBluetoothScanningStop() {
        progressBar.setVisibility(INVISIBLE);
        setButtonText(R.string.fragment_bluetooth_button_refresh, true);
        setButtonOnClickListener(refreshClick);

        // Uses the adapter's count: after a scan that found no named devices the empty message
        // stays, and with results it is hidden.
        boolean isEmptyList = bluetoothListAdapter.getItemCount() == 0;
        setEmptyText(R.string.fragment_bluetooth_list_empty, isEmptyList);
    }

    private void stateBluetoothNotSupported() {
        progressBar.setVisibility(INVISIBLE);
        // The button is disabled but keeps whatever click listener it had before.
        setButtonText(R.string.fragment_bluetooth_button_refresh, false);
        setEmptyText(R.string.fragment_bluetooth_not_supported, true);
    }

    private OnClickListener refreshClick = new OnClickListener() {
        @Override public void onClick(View v) {
            refresh();
        }
    };

    private OnClickListener turnBluetoothOnClick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            BluetoothUtils.enableBluetooth(context);
        }
    };

    public void refresh() {
        if (BluetoothUtils.isBluetoothOn(context)) {
            discoverBluetoothDevices();
        } else {
            // Only the two strings below are handled; any other state leaves the view unchanged.
            switch (BluetoothUtils.getBluetoothState(context)) {
                case "bluetooth_not_supported":
                    handleState(STATE_BLUETOOTH_NOT_SUPPORTED);
                    break;
                case "bluetooth_off":
                    handleState(STATE_BLUETOOTH_OFF);
                    break;
            }
        }
    }

    public void stop() {
        // The stop state is shown only while Bluetooth is on, so the off screen stays if the
        // timeout fires after Bluetooth was turned off. The scan is stopped and the timeout
        // removed either way.
        if (BluetoothUtils.isBluetoothOn(context)) {
            handleState(STATE_BLUETOOTH_SCANNING_STOP);
        }
        bluetooth.stopScan(leScanCallback, scanCallback);
        handler.removeCallbacks(timeoutRunnable);
        isDiscovering = false;
    }

    public void setBtnBluetooth(Button btnBluetooth) {
        this.btnBluetooth = btnBluetooth;
    }

    /**
     * Must be called after construction, once the adapter exists. The wrapper calls stop first, so
     * the scan and timeout end before the caller gets the device.
     */
    public void setOnBluetoothDeviceSelectedListener(final BluetoothListAdapter.OnBluetoothDeviceSelectedListener listener) {
        bluetoothListAdapter.setOnBluetoothDeviceSelectedListener(new BluetoothListAdapter.OnBluetoothDeviceSelectedListener() {
            @Override
            public void onDeviceSelected(BluetoothDevice device) {
                stop();
                listener.onDeviceSelected(device);
            }
        });
    }
}
