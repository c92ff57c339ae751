/*
 * Produces training-screen control messages "9;1" for resume, "9;2" for pause and "9;3" for stop,
 * while encode itself returns null.
 */
package com.selraria.e2.service.signal.pipeline.command;

import com.selraria.e2.service.signal.pipeline.CommandType;

public class TrainingScreenCommand extends FirmwareCommand {
    private final String first = "1";
    private final String second = "2";
    private final String third = "3";

    /**
     * Prefixes the type code, so "2" becomes "9;2".
     */
    private String getPattern(String value) {
        return getType().toString() + ';' + value;
    }

    @Override
    public CommandType getType() {
        return CommandType.TRAINING_SCREEN;
    }

    @Override
    public String encode() {
        return null;
    }

    public String getPauseCommand() {
        return getPattern(second);
    }

    public String getResumeCommand() {
        return getPattern(first);
    }

    public String getStopCommand() {
        return getPattern(third);
    }
}
