/*
 * Maps a reply whose first line is "OK" to reset_success and any other reply to reset_failed, and
 * encode returns that text. setValue always reports true; because parseInt returns 0, the
 * inherited check never matches code 9, so no distance is parsed.
 */
package com.selraria.e2.service.signal.pipeline.response;

import com.selraria.e2.service.signal.pipeline.CommandType;

public class ResetResponse extends ParsedResponse {

    @Override
    public CommandType getType() {
        return CommandType.RESET;
    }

    private String parseResetResult(String value) {
        if ("OK".equals(getField(value, 1))) {
            return "reset_success";
        } else {
            return "reset_failed";
        }
    }

    @Override
    public boolean setValue(String value) {
        super.setValue(parseResetResult(value));
        return true;
    }

    @Override
    protected int parseInt(String value) {
        return 0;
    }

    @Override
    public String encode() {
        return value;
    }

    @Override
    protected long parseTime(String value) {
        return 0;
    }
}
