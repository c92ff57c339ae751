/*
 * Carries the reply of the version request: driver and display firmware numbers, current and
 * minimum app version numbers for Android and iOS, and a message. There are no setters, so the
 * response converter fills the fields by reflection, and other code only reads them.
 */
package com.selraria.e2.service.server.backend;

public class BootstrapDto {
    private int firmwareDriver;
    private int firmwareDisplay;
    private int android;
    private int ios;
    private int minRequiredAndroid;
    private int minRequiredIos;
    private String message;

    public int getAndroid() {
        return android;
    }

    public int getFirmwareDisplay() {
        return firmwareDisplay;
    }

    public int getFirmwareDriver() {
        return firmwareDriver;
    }

    public String getMessage() {
        return message;
    }

    public int getMinRequiredAndroid() {
        return minRequiredAndroid;
    }

    public int getMinRequiredIos() {
        return minRequiredIos;
    }
}
