/*
 * Polls the device with a fixed cycle of five queries, a reset followed by min, high, max and
 * version reads, sending one query per received reply through ProtocolHandler. The reset must
 * succeed before the reads start. After the last read the responses are logged, the response
 * handler is updated and cycle timing is stored. Replies are paced by sleeping, and the link is
 * dropped after eight failed resets or a long inactivity match.
 */
package com.selraria.e2.service.bluetooth;

import com.selraria.e2.app.log.AppLog;
import com.selraria.e2.app.utils.SleepHelper;
import com.selraria.e2.service.manager.ErgometerManager;
import com.selraria.e2.service.manager.LogManager;
import com.selraria.e2.service.cycle.MovingAverage;
import com.selraria.e2.service.signal.pipeline.response.HighResponse;
import com.selraria.e2.service.signal.pipeline.response.MaxResponse;
import com.selraria.e2.service.signal.pipeline.response.MinResponse;
import com.selraria.e2.service.signal.pipeline.response.ParsedResponse;
import com.selraria.e2.service.signal.pipeline.response.ResetResponse;
import com.selraria.e2.service.signal.pipeline.response.VersionResponse;
import com.selraria.e2.service.ids.TelemetryState;

import java.util.Arrays;
import java.util.List;

public class CommandSequenceHandler extends ProtocolHandler {

    private static CommandSequenceHandler instance;
    private List<ParsedResponse> commands;
    private int commandIndex;
    private long cycleIndex;
    private long telemetryOffset;
    private TelemetryState telemetry;
    private LogManager logManager;
    private long inactiveSince;
    private long idleStartTime;
    private int errorCount;
    private long lastSampleTime;
    private MovingAverage responseFilter;
    private long filteredValue;

    private CommandSequenceHandler(ErgometerManager manager) {
        super(manager);
        telemetry = TelemetryState.getInstance();
        logManager = LogManager.getInstance();
        commands = Arrays.asList(
                new ResetResponse(),
                new MinResponse(),
                new HighResponse(),
                new MaxResponse(),
                new VersionResponse()
        );
    }

    public static CommandSequenceHandler getInstance(ErgometerManager manager) {
        if (instance == null) {
            instance = new CommandSequenceHandler(manager);
        }
        return instance;
    }

    /**
     * cycleIndex takes the telemetry's elapsed form of the version reply's time; the offset is the
     * current elapsed time minus the pacing delay passed in.
     */
    private void updateCycle(long cycleTime, long processTime) {
        cycleIndex = telemetry.toElapsed(cycleTime);
        telemetryOffset = telemetry.getElapsed() - processTime;
    }

    private void checkBluetoothDisconnectTimeout() {
        AppLog.log("DISCONNECT_HUNT", "checkBluetoothDisconnectTimeout! cycleIndex: " + cycleIndex +
                ", telemetry.getCycleIndex(): " + telemetry.getSampleTime() + ", inactiveDisconnectTime: " + inactiveSince);
        // The wall-clock timer starts on the first check where the two values match and is cleared
        // by any check where they differ; a match lasting over 120000 ms disconnects.
        if (cycleIndex == telemetry.getSampleTime()) {
            if (inactiveSince == 0) {
                AppLog.log("DISCONNECT_HUNT", "checkBluetoothDisconnectTimeout! inactiveDisconnectTime == 0");
                inactiveSince = System.currentTimeMillis();
            }
            long timeDiff = System.currentTimeMillis() - inactiveSince;
            AppLog.log("DISCONNECT_HUNT", "checkBluetoothDisconnectTimeout! timeDiff:" + timeDiff);
            if (timeDiff > 120000L) {
                AppLog.log("DISCONNECT_HUNT", "checkBluetoothDisconnectTimeout! timeDiff > " +
                        "BLUETOOTH_DISCONNECTED_TIME");
                logManager.logBtDisconnect("inactivity timeout");
                disconnect();
            }
        } else {
            AppLog.log("DISCONNECT_HUNT", "checkBluetoothDisconnectTimeout! ELSE");
            inactiveSince = 0;
        }
    }

    private void disconnect() {
        manager.disconnect();
    }

    @Override
    void sendNextCommand() {
        checkBluetoothDisconnectTimeout();
        sendString(commands.get(commandIndex).getType().toString());
    }

    @Override
    protected void handleResponse(String response) {
        // On the first reply lastSampleTime is 0, so processTime comes out as 0.
        if (lastSampleTime == 0) {
            lastSampleTime = telemetry.getElapsed();
        }
        long processTime = telemetry.getElapsed() - lastSampleTime;
        // Example: with a previous average of 100 and an interval of 180, the error is 80 and the
        // thread sleeps 80 ms. The error is measured against the average before this interval is
        // added, and it is capped at 300.
        long error = Math.abs(processTime - filteredValue);
        filteredValue = (long) responseFilter.update(processTime);
        if (error > 300) {
            error = 300;
        }
        SleepHelper.sleep(error);
        // Taken after the sleep, so the next interval does not include the pacing delay.
        lastSampleTime = telemetry.getElapsed();
        ParsedResponse command = commands.get(commandIndex);
        boolean parsed = command.setValue(response);
        if (commandIndex == 0) {
            if (command.encode().equals("reset_success")) {
                commandIndex = 1;
                errorCount = 0;
            } else {
                errorCount++;
            }
            // errorCount counts consecutive failed resets, since a success clears it; the eighth
            // failure disconnects and restarts the count.
            if (errorCount == 8) {
                errorCount = 0;
                logManager.logBtDisconnect("reset not success");
                disconnect();
            }
        } else {
            // After the last command the index is set to 0 and then, if the version reply parsed,
            // raised to 1. The next cycle therefore starts at the min query and skips the reset,
            // while an unparsed version reply sends the cycle back to the reset.
            if (commandIndex == commands.size() - 1) {
                logManager.logErgoCommandList(commands);
                if (responseHandler != null) {
                    responseHandler.update();
                }
                updateCycle(command.getTime(), error);
                commandIndex = 0;
            }
            // A reply that fails to parse keeps the index, so the same query is sent again.
            if (parsed) {
                commandIndex++;
            }
        }
    }

    @Override
    public void start() {
        SleepHelper.sleep(300);
        reset();
        super.start();
    }

    public void reset() {
        commandIndex = 0;
        errorCount = 0;
        cycleIndex = 0;
        telemetryOffset = 0;
        inactiveSince = 0;
        idleStartTime = 0;
        lastSampleTime = 0;
        responseFilter = new MovingAverage(5);
        filteredValue = 0;
    }

    /**
     * Uses the same matching test as the disconnect check but times it on the telemetry's elapsed
     * clock, returning true once a match has lasted more than 60000.
     */
    public boolean isIdleTimeout() {
        if (cycleIndex == telemetry.getSampleTime()) {
            if (idleStartTime == 0) {
                idleStartTime = telemetry.getElapsed();
            }
            if (telemetry.getElapsed() - idleStartTime > 60000L) {
                return true;
            }
        } else {
            idleStartTime = 0;
        }
        return false;
    }

    public long getCycleIndex() {
        return cycleIndex;
    }

    public long getTimeOffset() {
        return telemetryOffset;
    }

    public List<ParsedResponse> getCommands() {
        return commands;
    }

}
