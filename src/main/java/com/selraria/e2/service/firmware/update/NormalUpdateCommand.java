/*
 * Firmware update command of type UPDATE_NORMAL whose bytes are only the command code.
 */
package com.selraria.e2.service.firmware.update;

import com.selraria.e2.service.signal.pipeline.CommandType;

public class NormalUpdateCommand extends FirmwareUpdateCommand {
    @Override
    public CommandType getType() {
        return CommandType.UPDATE_NORMAL;
    }

    @Override
    public byte[] getBytes() {
        return buildCommand();
    }
}
