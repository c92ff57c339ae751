/*
 * Base for messages whose text form is the stored value string, which encode returns unchanged.
 */
package com.selraria.e2.service.signal.pipeline.step;

import com.selraria.e2.service.signal.pipeline.BaseCommand;

public abstract class ErgometerMessage extends BaseCommand {

    @Override
    public String encode() {
        return value;
    }
}
