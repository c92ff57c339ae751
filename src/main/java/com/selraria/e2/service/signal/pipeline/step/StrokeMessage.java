package com.selraria.e2.service.signal.pipeline.step;

import com.selraria.e2.service.signal.pipeline.CommandType;
import com.selraria.e2.service.signal.pipeline.LocationCodec;

/**
 * Stroke value stored as text via LocationCodec. TrainingCalculator.getValue decodes it back with
 * parseDouble.
 */
public class StrokeMessage extends ErgometerMessage {

    @Override
    public CommandType getType() {
        return CommandType.STROKE;
    }

    public void setValue(double value) {
        setValue(LocationCodec.formatDouble(value));
    }

}
