/*
 * Firmware update command of type UPDATE_PROGRAMMING, sent as its bare command code;
 * isProgrammingResponseOk checks the reply against acknowledge 0x02 instead of the base 0x01.
 */
package com.selraria.e2.service.firmware.update;

import com.selraria.e2.service.signal.pipeline.CommandType;

public class ProgrammingUpdateCommand extends FirmwareUpdateCommand {

    private final int ackValue = 0x02;

    @Override
    public CommandType getType() {
        return CommandType.UPDATE_PROGRAMMING;
    }

    public boolean isProgrammingResponseOk(byte[] response) {
        return isResponseCorrect(response, ackValue);
    }

    @Override
    public byte[] getBytes() {
        return buildCommand();
    }
}
