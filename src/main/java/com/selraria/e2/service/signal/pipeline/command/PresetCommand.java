/*
 * Sends the five values of the given preset object as one message after the PRESET code, shaped
 * like "5;a;b;c;d;e".
 */
package com.selraria.e2.service.signal.pipeline.command;

import com.selraria.e2.model.PresetErgometerCommand;
import com.selraria.e2.service.signal.pipeline.CommandType;

public class PresetCommand extends FirmwareCommand {
    private PresetErgometerCommand presets;

    public PresetCommand(PresetErgometerCommand presets) {
        // encode reads this directly, so it must be non-null by then.
        this.presets = presets;
    }

    @Override
    public CommandType getType() {
        return CommandType.PRESET;
    }

    @Override
    public String encode() {
        return getType().toString() + ';' + presets.getPreset0() + ';' + presets.getPreset1() + ';' +
               presets.getPreset2() + ';' + presets.getPreset3() + ';' + presets.getPreset4();
    }
}
