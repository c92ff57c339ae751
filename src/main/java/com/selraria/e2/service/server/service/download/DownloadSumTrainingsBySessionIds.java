/*
 * Downloads training sums for a list of session ids using the bearer token, and returns the parsed
 * list as received, or null when the request fails.
 */
package com.selraria.e2.service.server.service.download;

import com.selraria.e2.model.training.SumTraining;
import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.manager.manager_type.TrainingManagerType;
import com.selraria.e2.service.server.service.BuildRetrofit;
import com.selraria.e2.service.server.service.ServerService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class DownloadSumTrainingsBySessionIds extends ServerService<ArrayList<SumTraining>> {

    private ArrayList<Long> sessionIds;

    /**
     * Stores the caller's list by reference, so any change the caller makes later shows up in
     * requests built afterwards, including the retry.
     */
    public DownloadSumTrainingsBySessionIds(ArrayList<Long> sessionIds) {
        this.sessionIds = sessionIds;
    }

    @Override
    protected Call callRetrofit() {
        // getToken is read each time this runs, so the retry after a refresh sends the new token.
        return BuildRetrofit.getKayakBackend().downloadSumTrainings(getToken(), sessionIds);
    }

    @Override
    public BaseManagerType getManagerType() {
        return TrainingManagerType.DOWNLOAD_TRAINING_SUM;
    }

    @Override
    protected ArrayList<SumTraining> handleServiceCommunication(Response<ArrayList<SumTraining>> response) {
        return response.body();
    }

}
