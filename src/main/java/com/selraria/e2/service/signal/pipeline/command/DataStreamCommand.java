/*
 * A data-stream command whose encoded form is exactly the raw text last passed to setValue, or
 * null before that.
 */
package com.selraria.e2.service.signal.pipeline.command;

import com.selraria.e2.service.signal.pipeline.CommandType;

public class DataStreamCommand extends FirmwareCommand {

    @Override
    public CommandType getType() {
        return CommandType.DATA_STREAM;
    }

    @Override
    public String encode() {
        return value;
    }
}
