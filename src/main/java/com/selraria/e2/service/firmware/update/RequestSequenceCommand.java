/*
 * Same request as RequestCommand, but with subcode 0x01 instead of 0.
 */
package com.selraria.e2.service.firmware.update;

public class RequestSequenceCommand extends RequestCommand {

    @Override
    protected int getSubcode() {
        return 0x01;
    }

}
