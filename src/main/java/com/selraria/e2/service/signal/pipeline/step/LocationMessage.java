/*
 * Wraps an Android Location as a LOCATION message whose text LocationCodec builds from the stored
 * location, for LocationTrainingCalculator to decode back. Incoming string values are ignored and
 * always reported as accepted.
 */
package com.selraria.e2.service.signal.pipeline.step;

import android.location.Location;

import com.selraria.e2.service.signal.pipeline.CommandType;
import com.selraria.e2.service.signal.pipeline.LocationCodec;

public class LocationMessage extends ErgometerMessage {

    private Location location;

    @Override
    public CommandType getType() {
        return CommandType.LOCATION;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    @Override
    public boolean setValue(String value) {
        return true;
    }

    @Override
    public String encode() {
        return LocationCodec.encodeLocation(location);
    }

}
