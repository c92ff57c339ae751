/*
 * Singleton that owns the ergometer Bluetooth connection and routes incoming data to one handler
 * at a time, chosen by device generation and firmware-update phase. connect works out V2 from the
 * device name and passes an interceptor. When the device connects, the interceptor points the
 * connection at the update checker for V2 or at the command sequence handler otherwise, then
 * notifies the UI listener. The update, progress, success and error methods switch the data
 * listener and post listener calls through handler. Firmware files come from FirmwareFileLoader
 * and are fetched again when a requested version differs from the stored one.
 */
package com.selraria.e2.service.manager;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import com.selraria.e2.app.log.AppLog;
import com.selraria.e2.service.bluetooth.BluetoothConnection;
import com.selraria.e2.service.bluetooth.CommandSequenceHandler;
import com.selraria.e2.service.bluetooth.ErgometerCommandService;
import com.selraria.e2.service.bluetooth.FirmwareUpdateHandler;
import com.selraria.e2.service.bluetooth.FirmwareUpdateService;
import com.selraria.e2.service.location.LocationService;
import com.selraria.e2.service.server.db.dao.FirmwareFileLoader;
import com.selraria.e2.service.server.service.download.DownloadErgoDisplay;
import com.selraria.e2.service.server.service.download.DownloadErgoDriver;
import com.selraria.e2.service.signal.listener.BaseSource;
import com.selraria.e2.service.signal.listener.ErgometerSource;
import com.selraria.e2.service.signal.listener.LocationSource;
import com.selraria.e2.service.signal.listener.ManualSource;

/**
 * Singleton. Only the application context of the first getInstance call is kept.
 */
public class ErgometerManager extends BaseManager {

    /**
     * Created lazily in getInstance without locking.
     */
    private static ErgometerManager instance;
    public interface OnBluetoothConnectedListener {
        void onConnected();
        void onDisconnected();
    }
    /**
     * Calls reach the listener through handler, on the thread whose looper it was bound to.
     */
    public interface OnUpdateListener {
        void onUpdateNeeded();
        void onUpdateProgress(int progress);
        void onUpdateSucceed();
        void onUpdateFailed(String errorCode, int driverVersion, int displayVersion);
    }

    /**
     * Chosen by initTrainingService, stopped when Bluetooth disconnects, finished and cleared by
     * destroy.
     */
    private BaseSource trainingService;

    /**
     * Set by connect from the device name and read both when the device connects and in
     * initTrainingService.
     */
    private boolean isErgoV2;

    private BluetoothConnection bluetooth;
    private ErgometerCommandService bluetoothV2Service;
    private CommandSequenceHandler bluetoothService;
    private FirmwareUpdateService bluetoothUpdateService;
    private FirmwareUpdateHandler bluetoothCheckUpdateService;

    private Context context;
    private FirmwareFileLoader fileDbLoader;

    /**
     * Created without a Looper argument, so it binds to the looper of the thread that first called
     * getInstance, which therefore must have one.
     */
    private Handler handler;

    private OnUpdateListener onUpdateListener;
    private OnBluetoothConnectedListener onBluetoothConnectedListener;

    /**
     * Each runnable reads its listener when it runs, so a listener removed between the post and
     * the run is skipped.
     */
    private Runnable onUpdateNeededRunnable = new Runnable() {
        @Override
        public void run() {
            if (onUpdateListener != null) {
                onUpdateListener.onUpdateNeeded();
            }
        }
    };
    private Runnable onUpdateSucceedRunnable = new Runnable() {
        @Override
        public void run() {
            if (onUpdateListener != null) {
                onUpdateListener.onUpdateSucceed();
            }
        }
    };
    private Runnable onConnectedRunnable = new Runnable() {
        @Override
        public void run() {
            if (onBluetoothConnectedListener != null) {
                onBluetoothConnectedListener.onConnected();
            }
        }
    };
    private Runnable onDisconnectedRunnable = new Runnable() {
        @Override
        public void run() {
            if (onBluetoothConnectedListener != null) {
                onBluetoothConnectedListener.onDisconnected();
            }
        }
    };

