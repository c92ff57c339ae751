/*
 * Runs a line-based text protocol with the ergometer as a singleton state machine: the state picks
 * the command sendNextCommand writes, and each complete reply decides the next state. A session
 * goes RESET, then PRESET until the preset reply is ready, then RESUME until the resume reply is
 * ready, then sends one DATA_STREAM request per data reply while running. Reply chunks collect in
 * pendingLine until one holds a newline. Each send or partial chunk arms a 700 ms timer that drops
 * the partial line and, while running, resends the current command.
 */
package com.selraria.e2.service.bluetooth;

import android.os.Handler;

import com.selraria.e2.app.log.AppLog;
import com.selraria.e2.app.utils.SleepHelper;
import com.selraria.e2.model.PresetErgometerCommand;
import com.selraria.e2.service.manager.ErgometerManager;
import com.selraria.e2.service.signal.pipeline.command.DataStreamCommand;
import com.selraria.e2.service.signal.pipeline.command.NewResetCommand;
import com.selraria.e2.service.signal.pipeline.command.PresetCommand;
import com.selraria.e2.service.signal.pipeline.command.TrainingScreenCommand;

public class ErgometerCommandService extends ProtocolHandler {
    /**
     * Single shared instance; the manager passed to any later getInstance call is ignored.
     */
    private static ErgometerCommandService instance;
    private DataStreamCommand dataStream;
    private PresetCommand presetCommand;
    private TrainingScreenCommand resumeCommand;
    private NewResetCommand resetCommand;

    /**
     * Current protocol step; sendNextCommand writes the command for it and parseData advances it.
     */
    private ErgometerCommand state;
    /**
     * Reply text received since the last complete line, or null when nothing is pending.
     */
    private StringBuilder pendingLine;
    private Handler handler;
    /**
     * Fires 700 ms after a send or a partial chunk with no complete line. It throws the partial
     * text away and, while running, resends the current command, and that send arms the timer
     * again.
     */
    private Runnable flushRunnable = new Runnable() {
        @Override
        public void run() {
            AppLog.log("BT_TEST_FORCE", "forceWrite");
            pendingLine = null;
            if (running) {
                sendNextCommand();
            }
        }
    };

    public static ErgometerCommandService getInstance(ErgometerManager manager) {
        if (instance == null) {
            instance = new ErgometerCommandService(manager);
        }
        return instance;
    }

    /**
     * Starts at RESET with fresh command objects; presetCommand stays null until sendPreset
     * supplies one.
     */
    private ErgometerCommandService(ErgometerManager manager) {
        super(manager);
        initState();
    }

    /**
     * Handles one complete reply line, and the order of the checks matters. Example: reply
     * "61;..." gives the code "61;", which fails the RESET and PRESET prefixes and the three exact
     * codes before it matches DATA_STREAM.
     */
    private void parseData(String data) {
        AppLog.log("BT_TEST_PARSE", "parseData: " + data);
        // Replies shorter than 3 characters are compared whole. RESET, PRESET and DATA_STREAM
        // match by prefix; RESUME, PAUSE and STOP must equal their 3-character code.
        String commandCode = data.substring(0, Math.min(3, data.length()));
        if (commandCode.startsWith(ErgometerCommand.RESET.toString())) {
            // A RESET reply moves the handshake on to PRESET and discards any partial line.
            pendingLine = null;
            state = ErgometerCommand.PRESET;
            sendNextCommand();
        }
        else if (commandCode.startsWith(ErgometerCommand.PRESET.toString())) {
            // The state moves on only when the reply is accepted and the preset is ready;
            // otherwise the same preset is sent again.
            if (presetCommand.setValue(data) && presetCommand.isReady()) {
                state = ErgometerCommand.RESUME;
            }
            sendNextCommand();
        }
        else if (commandCode.equals(ErgometerCommand.RESUME.toString())) {
            if (resumeCommand.setValue(data) && resumeCommand.isReady()) {
                state = ErgometerCommand.DATA_STREAM;
            }
            sendNextCommand();
        }
        else if (commandCode.equals(ErgometerCommand.PAUSE.toString()) || commandCode.equals(ErgometerCommand.STOP.toString())) {
            // A pause or stop reply ends the polling loop; no further data request is sent until
            // running is true again.
            running = false;
        }
        else if (commandCode.startsWith(ErgometerCommand.DATA_STREAM.toString())) {
            // Each data reply is stored, reported to the response handler if one is set, and
            // answered with the next data request, so polling runs one request per reply.
            dataStream.setValue(data);
            if (responseHandler != null) {
                responseHandler.update();
            }
            if (running) {
                sendNextCommand();
            }
        }
    }

