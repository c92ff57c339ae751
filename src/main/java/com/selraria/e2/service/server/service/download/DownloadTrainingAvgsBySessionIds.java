/*
 * Downloads training averages for a list of session ids using the bearer token, and returns the
 * parsed list as received, or null when the request fails.
 */
package com.selraria.e2.service.server.service.download;

import com.selraria.e2.model.training.TrainingAvg;
import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.manager.manager_type.TrainingManagerType;
import com.selraria.e2.service.server.service.BuildRetrofit;
import com.selraria.e2.service.server.service.ServerService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class DownloadTrainingAvgsBySessionIds extends ServerService<ArrayList<TrainingAvg>> {

    private ArrayList<Long> sessionIds;

    /**
     * Stores the caller's list by reference, so any change the caller makes later shows up in
     * requests built afterwards, including the retry.
     */
    public DownloadTrainingAvgsBySessionIds(ArrayList<Long> sessionIds) {
        this.sessionIds = sessionIds;
    }

    @Override
    protected Call callRetrofit() {
        // getToken is read each time this runs, so the retry after a refresh sends the new token.
        return BuildRetrofit.getKayakBackend().downloadTrainingAvgsBySessionIds(getToken(), sessionIds);
    }

    @Override
    public BaseManagerType getManagerType() {
        return TrainingManagerType.DOWNLOAD_TRAINING_AVG;
    }

    @Override
    protected ArrayList<TrainingAvg> handleServiceCommunication(Response<ArrayList<TrainingAvg>> response) {
        return response.body();
    }

}
