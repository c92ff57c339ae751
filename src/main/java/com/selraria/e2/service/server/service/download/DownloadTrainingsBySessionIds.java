/*
 * Fetches training records from the backend for a list of session ids, sending them with the token
 * from getToken. callRetrofit builds the request, getManagerType tags it DOWNLOAD_TRAINING, and
 * handleServiceCommunication hands back the response body as the result.
 */
package com.selraria.e2.service.server.service.download;

import com.selraria.e2.model.training.Training;
import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.manager.manager_type.TrainingManagerType;
import com.selraria.e2.service.server.service.BuildRetrofit;
import com.selraria.e2.service.server.service.ServerService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class DownloadTrainingsBySessionIds
        extends ServerService<ArrayList<Training>> {

    private ArrayList<Long> sessionIds;

    public DownloadTrainingsBySessionIds(ArrayList<Long> sessionIds) {
        this.sessionIds = sessionIds;
    }


    @Override
    protected Call callRetrofit() {
        return BuildRetrofit.getKayakBackend().downloadTrainingsBySessionIds
                (getToken(), sessionIds);
    }

    @Override
    public BaseManagerType getManagerType() {
        return TrainingManagerType.DOWNLOAD_TRAINING;
    }

    @Override
    protected ArrayList<Training> handleServiceCommunication(Response response) {
        // The cast checks only that the body is an ArrayList; its element types are not checked
        // until the elements are read.
        return (ArrayList<Training>) response.body();
    }
}
