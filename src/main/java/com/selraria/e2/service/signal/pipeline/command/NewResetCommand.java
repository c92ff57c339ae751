/*
 * Reset command with no outgoing text; encode returns null, so only inherited reply parsing
 * applies.
 */
package com.selraria.e2.service.signal.pipeline.command;

import com.selraria.e2.service.signal.pipeline.CommandType;

public class NewResetCommand extends FirmwareCommand {

    @Override
    public CommandType getType() {
        return CommandType.NEW_RESET;
    }

    @Override
    public String encode() {
        return null;
    }
}
