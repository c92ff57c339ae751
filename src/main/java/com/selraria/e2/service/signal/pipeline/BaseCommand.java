/*
 * Holds raw command text; subclasses supply the type and encoding, and the default setValue always
 * reports success.
 */
package com.selraria.e2.service.signal.pipeline;

public abstract class BaseCommand {
    protected String value;

    public abstract CommandType getType();
    public abstract String encode();

    public boolean setValue(String value) {
        this.value = value;
        return true;
    }
}
