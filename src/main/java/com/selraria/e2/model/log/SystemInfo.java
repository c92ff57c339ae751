/*
 * Describes the app build, device and user that a log was recorded under. Its timestamp is copied
 * into each LogObject to tie the line to one of these records. Equality and hashing use only the
 * version code, locale and user name, so two records that differ only in device, version name,
 * time or user id compare equal.
 */
package com.selraria.e2.model.log;

public class SystemInfo {

    private int versionCode;
    private String versionName;
    private long timestamp;

    private String locale;
    private String brand;
    private String model;
    private String osVersion;

    private String userName;
    private long userId;

    public SystemInfo(int versionCode, String versionName, long timestamp, String locale, String brand, String model, String osVersion, String userName, long userId) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.timestamp = timestamp;
        this.locale = locale;
        this.brand = brand;
        this.model = model;
        this.osVersion = osVersion;
        this.userName = userName;
        this.userId = userId;
    }

    @Override
    public boolean equals(Object o) {
        // Any other kind of object falls back to identity equality; the compared object's locale
        // and user name must be non-null or this throws.
        if(o instanceof SystemInfo)
            return  ((SystemInfo) o).versionCode == this.versionCode
                    && ((SystemInfo) o).locale.equals(this.locale)
                    && ((SystemInfo) o).userName.equals(this.userName);
        else
            return super.equals(o);
    }

    public String getBrand() {
        return brand;
    }

    public String getLocale() {
        return locale;
    }

    public String getModel() {
        return model;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    @Override
    public int hashCode() {
        // Sums the same three fields that equals compares, so equal records get equal hashes; a
        // null user name or locale throws here.
        return this.userName.hashCode() + this.locale.hashCode() + this.versionCode;
    }
}
