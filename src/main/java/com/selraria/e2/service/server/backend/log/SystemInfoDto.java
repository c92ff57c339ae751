/*
 * Copies the app version, timestamp, locale, device brand, model, OS version and user name from
 * each SystemInfo into a DTO. Instances come only from the static factory, because the constructor
 * is private.
 */
package com.selraria.e2.service.server.backend.log;

import com.selraria.e2.model.log.SystemInfo;

import java.util.ArrayList;
import java.util.List;

public class SystemInfoDto {

    private int versionCode;
    private String versionName;
    private long timestamp;
    private String locale;
    private String brand;
    private String model;
    private String osVersion;
    private String userName;

    /**
     * Reads each getter once when the DTO is built, so the DTO holds a snapshot of those values.
     */
    private SystemInfoDto(SystemInfo systemInfo) {
        versionCode = systemInfo.getVersionCode();
        versionName = systemInfo.getVersionName();
        timestamp = systemInfo.getTimestamp();
        locale = systemInfo.getLocale();
        brand = systemInfo.getBrand();
        model = systemInfo.getModel();
        osVersion = systemInfo.getOsVersion();
        userName = systemInfo.getUserName();
    }

    /**
     * A null list returns null, and an empty list returns an empty list. Otherwise there is one
     * DTO per element in the same order; a null element throws inside the private constructor.
     */
    public static List<SystemInfoDto> createSystemInfoDtos(List<SystemInfo> systemInfos) {
        List<SystemInfoDto> systemInfoDtos = null;
        if (systemInfos != null) {
            systemInfoDtos = new ArrayList<>();
            for (SystemInfo systemInfo : systemInfos) {
                systemInfoDtos.add(new SystemInfoDto(systemInfo));
            }
        }
        return systemInfoDtos;
    }

}
