/*
 * Downloads events for a range given by two timestamps, sending the bearer token and a
 * DownloadByTimestampDto, and returns the parsed list as received.
 */
package com.selraria.e2.service.server.service.download;

import com.selraria.e2.model.plan.Event;
import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.manager.manager_type.PlanManagerType;
import com.selraria.e2.service.server.backend.DownloadByTimestampDto;
import com.selraria.e2.service.server.service.BuildRetrofit;
import com.selraria.e2.service.server.service.ServerService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class DownloadEventByTimestamp extends ServerService<ArrayList<Event>> {

    private DownloadByTimestampDto downloadByTimestampDto;

    /**
     * The DTO is built once here and reused by every callRetrofit call, including the logging
     * calls and the retry after a token refresh.
     */
    public DownloadEventByTimestamp(long fromDate, long toDate) {
        downloadByTimestampDto = new DownloadByTimestampDto(fromDate, toDate);
    }

    @Override
    protected Call callRetrofit() {
        // getToken is read each time this runs, so the retry after a refresh sends the new token.
        return BuildRetrofit.getKayakBackend().downloadEventByTimestamp(getToken(), downloadByTimestampDto);
    }

    @Override
    public BaseManagerType getManagerType() {
        return PlanManagerType.DOWNLOAD_PLAN;
    }

    @Override
    protected ArrayList<Event> handleServiceCommunication(Response<ArrayList<Event>> response) {
        return response.body();
    }

}