    /**
     * Passed to BluetoothConnection on connect; it picks the data listener before the UI listener
     * hears about the event.
     */
    private OnBluetoothConnectedListener bluetoothConnectedInterceptor = new OnBluetoothConnectedListener() {
        @Override
        public void onConnected() {
            if (isErgoV2) {
                bluetooth.setDataListener(bluetoothCheckUpdateService);
                // V2 devices begin with the firmware handshake; the command service only receives
                // data after updateProcessReady.
                bluetoothCheckUpdateService.restartHandshake();
            } else {
                bluetooth.setDataListener(bluetoothService);
                bluetoothService.start();
            }
            handler.post(onConnectedRunnable);
        }
        @Override
        public void onDisconnected() {
            // Both may still be null if no training was set up or the sequence handler was never
            // created.
            if (trainingService != null) {
                trainingService.stop();
            }
            if (bluetoothService != null) {
                bluetoothService.stop();
            }
            handler.post(onDisconnectedRunnable);
        }
    };

    private ErgometerManager(Context context) {
        // Only the application context is stored, but the raw context is still passed to the
        // BluetoothConnection and FirmwareFileLoader singletons.
        this.context = context.getApplicationContext();
        bluetooth = BluetoothConnection.getInstance(context);
        handler = new Handler();
        // Each Bluetooth helper singleton is handed this manager.
        bluetoothCheckUpdateService = FirmwareUpdateHandler.getInstance(this);
        bluetoothUpdateService = FirmwareUpdateService.getInstance(this);
        bluetoothV2Service = ErgometerCommandService.getInstance(this);
        bluetoothService = CommandSequenceHandler.getInstance(this);
        fileDbLoader = FirmwareFileLoader.getInstance(context);
    }

    public static ErgometerManager getInstance(Context context) {
        if (instance == null) {
            instance = new ErgometerManager(context);
        }
        return instance;
    }

    /**
     * The first two characters of the name are parsed as a number, and 18 or more means V2. For
     * example, "18xx" gives true and "17xx" gives false. No name, names of two characters or fewer,
     * or with a non-numeric prefix, give false.
     */
    private boolean isErgometerV2(String ergometerName) {
        boolean result = false;
        if (ergometerName != null && ergometerName.length() > 2) {
            String version = ergometerName.substring(0, 2);
            try {
                result = Integer.parseInt(version) >= 18;
            } catch (Exception e) {
                AppLog.log("ERGO_V2", "exp", e);
            }
        }
        return result;
    }

    private void updateLater() {
        // Sends data to the update service in normal mode instead of starting a firmware write.
        bluetooth.setDataListener(bluetoothUpdateService);
        bluetoothUpdateService.setNormalMode();
    }

    public void connect(BluetoothDevice device) {
        // A device with no name gives false and is treated as non-V2.
        isErgoV2 = isErgometerV2(device.getName());
        bluetooth.connect(device, bluetoothConnectedInterceptor);
    }

    public void destroy() {
        // Must follow initTrainingService, since trainingService is dereferenced directly.
        trainingService.finish();
        trainingService = null;
    }

    public void disconnect() {
        // The V2 command service is stopped before the link is closed.
        bluetoothV2Service.stop();
        bluetooth.disconnect();
    }

    void downloadDisplayFileIfNeeded(int version) {
        // With stored display version 5 and a requested 6, old display files are removed and
        // version 6 is fetched; a request for 5 does nothing.
        if (version != getDisplayVersionCode()) {
            fileDbLoader.removeDisplayFirmwares();
            AppLog.log("FIRMWARE_UPDATE_TEST", "class: ErgometerManager, method: downloadDisplayFileIfNeeded, version: " + version);
            runFile(new DownloadErgoDisplay(context, version));
        }
    }

