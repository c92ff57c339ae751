/*
 * Sends user feedback to the backend: a message plus the system-info and log entries held in two
 * local caches. callRetrofit calls getFeedbackDto to build the payload, so the caches are read
 * when the request is built, not at construction. Unlike the other requests here, uploadLog is
 * given no token. The request is tagged LogManagerType.SEND_FEEDBACK.
 */
package com.selraria.e2.service.server.service.upload;

import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.manager.manager_type.LogManagerType;
import com.selraria.e2.service.server.db.dao.log.LogCache;
import com.selraria.e2.service.server.db.dao.log.SystemInfoCache;
import com.selraria.e2.service.server.backend.log.FeedbackDto;
import com.selraria.e2.service.server.backend.log.LogDto;
import com.selraria.e2.service.server.backend.log.SystemInfoDto;
import com.selraria.e2.service.server.service.BuildRetrofit;
import com.selraria.e2.service.server.service.ServerService;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class UploadLogs extends ServerService<Boolean> {

    private String message;

    public UploadLogs(String message) {
        this.message = message;
    }

    private FeedbackDto getFeedbackDto() {

        // Each cache is queried with null, and the returned rows are converted by the DTO class's
        // own factory method.
        List<SystemInfoDto> systemInfoDtos
                = SystemInfoDto.createSystemInfoDtos(SystemInfoCache.getInstance().query(null));
        List<LogDto> logDtos
                = LogDto.createLogDtos(LogCache.getInstance().query(null));

        return new FeedbackDto(message, systemInfoDtos, logDtos);

    }

    @Override
    protected Call callRetrofit() {
        return BuildRetrofit.getKayakBackend().uploadLog(getFeedbackDto());
    }

    @Override
    public BaseManagerType getManagerType() {
        return LogManagerType.SEND_FEEDBACK;
    }

    @Override
    protected Boolean handleServiceCommunication(Response response) {
        return true;
    }
}
