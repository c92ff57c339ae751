/*
 * Request body for the push-id upload. It pairs the given device token with the app's version
 * code, read once when the object is built.
 */
package com.selraria.e2.service.server.backend;

import com.selraria.e2.app.utils.VersionHelper;

public class DeviceIdDto {
    private String android_token;
    private int version_code;

    public DeviceIdDto(String deviceId) {
        this.android_token = deviceId;
        this.version_code = VersionHelper.getVersionCode();
    }
}
