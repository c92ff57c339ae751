/*
 * Drives an ergometer firmware update as a singleton step machine over binary commands. Each step
 * writes its command object's bytes. Reply bytes collect until they number one more than that
 * command's length, or until 2 s pass with nothing more, and readData then advances, resends or
 * reports an error. With both images the order is BOOTLOADER, the display request, its data
 * packets and programming, then the driver request, its packets and programming, then NORMAL_MODE.
 * Step changes and data packets advance progress against totalSteps, and once onStreamEnd arms it,
 * a 2 s timer resends the current command while no reply arrives.
 */
package com.selraria.e2.service.bluetooth;

import android.os.Handler;

import com.selraria.e2.app.log.AppLog;
import com.selraria.e2.service.firmware.update.BootloaderUpdateCommand;
import com.selraria.e2.service.firmware.update.DataUpdateCommand;
import com.selraria.e2.service.firmware.update.FirmwareUpdateCommand;
import com.selraria.e2.service.firmware.update.NormalUpdateCommand;
import com.selraria.e2.service.firmware.update.ProgrammingUpdateCommand;
import com.selraria.e2.service.firmware.update.RequestCommand;
import com.selraria.e2.service.firmware.update.RequestSequenceCommand;
import com.selraria.e2.service.manager.ErgometerManager;
import com.selraria.e2.service.manager.LogManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class FirmwareUpdateService extends ProtocolHandler {

    private static FirmwareUpdateService instance;

    /**
     * Current step; it selects both the command written and the check applied to the next reply.
     */
    private FirmwareStep command;
    private RequestCommand requestDriverCommand;
    private RequestSequenceCommand requestDisplayCommand;
    private BootloaderUpdateCommand bootloaderCommand;
    private DataUpdateCommand dataDriverCommand;
    private DataUpdateCommand dataDisplayCommand;
    private ProgrammingUpdateCommand programmingCommand;
    private NormalUpdateCommand normalModeCommand;

    private LogManager logManager = LogManager.getInstance();

    /**
     * Set by finishUpdate, reportError and notifyNormalMode; while it is true, writeRunnable stops
     * rescheduling itself.
     */
    private boolean isFinished = false;

    private int driverVersion;
    private int displayVersion;
    /**
     * Progress is sentSteps out of totalSteps; startUpdate resets both.
     */
    private int totalSteps;
    private int sentSteps;
    /**
     * Resends of the current step since the last step change or progress update.
     */
    private int repeatIndex;

    /**
     * True for updateFirmware and false for setNormalMode; it decides what an accepted NORMAL_MODE
     * reply and onStreamEnd do.
     */
    private boolean shouldUpdate;

    /**
     * Reply bytes for the current command, or null once they have been read.
     */
    private ByteArrayOutputStream receivedBuffer;

    /**
     * timeoutHandler holds the 2 s wait for an incomplete reply; writeHandler holds the 2 s resend
     * timer.
     */
    private Handler timeoutHandler = new Handler();
    private Handler writeHandler = new Handler();


    /**
     * Resends the current command every 2 s until finished. The resend runs before the repost
     * because sendNextCommand clears writeHandler, which would cancel a timer posted first. Each
     * run uses one retry attempt, so a silent device fails once the attempt limit is reached.
     */
    private Runnable writeRunnable = new Runnable() {
        @Override
        public void run() {
            AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: writeRunnable, isFinished: " + isFinished);
            AppLog.log("BT_TEST_FORCE", "forceWriteUpdate");
            if (!isFinished) {
                repeatCommandIfNeeded();
                writeHandler.postDelayed(this, 2000);
            }
        }
    };

    public static FirmwareUpdateService getInstance(ErgometerManager manager) {
        if (instance == null) {
            instance = new FirmwareUpdateService(manager);
        }
        return instance;
    }

    /**
     * Creates one command object per step; both data steps use DataUpdateCommand, one for each
     * image.
     */
    private FirmwareUpdateService(ErgometerManager manager) {
        super(manager);
        requestDriverCommand = new RequestCommand();
        requestDisplayCommand = new RequestSequenceCommand();
        bootloaderCommand = new BootloaderUpdateCommand();
        dataDriverCommand = new DataUpdateCommand();
        dataDisplayCommand = new DataUpdateCommand();
        programmingCommand = new ProgrammingUpdateCommand();
        normalModeCommand = new NormalUpdateCommand();
    }

    /**
     * Every step change resets the retry count and counts as one progress step.
     */
    private void setCommand(FirmwareStep step) {
        AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: setCommandIndex, commandIndex: " + step);

        repeatIndex = 0;
        command = step;
        AppLog.log("BT_TEST", "setCommandIndex: " + step);
        onProgressUpdate();
    }

    private void scheduleWrite(boolean isStart) {
        // Passing null clears every pending callback and message on writeHandler, so at most one
        // resend timer is armed.
        writeHandler.removeCallbacksAndMessages(null);
        if (isStart) {
            AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: postWrite, isStart: " + isStart);
            writeHandler.postDelayed(writeRunnable, 2000);
        }
    }

    /**
     * Checks a reply against the current step's command. An accepted reply moves on and writes the
     * next command; a rejected one is resent through repeatCommandIfNeeded, except in PROGRAMMING.
     */
    private void readData(byte[] read) {
        switch (command) {
            case BOOTLOADER:
                boolean isCorrect = bootloaderCommand.isResponseOk(read);
                AppLog.log("BT_TEST", "isBootLoaderCorrect: " + isCorrect);
                if (isCorrect) {
                    AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: readData, isBootLoaderCorrect");
                    // The display image goes first when it is loaded; otherwise the driver image
                    // is requested.
                    if (dataDisplayCommand.hasFirmware()) {
                        setCommand(FirmwareStep.REQUEST_DISPLAY);
                    }
                    else {
                        setCommand(FirmwareStep.REQUEST_DRIVER);
                    }
                    sendNextCommand();
                }
                else {
                    AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: readData, isBootLoaderCorrect false");
                    repeatCommandIfNeeded();
                }
                break;

            case REQUEST_DISPLAY:
                isCorrect = requestDisplayCommand.isResponseOk(read);
                AppLog.log("BT_TEST", "isRequestDisplayCorrect: " + isCorrect);
                if (isCorrect) {
                    AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: readData, isRequestDisplayCorrect");
                    setCommand(FirmwareStep.DATA_DISPLAY);
                    sendNextCommand();
                }
                else {
                    AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: readData, isRequestDisplayCorrect false");
                    repeatCommandIfNeeded();
                }
                break;

            case REQUEST_DRIVER:
                isCorrect = requestDriverCommand.isResponseOk(read);
                AppLog.log("BT_TEST", "isRequestDriverCorrect: " + isCorrect);
                if (isCorrect) {
                    AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: readData, isRequestDriverCorrect");
                    setCommand(FirmwareStep.DATA_DRIVER);
                    sendNextCommand();
                }
                else {
                    AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: readData, isRequestDriverCorrect false");
                    repeatCommandIfNeeded();
                }
                break;

            case DATA_DISPLAY:
                isCorrect = dataDisplayCommand.isResponseOk(read);
                AppLog.log("BT_TEST", "isDataDisplayCorrect: " + isCorrect);
                if (isCorrect) {
                    AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: readData, isDataDisplayCorrect");
                    // isComplete means the last packet was accepted, and clearing the image makes
                    // later hasFirmware checks skip it. Otherwise the next packet is built and
                    // counted as progress before it is written.
                    if (dataDisplayCommand.isComplete()) {
                        AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: readData, isDataDisplayCorrect isAllDataSent");
                        dataDisplayCommand.setFirmware(null);
                        setCommand(FirmwareStep.PROGRAMMING);
                    }
                    else {
                        AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: readData, isDataDisplayCorrect isAllDataSent false");
                        dataDisplayCommand.buildPacket();
                        onProgressUpdate();
                    }
                    sendNextCommand();
                }
                else {
                    AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: readData, isDataDisplayCorrect false");
                    repeatCommandIfNeeded();
                }
                break;

            case DATA_DRIVER:
                isCorrect = dataDriverCommand.isResponseOk(read);
                AppLog.log("BT_TEST", "isDataDriverCorrect: " + isCorrect);
                if (isCorrect) {
                    AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: readData, isDataDriverCorrect");
                    if (dataDriverCommand.isComplete()) {
                        AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: readData, isDataDriverCorrect isAllDataSent");
                        // Clearing the driver image makes the next PROGRAMMING reply move on to
                        // NORMAL_MODE.
                        dataDriverCommand.setFirmware(null);
                        setCommand(FirmwareStep.PROGRAMMING);
                    }
                    else {
                        AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: readData, isDataDriverCorrect isAllDataSent false");
                        dataDriverCommand.buildPacket();
                        onProgressUpdate();
                    }
                    sendNextCommand();
                }
                else {
                    AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: readData, isDataDriverCorrect false");
                    repeatCommandIfNeeded();
                }
                break;

            case PROGRAMMING:
                if (programmingCommand.isResponseOk(read)) {
                    AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: readData, isProgrammingCorrect");
                    // A driver image still loaded here means the display image was just
                    // programmed. Example with both images: the first PROGRAMMING reply leads to
                    // REQUEST_DRIVER, the second to NORMAL_MODE.
                    if (dataDriverCommand.hasFirmware()) {
                        setCommand(FirmwareStep.REQUEST_DRIVER);
                    }
                    else {
                        setCommand(FirmwareStep.NORMAL_MODE);
                    }
                    sendNextCommand();
                }
                else {
                    AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: readData, isProgrammingCorrect false");
                    // A reply that isProgrammingResponseOk accepts is retried after a 500 ms pause
                    // on the current thread, up to 500 times; any other reply fails the update at
                    // once with code 5.
                    boolean isProgrammingResponseOk = programmingCommand.isProgrammingResponseOk(read);
                    if (isProgrammingResponseOk) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        repeatCommandIfNeeded();
                    }
                    else {
                        reportError();
                    }
                }
                break;

            case NORMAL_MODE:
                isCorrect = normalModeCommand.isResponseOk(read);
                AppLog.log("BT_TEST", "isNormalCorrect: " + isCorrect);
                if (isCorrect) {
                    AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: readData, isNormalCorrect");
                    // After an update this completes it; after setNormalMode it only reports that
                    // the device is ready.
                    if (shouldUpdate) {
                        finishUpdate();
                    }
                    else {
                        notifyNormalMode();
                    }
                }
                else {
                    AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: readData, isNormalCorrect false");
                    repeatCommandIfNeeded();
                }
                break;
        }
    }

    private void initFirmware() {
        AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: initFirmware");

        // A version of 0 or less leaves that image out. A selected image that the manager cannot
        // supply fails the update before anything is written.
        if ((driverVersion > 0)) {
            AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: initFirmware newDriver");

            dataDriverCommand.setFirmware(manager.getDriverFirmware());
            if (!dataDriverCommand.hasFirmware()) {
                AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: initFirmware newDriver err");
                reportError();
                return;
            }
        }

        if ((displayVersion > 0)) {
            AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: initFirmware newDisplay");

            dataDisplayCommand.setFirmware(manager.getDisplayFirmware());
            if (!dataDisplayCommand.hasFirmware()) {
                AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: initFirmware newDisplay err");
                reportError();
                return;
            }
        }

        startUpdate();
    }

    private void processReceivedData() {
        AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: allDataHere");
        readData(receivedBuffer.toByteArray());
        // Cleared after reading, so the next reply starts a new buffer.
        receivedBuffer = null;
    }

    private int getExpectedLength() {
        return getActualCommand().getBytes().length;
    }

    /**
     * INIT and NORMAL_MODE both fall to the default, so in the INIT state the expected reply
     * length comes from normalModeCommand.
     */
    private FirmwareUpdateCommand getActualCommand() {
        AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: getActualCommand");

        switch (command) {
            case BOOTLOADER:
                return bootloaderCommand;
            case REQUEST_DISPLAY:
                return requestDisplayCommand;
            case REQUEST_DRIVER:
                return requestDriverCommand;
            case DATA_DISPLAY:
                return dataDisplayCommand;
            case DATA_DRIVER:
                return dataDriverCommand;
            case PROGRAMMING:
                return programmingCommand;
            default:
                return normalModeCommand;
        }
    }

    private void startUpdate() {
        AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: startUpdate");

        // Clears the counters and rewinds both data commands, then computes totalSteps before
        // setCommand, because setCommand counts the first step and divides by totalSteps. Example:
        // with 62 steps, BOOTLOADER shows (int)(1 / 62 * 100) = 1 percent.
        isFinished = false;
        totalSteps = 0;
        sentSteps = 0;
        repeatIndex = 0;
        dataDriverCommand.reset();
        dataDisplayCommand.reset();
        computeTotalSteps();
        setCommand(FirmwareStep.BOOTLOADER);
        logManager.logErgoUpdateStarted(driverVersion, displayVersion);
        sendNextCommand();
    }

    private void finishUpdate() {
        AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: finishedUpdate");

        // isFinished stops the resend timer from rescheduling itself.
        isFinished = true;
        logManager.logErgoUpdateFinished();
        manager.updateSucceed();
    }

    private void onProgressUpdate() {
        AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: onProgressUpdate");

        repeatIndex = 0;
        sentSteps++;
        // The double division keeps the fraction; in int arithmetic every count below totalSteps
        // would give 0. Example: 31 of 62 steps gives 50.
        int progress = (int) ((double) sentSteps / totalSteps * 100);
        manager.progressErgoUpdate(progress);
    }

    private void reportError() {
        isFinished = true;
        // The error code is the failing step's text, such as 3.1 for DATA_DISPLAY.
        String errorCode = command.toString();
        AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: errorUpdate, errorCode: " + errorCode);

        logManager.logErgoUpdateError(errorCode);
        manager.errorErgoUpdate(errorCode, driverVersion, displayVersion);
    }

    private void notifyNormalMode() {
        AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: normalModeReady");

        isFinished = true;
        manager.updateProcessReady();
    }

    /**
     * Steps are all data packets plus 4 fixed steps, 6 with both images. For example, 40 driver
     * packets and 16 display packets give 62.
     */
    private void computeTotalSteps() {
        totalSteps = dataDriverCommand.getPacketCount() + dataDisplayCommand.getPacketCount()
                + (dataDriverCommand.hasFirmware() && dataDisplayCommand.hasFirmware() ? 6 : 4);
    }

    private void repeatCommandIfNeeded() {
        AppLog.log("FIRMWARE_UPDATE_TEST", "repeat: " + command + ", repeatIndex: " + repeatIndex);
        // PROGRAMMING allows 500 resends and every other step 10. Example for BOOTLOADER: failures
        // at repeatIndex 0 to 9 each resend and count up, and the next failure, at 10, resets the
        // count and reports error 0.
        int maxAttempts = command.equals(FirmwareStep.PROGRAMMING) ? 500 : 10;
        if (repeatIndex < maxAttempts) {
            AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: repeatCommandIfNeeded, call writeBluetoothData");
            repeatIndex++;
            sendNextCommand();
        }
        else {
            AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: repeatCommandIfNeeded, call errorUpdate");
            repeatIndex = 0;
            reportError();
        }
    }

    @Override
    void sendNextCommand() {
        AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: writeBluetoothData");
        // Writing a command cancels the resend timer; onStreamEnd arms it, and writeRunnable keeps
        // it going after that.
        writeBytes(getActualCommand().getBytes());
        scheduleWrite(false);
    }

    /**
     * Starts from INIT so a missing image reports "-1". Versions default to 0 and images to none.
     * UPDATE_NONE and UPDATE_ERROR select no image but still go through initFirmware.
     */
    public void updateFirmware(FirmwareUpdateState state) {
        AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: update, updateState: " + state);
        shouldUpdate = true;
        command = FirmwareStep.INIT;
        // Drops any partial reply and its pending 2 s timeout from an earlier run, so they cannot
        // be read against the new step.
        receivedBuffer = null;
        timeoutHandler.removeCallbacksAndMessages(null);
        driverVersion = 0;
        displayVersion = 0;
        dataDriverCommand.setFirmware(null);
        dataDisplayCommand.setFirmware(null);
        switch (state) {
            case UPDATE_DRIVER:
                driverVersion = manager.getDriverVersionCode();
                break;
            case UPDATE_DISPLAY:
                displayVersion = manager.getDisplayVersionCode();
                break;
            case UPDATE_ALL:
                driverVersion = manager.getDriverVersionCode();
                displayVersion = manager.getDisplayVersionCode();
                break;
        }
        initFirmware();
    }

    @Override
    public void onDataReceived(byte[] data) {
        AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: onBluetoothDataAvailable");
        // Any incoming data cancels the resend timer.
        scheduleWrite(false);
        if (receivedBuffer == null) {
            receivedBuffer = new ByteArrayOutputStream();
        }
        timeoutHandler.removeCallbacksAndMessages(null);
        try {
            receivedBuffer.write(data);
            // The reply is read as soon as it holds one byte more than the command; for a 5-byte
            // command that is at 6 bytes. Fewer or more bytes wait until 2 s after the last chunk
            // and are then read as they are.
            if (receivedBuffer.size() == getExpectedLength() + 1) {
                AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: onBluetoothDataAvailable if");
                processReceivedData();
            }
            else {
                AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: onBluetoothDataAvailable else");
                timeoutHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        processReceivedData();
                    }
                }, 2000);
            }
        } catch (IOException exception) {
            // A failed buffer write ends the update with the current step's code.
            AppLog.log("ERGO_UPDATE", "EXP", exception);
            reportError();
        }
    }

    @Override
    public void onStreamEnd() {
        AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: onAllDataSent");
        // During an update this arms the 2 s resend timer; outside one it reports the device ready
        // straight away.
        if (shouldUpdate) {
            AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: onAllDataSent shouldUpdate");
            scheduleWrite(true);
        }
        else {
            AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: onAllDataSent shouldUpdate false");
            notifyNormalMode();
        }
    }

    /**
     * Runs only the NORMAL_MODE step; an accepted reply calls notifyNormalMode because
     * shouldUpdate is false.
     */
    public void setNormalMode() {
        AppLog.log("FIRMWARE_UPDATE_TEST", "class: BluetoothUpdateService, method: setNormalMode");
        shouldUpdate = false;
        command = FirmwareStep.NORMAL_MODE;
        receivedBuffer = null;
        timeoutHandler.removeCallbacksAndMessages(null);
        sendNextCommand();
    }

}