    void downloadDriverFileIfNeeded(int version) {
        // Same rule as for the display file, applied to the driver firmware.
        if (version != getDriverVersionCode()) {
            fileDbLoader.removeDriverFirmwares();
            AppLog.log("FIRMWARE_UPDATE_TEST", "class: ErgometerManager, method: downloadDriverFileIfNeeded, version: " + version);
            runFile(new DownloadErgoDriver(context, version));
        }
    }

    public void errorErgoUpdate(final String errorCode, final int driverVersion, final int displayVersion) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onUpdateListener != null) {
                    onUpdateListener.onUpdateFailed(errorCode, driverVersion, displayVersion);
                }
            }
        });
        // Runs on the calling thread at once, so data goes back to the V2 command service before
        // the posted failure callback reaches the UI.
        updateProcessReady();
    }

    public void errorReportSent(int driverVersion, int displayVersion) {
        // Hands the failed versions to the update checker once the error report has gone out.
        bluetoothCheckUpdateService.saveErrors(driverVersion, displayVersion);
    }

    public byte[] getDisplayFirmware() {
        return fileDbLoader.readDisplayFirmware();
    }

    public int getDisplayVersionCode() {
        return fileDbLoader.getDisplayVersion();
    }

    public byte[] getDriverFirmware() {
        return fileDbLoader.readDriverFirmware();
    }

    public int getDriverVersionCode() {
        return fileDbLoader.getDriverVersion();
    }

    public BaseSource getTrainingService() {
        return trainingService;
    }

    /**
     * The "ergometer" source depends on isErgoV2, so connect must come first. "outdoor" binds
     * through the application context. An unknown type keeps the previous source.
     */
    public void initTrainingService(String type, LocationService.GpsListener gpsListener) {
        // A null type throws NullPointerException from the string switch.
        switch (type) {
            case "ergometer":
                // isErgoV2 is only meaningful after connect, so that call must come first.
                if (isErgoV2) {
                    trainingService = ManualSource.getInstance(this);
                } else {
                    trainingService = ErgometerSource.getInstance(this);
                }
                break;
            case "outdoor":
                trainingService = LocationSource.getInstance(context, gpsListener);
                break;
            default:
                break;
        }
    }

    public boolean isErgometerConnected() {
        return bluetooth.isConnected();
    }

    public void progressErgoUpdate(final int progress) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (onUpdateListener != null) {
                    onUpdateListener.onUpdateProgress(progress);
                }
            }
        });
    }

    public void removeOnBluetoothConnectedListener() {
        // Also clears the update listener, so runnables already posted do nothing when they run.
        this.onBluetoothConnectedListener = null;
        this.onUpdateListener = null;
    }

    public void setBluetoothListeners(OnBluetoothConnectedListener onBluetoothConnectedListener, OnUpdateListener onUpdateListener) {
        this.onBluetoothConnectedListener = onBluetoothConnectedListener;
        this.onUpdateListener = onUpdateListener;
    }

    public void update() {
        bluetooth.setDataListener(bluetoothUpdateService);
        // The firmware write resumes from the state the update checker has recorded.
        bluetoothUpdateService.updateFirmware(bluetoothCheckUpdateService.getUpdateState());
    }

    public void updateNeeded() {
        handler.post(onUpdateNeededRunnable);
    }

    public void updateNextTime() {
        updateLater();
    }

    public void updateProcessReady() {
        // After an update ends, successfully or not, data goes to the V2 command service.
        bluetooth.setDataListener(bluetoothV2Service);
    }

    public void updateSucceed() {
        // Error prefs are cleared and data rerouted before the success notice is posted.
        bluetoothCheckUpdateService.clearErrorPrefs();
        updateProcessReady();
        handler.post(onUpdateSucceedRunnable);
    }

    public void writeBluetoothData(byte[] data) {
        bluetooth.writeData(data);
    }

}
