/*
 * Lists the steps of a firmware update; each step's text becomes the error code reported when the
 * update fails during it.
 */
package com.selraria.e2.service.bluetooth;

public enum FirmwareStep {
    INIT("-1"),
    BOOTLOADER("0"),
    REQUEST_DRIVER("1.0"),
    REQUEST_DISPLAY("1.1"),
    DATA_DRIVER("3.0"),
    DATA_DISPLAY("3.1"),
    PROGRAMMING("5"),
    NORMAL_MODE("6");

    private final String text;

    FirmwareStep(final String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
