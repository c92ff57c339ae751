/*
 * Firmware update command of type UPDATE_BOOTLOADER whose bytes are only the one-byte command
 * code, with no data.
 */
package com.selraria.e2.service.firmware.update;

import com.selraria.e2.service.signal.pipeline.CommandType;

public class BootloaderUpdateCommand extends FirmwareUpdateCommand {

    @Override
    public CommandType getType() {
        return CommandType.UPDATE_BOOTLOADER;
    }

    @Override
    public byte[] getBytes() {
        return buildCommand();
    }
}
