/*
 * Asks the device for its firmware versions with a handshake command and decides which parts need
 * updating. Reply chunks are collected and evaluated only after 200 ms without new data, and an
 * invalid reply is resent with a fresh handshake object while retries remain. The driver and
 * display versions are compared with the latest codes from ErgometerManager. Any latest version
 * recorded in shared preferences as failed is skipped, and the manager is told updateSucceed or
 * updateNeeded.
 */
package com.selraria.e2.service.bluetooth;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import com.selraria.e2.app.SelraRia;
import com.selraria.e2.app.log.AppLog;
import com.selraria.e2.service.manager.ErgometerManager;
import com.selraria.e2.service.manager.LogManager;
import com.selraria.e2.service.signal.pipeline.command.HandshakeCommand;

public class FirmwareUpdateHandler extends ProtocolHandler {

    private static FirmwareUpdateHandler instance;
    private HandshakeCommand handshake;
    private StringBuilder responseBuffer;
    private int retryCount;
    /**
     * Created on the constructing thread, so the evaluation runnable runs on that thread's looper.
     */
    private Handler handler;
    /**
     * Latest version codes, fetched from the manager each time a reply is evaluated.
     */
    private int driverLatestVersion;
    private int displayLatestVersion;
    private FirmwareUpdateState updateState = FirmwareUpdateState.UPDATE_NONE;

    private FirmwareUpdateHandler(ErgometerManager manager) {
        super(manager);
        handshake = new HandshakeCommand();
        handler = new Handler();
    }

    public static FirmwareUpdateHandler getInstance(ErgometerManager manager) {
        if (instance == null) {
            instance = new FirmwareUpdateHandler(manager);
        }
        return instance;
    }

    private void saveDisplayError(int version) {
        getPrefs().edit().putInt("key_error_display", version).apply();
    }

    private void saveDriverError(int version) {
        getPrefs().edit().putInt("key_error_driver", version).apply();
    }

    /**
     * A part needs an update when its version is below the latest and the latest is not the
     * recorded failed version. Example: driver 3, latest 5 and recorded failure 5 give no driver
     * update, so with the display behind the state is UPDATE_DISPLAY. With both parts behind the
     * state is UPDATE_ALL, since the later checks overwrite the earlier ones.
     */
    private void checkIfUpdateNeeded(int driverVersion, int displayVersion) {
        boolean driverUpdateNeeded = false;
        boolean displayUpdateNeeded = false;
        updateState = FirmwareUpdateState.UPDATE_NONE;
        int errorDriverVersion = getDriverError();
        int errorDisplayVersion = getDisplayError();
        if (driverVersion < driverLatestVersion && driverLatestVersion != errorDriverVersion) {
            driverUpdateNeeded = true;
        }
        if (displayVersion < displayLatestVersion && displayLatestVersion != errorDisplayVersion) {
            displayUpdateNeeded = true;
        }
        if (driverUpdateNeeded) {
            updateState = FirmwareUpdateState.UPDATE_DRIVER;
        }
        if (displayUpdateNeeded) {
            updateState = FirmwareUpdateState.UPDATE_DISPLAY;
        }
        if (driverUpdateNeeded && displayUpdateNeeded) {
            updateState = FirmwareUpdateState.UPDATE_ALL;
        }
        if (updateState == FirmwareUpdateState.UPDATE_NONE) {
            manager.updateSucceed();
            LogManager.getInstance().logNoErgoUpdateNeeded(driverVersion, displayVersion, driverLatestVersion, displayLatestVersion, errorDriverVersion, errorDisplayVersion);
        } else {
            LogManager.getInstance().logErgoUpdateNeeded(driverVersion, displayVersion, driverLatestVersion, displayLatestVersion, errorDriverVersion, errorDisplayVersion);
            manager.updateNeeded();
        }
        AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothCheckUpdateService, checkIfUpdateNeeded; " +
                "driverErgoVersion: " + driverVersion + ", displayErgoVersion: " + displayVersion + ", " +
                "displayLatestVersion: " + displayLatestVersion + ", driverLatestVersion: " + driverLatestVersion + ", " +
                "errorDisplayVersion: " + errorDisplayVersion + ", errorDriverVersion: " + errorDriverVersion);
    }

    /**
     * Clears a recorded failure once a newer latest version exists, so that release is offered
     * again; for example, failure 5 with latest 6 resets the key to 0. It runs before
     * checkIfUpdateNeeded for this reason.
     */
    private void clearResolvedErrors() {
        int errorDriverVersion = getDriverError();
        int errorDisplayVersion = getDisplayError();
        if (driverLatestVersion > errorDriverVersion) {
            saveDriverError(0);
        }
        if (displayLatestVersion > errorDisplayVersion) {
            saveDisplayError(0);
        }
    }

    private int getDriverError() {
        return getPrefs().getInt("key_error_driver", 0);
    }

    private int getDisplayError() {
        return getPrefs().getInt("key_error_display", 0);
    }

    /**
     * Failures persist across runs in a private preferences file, where 0 means no failure is
     * recorded.
     */
    private SharedPreferences getPrefs() {
        return SelraRia.baseContext.getSharedPreferences("db_update_error", Context.MODE_PRIVATE);
    }

    @Override
    void sendNextCommand() {
        sendString(handshake.encode());
    }

    /**
     * A 0 argument leaves that part's recorded failure unchanged, so a caller can record one part
     * alone.
     */
    public void saveErrors(int driverVersion, int displayVersion) {
        if (driverVersion != 0) {
            saveDriverError(driverVersion);
        }
        if (displayVersion != 0) {
            saveDisplayError(displayVersion);
        }
    }

    @Override
    protected void handleResponse(String response) {
        if (responseBuffer == null) {
            responseBuffer = new StringBuilder();
        }
        responseBuffer.append(response);
        // Evaluate the collected response once no more data arrived for 200 ms
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                handshake.setValue(responseBuffer.toString());
                AppLog.log("FIRMWARE_UPDATE_TEST", handshake.isReady() ? "handshake command's response is valid" :
                        "handshake command's response is NOT valid");
                // With an invalid reply and retries left, the buffer and handshake are replaced
                // and the command is resent. Otherwise the versions are read even from an invalid
                // handshake, but the update check runs only for a valid one.
                if (!handshake.isReady() && retryCount < 3 ) {
                    retryCount++;
                    responseBuffer = null;
                    handshake = new HandshakeCommand();
                    sendNextCommand();
                    try {
                        Thread.sleep(150);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                } else {
                    int driverVersion = handshake.getVersionMajor();
                    int displayVersion = handshake.getVersionMinor();
                    driverLatestVersion = manager.getDriverVersionCode();
                    displayLatestVersion = manager.getDisplayVersionCode();
                    clearResolvedErrors();
                    if (handshake.isReady()) {
                        AppLog.log("FIRMWARE_UPDATE_TEST", "commandHandshake is success!");
                        checkIfUpdateNeeded(driverVersion, displayVersion);
                    }
                    responseBuffer = null;
                }
            }
        }, 200);
    }

    @Override
    protected void sendString(String data) {
        // Every string sent from this handler, the handshake included, ends with CR LF.
        super.sendString(data + "\r\n");
    }

    /**
     * Keeps the current handshake object and the retry count, and only drops any partial reply and
     * its pending evaluation.
     */
    public void restartHandshake() {
        handler.removeCallbacksAndMessages(null);
        responseBuffer = null;
        sendNextCommand();
    }

    public void clearErrorPrefs() {
        getPrefs().edit().clear().apply();
    }

    public FirmwareUpdateState getUpdateState() {
        return updateState;
    }
}
