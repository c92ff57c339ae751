/*
 * Drives the ergometer protocol singletons directly with odd replies and firmware update requests,
 * with no Bluetooth link. The test class is itself the manager's update listener and keeps the
 * last progress value, so the update test can assert on it.
 */
package com.selraria.e2.service.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Looper;

import com.selraria.e2.service.manager.ErgometerManager;
import com.selraria.e2.service.manager.StandInBackend;
import com.selraria.e2.service.server.db.dao.FirmwareFileLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ergometer's protocol handlers fed by hand, without a connection.
 */
@RunWith(RobolectricTestRunner.class)
public class ErgometerProtocolTest implements ErgometerManager.OnUpdateListener {

    @Rule
    public StandInBackend backend = new StandInBackend();

    private final Context app = RuntimeEnvironment.getApplication();
    private final ErgometerManager manager = ErgometerManager.getInstance(app);
    private int progress;

    /**
     * Runs main-looper tasks due within the given time, letting posted timeouts fire without real
     * waiting; 0 runs only what is due now.
     */
    private static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * A bare newline, a partial reply whose wait outlives a new start, a device without a name.
     */
    @Test
    public void oddRepliesAndDevicesAreTakenCalmly() {
        // This test has no assertion: it passes when none of these inputs throws.
        StandInBackend.registerAndLogin("ann"); // the handshake sends the body weight
        ErgometerCommandService.getInstance(manager).onDataReceived("\n".getBytes());

        FirmwareUpdateService update = FirmwareUpdateService.getInstance(manager);
        update.setNormalMode();
        // A single byte 6 arrives between two switches to normal mode.
        update.onDataReceived(new byte[] {6});
        update.setNormalMode();
        FirmwareUpdateHandler handshake = FirmwareUpdateHandler.getInstance(manager);
        handshake.onDataReceived("2;1;".getBytes());
        // Restarting after a partial reply, then idling 2 s, lets the old reply's wait expire
        // after the new start.
        handshake.restartHandshake();
        idle(2000);

        // A remote device built from an address alone has no name.
        manager.connect(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"));
    }

    /**
     * After a full update broken off at its start, a driver update has one packet and 4 steps.
     */
    @Test
    public void driverUpdateLeavesTheDisplayAlone() {
        FirmwareFileLoader files = FirmwareFileLoader.getInstance(app);
        // 100-byte images for driver and display, both version 2.
        files.saveDriverFirmware(new ByteArrayInputStream(new byte[100]), 2);
        files.saveDisplayFirmware(new ByteArrayInputStream(new byte[100]), 2);
        manager.setBluetoothListeners(null, this);
        FirmwareUpdateService update = FirmwareUpdateService.getInstance(manager);
        // The full update is replaced at once by a driver-only one; idle(0) then runs the posted
        // steps.
        update.updateFirmware(FirmwareUpdateState.UPDATE_ALL);
        update.updateFirmware(FirmwareUpdateState.UPDATE_DRIVER);
        idle(0);
        assertEquals(20, progress); // the bootloader step
    }

    @Override
    public void onUpdateProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public void onUpdateNeeded() {
    }

    @Override
    public void onUpdateSucceed() {
    }

    @Override
    public void onUpdateFailed(String errorCode, int driverVersion, int displayVersion) {
    }
}
