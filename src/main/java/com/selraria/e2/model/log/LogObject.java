/*
 * Holds one log line with the time it was written, the timestamp of the system info that was
 * current then, and the user id. An instance comes either from a database cursor row or from
 * createLogObject, which stamps a new line with the current state of the log and user managers.
 */
package com.selraria.e2.model.log;

import android.database.Cursor;

import com.selraria.e2.service.manager.LogManager;
import com.selraria.e2.service.manager.UserManager;

public class LogObject {
    private String log;
    private long timestamp;
    private long systemInfoTimestamp;
    private long userId;

    public LogObject(Cursor log) {
        this.log = log.getString(log.getColumnIndex("log"));
        this.timestamp = log.getLong(log.getColumnIndex("timestamp"));
        this.systemInfoTimestamp = log.getLong(log.getColumnIndex("system_info_timestamp"));
        this.userId = log.getLong(log.getColumnIndex("user_id"));
    }

    private LogObject(String log, long timestamp, long systemInfoTimestamp, long userId) {
        this.log = log;
        this.timestamp = timestamp;
        this.systemInfoTimestamp = systemInfoTimestamp;
        this.userId = userId;
    }

    /**
     * Returns null while the log manager has no system info, so callers must check the result
     * before using it.
     */
    public static LogObject createLogObject(String log) {
        LogObject logObject = null;
        SystemInfo systemInfo = LogManager.getInstance().getSystemInfo();
        long userId = UserManager.getInstance().getUserId();
        if(systemInfo != null)
            logObject = new LogObject(log, System.currentTimeMillis(), systemInfo.getTimestamp(), userId);
        return logObject;
    }

    public String getLog() {
        return log;
    }

    public long getSystemInfoTimestamp() {
        return systemInfoTimestamp;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getUserId() {
        return userId;
    }
}
