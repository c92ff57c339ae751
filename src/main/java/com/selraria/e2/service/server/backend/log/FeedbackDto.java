/*
 * Bundles a message with a list of system-info DTOs and a list of log DTOs; the constructor stores
 * the three references exactly as given.
 */
package com.selraria.e2.service.server.backend.log;

import java.util.List;

public class FeedbackDto {

    private String message;
    private List<SystemInfoDto> systemInfos;
    private List<LogDto> logs;

    public FeedbackDto(String message, List<SystemInfoDto> systemInfos, List<LogDto> logs) {
        this.message = message;
        this.systemInfos = systemInfos;
        this.logs = logs;
    }

}
