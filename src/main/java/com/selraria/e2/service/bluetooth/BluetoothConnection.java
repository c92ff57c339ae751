/*
 * Manages the single BLE link to the device: it connects a GATT client, finds the characteristic
 * used for both directions, turns its notifications on, and only then reports the link as up.
 * Outgoing bytes are cut into chunks of at most 20 bytes and written one at a time. Each next
 * chunk is sent from the write-complete callback, and when the queue is empty the data listener
 * hears onStreamEnd. Incoming notifications go unchanged to the data listener. The connected flag,
 * GATT client and characteristic are shared between the public calls and the Bluetooth callbacks.
 */
package com.selraria.e2.service.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selraria.e2.app.log.AppLog;
import com.selraria.e2.app.utils.StringBinaryHelper;
import com.selraria.e2.service.manager.ErgometerManager;
import com.selraria.e2.service.manager.LogManager;
import com.selraria.e2.ui.notification.BluetoothConnectedNotification;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BluetoothConnection extends BluetoothGattCallback {

    /**
     * Package-visible so BluetoothScanner can build its scan filter from this service UUID.
     */
    static final UUID SERVICE_UUID = UUID.fromString("0000FFE0-0000-1000-8000-00805F9B34FB");
    private static final UUID CHARACTERISTIC_UUID = UUID.fromString("0000FFE1-0000-1000-8000-00805F9B34FB");
    /**
     * Descriptor that enableNotifications writes with ENABLE_NOTIFICATION_VALUE; completion of
     * that write is what marks the link as connected.
     */
    private static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805F9B34FB");

    private static BluetoothConnection instance;
    private BluetoothScanner scanner;
    private BluetoothAdapter adapter;
    private BluetoothManager bluetoothManager;
    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic characteristic;
    /**
     * Set only in handleConnected, after the descriptor write completes, and cleared in
     * handleDisconnected; sendNextBuffer writes nothing while it is false.
     */
    private boolean connected;
    private BluetoothConnectedNotification notification;
    private Context context;
    private ErgometerManager.OnBluetoothConnectedListener connectionListener;
    private LogManager logManager = LogManager.getInstance();
    /**
     * Holds the chunks of the current writeData call and the index of the next one to write; a new
     * writeData call replaces both, so any unsent chunks of the previous call are dropped.
     */
    private List<ByteBuffer> buffersToSend = null;
    private int sendBufferPointer = 0;
    private DataListener dataListener;

    private BluetoothConnection(Context ctx) {
        context = ctx;
        initBluetooth();
    }

    /**
     * Lazily created singleton; the context passed on the first call is kept, and later context
     * arguments are ignored.
     */
    public static BluetoothConnection getInstance(Context context) {
        if (instance == null) {
            instance = new BluetoothConnection(context);
        }
        return instance;
    }

    /**
     * Both steps are needed: setCharacteristicNotification only enables local delivery, while the
     * descriptor write asks the device to send notifications; its completion arrives in
     * onDescriptorWrite.
     */
    private void enableNotifications(BluetoothGattCharacteristic characteristic) {
        if (adapter == null || gatt == null) {
            return;
        }
        gatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG_UUID);
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        gatt.writeDescriptor(descriptor);
    }

    private void showConnectedNotification(boolean isShow) {
        if (notification == null) {
            notification = BluetoothConnectedNotification.getInstance(context);
        }
        if (isShow) {
            notification.showNotification();
        } else if (notification != null) {
            notification.cancelNotification();
        }
    }

    private void handleConnected() {
        // Runs once the device has written notifications on, so replies to the listener's first
        // command come back through onCharacteristicChanged.
        connected = true;
        logManager.logEvent("bt connected: " + gatt.getDevice().getName());
        showConnectedNotification(true);
        if (connectionListener != null) {
            connectionListener.onConnected();
        }
    }

    /**
     * Closes the GATT client, so a later connect has to create a new one through connectGatt.
     */
    private void handleDisconnected() {
        LogManager.getInstance().logEvent("bt disconnected: " + gatt.getDevice().getName());
        gatt.close();
        showConnectedNotification(false);
        connected = false;
        if (connectionListener != null) {
            connectionListener.onDisconnected();
        }
    }

    /**
     * Writes the next queued chunk, or calls onStreamEnd once every chunk has been written. It is
     * called first by writeData and then by each onCharacteristicWrite, so only one write is
     * outstanding at a time.
     */
    private void sendNextBuffer() {
        if (!connected || characteristic == null || gatt == null || buffersToSend == null) {
            return;
        }
        if (sendBufferPointer < buffersToSend.size()) {
            ByteBuffer data = buffersToSend.get(sendBufferPointer);
            sendBufferPointer++;
            // array() returns the whole backing array, which equals the chunk because each buffer
            // was allocated with exactly its length.
            byte[] writeSimpleData = data.array();
            try {
                Thread.sleep(4);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            AppLog.log("BT_TEST", "writeData from the " + (Looper.myLooper() == Looper.getMainLooper() ? "main" : "non-main") +
                    " thread: " + StringBinaryHelper.getStringFromByte(writeSimpleData) + "" +
                    "  size: " + writeSimpleData.length + " bufferPointer: " + sendBufferPointer + " buffersToSend: " + buffersToSend.size());
            characteristic.setValue(writeSimpleData);
            gatt.writeCharacteristic(characteristic);
        } else {
            if (dataListener != null) {
                dataListener.onStreamEnd();
            }
        }
    }

    public interface DataListener {
        void onDataReceived(byte[] data);

        void onStreamEnd();
    }

    private void initBluetooth() {
        bluetoothManager = BluetoothUtils.getBluetoothManager(context);
        adapter = bluetoothManager.getAdapter();
        scanner = BluetoothScanner.getInstance(adapter);
    }

    /**
     * Posts to the looper of the thread calling connect. If the descriptor write has not completed
     * within 5000 ms, for instance because no matching characteristic was found, the link is torn
     * down and the listener is told.
     */
    private void startConnectTimeout() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isConnected()) {
                    logManager.logBtDisconnect("connection timeout");
                    disconnect();
                    if (connectionListener != null) {
                        connectionListener.onDisconnected();
                    }
                }
            }
        }, 5000L);
    }

    // BLE methods
    public void startScan(BluetoothAdapter.LeScanCallback callback, ScanCallback leCallback) {
        if (scanner != null) {
            scanner.scan(true, callback, leCallback);
        }
    }

    /**
     * Starts the chain connectGatt, onConnectionStateChange, discoverServices,
     * onServicesDiscovered, descriptor write, handleConnected. If Bluetooth is off or location
     * permission is missing (see BluetoothUtils.isBluetoothOn), no attempt is made and the
     * listener gets onDisconnected at once.
     */
    public void connect(BluetoothDevice device, ErgometerManager.OnBluetoothConnectedListener listener) {
        logManager.logEvent("bt connecting: " + device.getName());
        connectionListener = listener;
        if (BluetoothUtils.isBluetoothOn(context)) {
            gatt = device.connectGatt(context, false, this);
            startConnectTimeout();
        } else {
            if (connectionListener != null) connectionListener.onDisconnected();
        }
    }

    public void setDataListener(DataListener listener) {
        this.dataListener = listener;
    }

    public void setDeviceFoundListener(BluetoothScanner.DeviceFoundListener listener) {
        scanner.setDeviceFoundListener(listener);
    }

    /**
     * Worked example: 45 bytes give chunks of 20, 20 and 5. At indexes 19 and 39 the full buffer
     * is queued, and the next one is sized to the lesser of 20 and the remaining count. For
     * exactly 40 bytes the last allocation has capacity 0 and is not queued. An empty array queues
     * nothing, so sendNextBuffer goes straight to onStreamEnd.
     */
    public void writeData(byte[] writeData) {
        AppLog.log("BT_TEST", "writeSumData: " + StringBinaryHelper.getStringFromByte(writeData) + "" +
                " size: " + writeData.length);
        AppLog.log("FIRMWARE_UPDATE_TEST", "class: Bluetooth, method: writeData");
        int dataSize;
        if (writeData.length > 20) {
            dataSize = 20;
        } else {
            dataSize = writeData.length;
        }
        int maxBuffLenBt = 20;
        buffersToSend = new ArrayList<>();
        sendBufferPointer = 0;
        // Split the data into buffers of at most 20 bytes, sent one per characteristic write
        ByteBuffer bb = ByteBuffer.allocate(dataSize);
        for (int i = 0; i < writeData.length; i++) {
            bb.put(writeData[i]);
            if (i > 1) {
                if (((i + 1) % maxBuffLenBt) == 0) {
                    buffersToSend.add(bb);
                    if (writeData.length - (i + 1) > 20) {
                        dataSize = 20;
                    } else {
                        dataSize = writeData.length - (i + 1);
                    }
                    bb = ByteBuffer.allocate(dataSize);
                }
            }
        }
        if (bb.capacity() > 0) buffersToSend.add(bb);
        sendNextBuffer();
    }

    public boolean isConnected() {
        return connected;
    }

    /**
     * Only asks the stack to disconnect; cleanup and the listener call follow in
     * handleDisconnected once STATE_DISCONNECTED is reported. Without a GATT client the listener
     * is told directly.
     */
    public void disconnect() {
        logManager.logEvent("bt disconnecting");
        if (gatt != null) {
            gatt.disconnect();
        } else if (connectionListener != null) {
            connectionListener.onDisconnected();
        }
    }

    public void stopScan(BluetoothAdapter.LeScanCallback callback, ScanCallback leCallback) {
        if (scanner != null) {
            scanner.scan(false, callback, leCallback);
        }
    }

    @Override
    public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        super.onCharacteristicChanged(gatt, characteristic);
        byte[] readData = characteristic.getValue();
        AppLog.log("BT_TEST", "onCharacteristicChanged; readData: " + StringBinaryHelper.getStringFromByte(readData) + " size: " + readData.length);
        if (dataListener != null) {
            dataListener.onDataReceived(readData);
        }

    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        super.onCharacteristicWrite(gatt, characteristic, status);
        sendNextBuffer();
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        handleConnected();
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        if (newState == BluetoothProfile.STATE_CONNECTED) {
            this.gatt.discoverServices();
        } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
            handleDisconnected();
        }
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        super.onServicesDiscovered(gatt, status);
        if (gatt.getServices().size() == 0) {
            logManager.logBtDisconnect("service discovered size 0");
            disconnect();
        } else {
            for (BluetoothGattService service : gatt.getServices()) {
                for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
                    if (CHARACTERISTIC_UUID.equals(characteristic.getUuid())) {
                        this.characteristic = characteristic;
                        enableNotifications(characteristic);
                        break;
                    }
                }
            }
        }
    }
}