    /**
     * Also called by reset; it builds new data, reset and resume objects and a new Handler, but
     * keeps presetCommand.
     */
    private void initState() {
        pendingLine = null;
        state = ErgometerCommand.RESET;
        dataStream = new DataStreamCommand();
        resetCommand = new NewResetCommand();
        resumeCommand = new TrainingScreenCommand();
        // A Handler built with no arguments posts to the Looper of the calling thread, so
        // flushRunnable runs on that thread.
        handler = new Handler();
    }

    private void scheduleTimeout() {
        handler.postDelayed(flushRunnable, 700);
    }

    @Override
    void sendNextCommand() {
        switch (state) {
            case RESET:
                sendString(resetCommand.getType().toString());
                break;
            case PRESET:
                // presetCommand is set only by sendPreset with a non-null preset, so this case
                // needs such a call first.
                sendString(presetCommand.encode());
                break;
            case RESUME:
                sendString(resumeCommand.getResumeCommand());
                break;
            case PAUSE:
                sendString(resumeCommand.getPauseCommand());
                break;
            case STOP:
                sendString(resumeCommand.getStopCommand());
                break;
            case DATA_STREAM:
                sendString(dataStream.getType().toString());
                break;
        }
    }

    /**
     * Stores the preset when one is given, otherwise keeps the previous one, and restarts the
     * handshake from RESET.
     */
    public void sendPreset(PresetErgometerCommand preset) {
        if (preset != null) {
            presetCommand = new PresetCommand(preset);
        }
        state = ErgometerCommand.RESET;
        sendNextCommand();
    }

    @Override
    protected void handleResponse(String text) {
        // A reply may arrive in several chunks; they are joined here until a newline shows up.
        if (pendingLine == null) {
            pendingLine = new StringBuilder();
        }
        pendingLine.append(text);
        AppLog.log("BT_TEST", "onDataAvailable: " + text + " - " + pendingLine.toString().split(";").length);
        // Each chunk cancels the pending timer, so the 700 ms wait restarts from the latest chunk.
        handler.removeCallbacks(flushRunnable);
        // The whole joined text, including the newline and anything after it in the same chunk,
        // goes to parseData as one reply.
        if (text.contains("\n")) {
            // NEWLINE
            String data = pendingLine.toString();
            pendingLine = null;
            parseData(data);
        }
        else {
            scheduleTimeout();
        }
    }

    @Override
    protected void sendString(String data) {
        // Every command is terminated with CRLF, and each send arms the reply timer.
        super.sendString(data + "\r\n");
        scheduleTimeout();
    }

    @Override
    public void onDataReceived(byte[] data) {
        handleResponse(bytesToString(data));
    }

    @Override
    public void stop() {
        state = ErgometerCommand.STOP;
        // Blocks the calling thread for 200 ms before the stop command is written, and the parent
        // stop runs only after that write.
        SleepHelper.sleep(200);
        sendNextCommand();
        super.stop();
    }

    public DataStreamCommand getDataStream() {
        return dataStream;
    }

    public void resume() {
        running = true;
        // During the RESET or PRESET handshake only running is set; the handshake itself goes on
        // to RESUME and DATA_STREAM.
        if (state.equals(ErgometerCommand.RESET) || state.equals(ErgometerCommand.PRESET)) {
            return;
        }
        state = ErgometerCommand.RESUME;
        sendNextCommand();
    }

    public void pause() {
        // running stays true until the device answers with the pause code in parseData.
        state = ErgometerCommand.PAUSE;
        sendNextCommand();
    }

    public void reset() {
        // Sends nothing itself; the next sendPreset starts the handshake again from RESET.
        initState();
    }
}
