/*
 * Handles semicolon-separated firmware messages: setValue splits the text into parts and succeeds
 * only when the first part equals the type's code.
 */
package com.selraria.e2.service.signal.pipeline.command;

import com.selraria.e2.app.log.AppLog;
import com.selraria.e2.service.signal.pipeline.BaseCommand;

public abstract class FirmwareCommand extends BaseCommand {
    String[] parts;

    public static String[] split(String value) {
        return value.split(";");
    }

    @Override
    public boolean setValue(String value) {
        AppLog.log("FIRMWARE_UPDATE_TEST", "MeasureCommandV2Ergometer setValue: " + value);
        this.value = value;
        this.parts = split(value);
        return parts[0].equals(getType().toString());
    }

    public boolean isReady() {
        // This needs at least two parts, and a second part of "0" means not ready.
        return parts != null && !parts[1].equals("0");
    }
}
