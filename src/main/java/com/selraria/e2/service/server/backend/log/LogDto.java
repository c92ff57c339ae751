/*
 * Turns LogObject model entries into DTOs that hold the log text and its two timestamps. DTOs can
 * be made only through the static list factory, because the constructor is private.
 */
package com.selraria.e2.service.server.backend.log;

import com.selraria.e2.model.log.LogObject;

import java.util.ArrayList;
import java.util.List;

public class LogDto {

    private String log;
    private long timestamp;
    private long systemInfoTimestamp;

    private LogDto(LogObject logObject) {
        log = logObject.getLog();
        timestamp = logObject.getTimestamp();
        systemInfoTimestamp = logObject.getSystemInfoTimestamp();
    }

    /**
     * A null input list returns null, not an empty list. Otherwise the result has one DTO per
     * element in input order, so an empty input gives an empty list.
     */
    public static List<LogDto> createLogDtos(List<LogObject> logObjects) {
        List<LogDto> logDtos = null;
        if (logObjects != null) {
            logDtos = new ArrayList<>();
            for (LogObject logObject : logObjects) {
                logDtos.add(new LogDto(logObject));
            }
        }
        return logDtos;
    }

}
