/*
 * Gives each ergometer command the short text code that ErgometerCommandService matches against
 * the start of each reply; toString returns that code.
 */
package com.selraria.e2.service.bluetooth;

public enum ErgometerCommand {
    RESET("1"),
    PRESET("5"),
    DATA_STREAM("6"),
    RESUME("9;1"),
    PAUSE("9;2"),
    STOP("9;3");

    private final String text;

    ErgometerCommand(final String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
