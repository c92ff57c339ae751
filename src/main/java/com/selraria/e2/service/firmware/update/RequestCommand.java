/*
 * Firmware update request sent as three bytes: the command code, a subcode from getSubcode, and
 * 0x05; subclasses change only the subcode.
 */
package com.selraria.e2.service.firmware.update;

import com.selraria.e2.service.signal.pipeline.CommandType;

public class RequestCommand extends FirmwareUpdateCommand {

    @Override
    public CommandType getType() {
        return CommandType.UPDATE_REQUEST;
    }

    @Override
    public byte[] getBytes() {
        return buildCommand(getSubcode(), 0x05);
    }

    protected int getSubcode() {
        return 0;
    }
}
