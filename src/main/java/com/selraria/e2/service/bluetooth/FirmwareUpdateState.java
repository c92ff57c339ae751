/*
 * Selects which firmware images updateFirmware loads; UPDATE_NONE and UPDATE_ERROR load none.
 */
package com.selraria.e2.service.bluetooth;

public enum FirmwareUpdateState {
    UPDATE_NONE,
    UPDATE_DRIVER,
    UPDATE_DISPLAY,
    UPDATE_ALL,
    UPDATE_ERROR
}
