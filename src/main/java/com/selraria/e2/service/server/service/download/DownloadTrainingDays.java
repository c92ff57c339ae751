/*
 * Downloads the training days over the widest non-negative timestamp range, using the bearer
 * token, and returns the response body as a DaysList.
 */
package com.selraria.e2.service.server.service.download;

import com.selraria.e2.model.DaysList;
import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.manager.manager_type.TrainingManagerType;
import com.selraria.e2.service.server.backend.DownloadByTimestampDto;
import com.selraria.e2.service.server.service.BuildRetrofit;
import com.selraria.e2.service.server.service.ServerService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class DownloadTrainingDays extends ServerService<ArrayList<Long>> {

    @Override
    protected Call callRetrofit() {
        // The range from 0 to Long.MAX_VALUE covers every non-negative long timestamp. A new DTO
        // is built on each call, including the logging calls and the retry.
        DownloadByTimestampDto downloadByTimestampDto = new DownloadByTimestampDto(0L, Long.MAX_VALUE);
        return BuildRetrofit.getKayakBackend().downloadTrainingDays(getToken(), downloadByTimestampDto);
    }

    @Override
    public BaseManagerType getManagerType() {
        return TrainingManagerType.DOWNLOAD_TRAINING_DAYS;
    }

    @Override
    protected ArrayList<Long> handleServiceCommunication(Response<ArrayList<Long>> response) {
        // The body is cast to DaysList, which is returned as an ArrayList<Long>. A null body casts
        // to null, so run returns null.
        DaysList daysList = (DaysList) response.body();
        return daysList;
    }

}
