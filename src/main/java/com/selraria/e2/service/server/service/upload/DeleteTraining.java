/*
 * Asks the backend to delete trainings for the given numeric session ids, sent with the token from
 * getToken in one request tagged TrainingManagerType.DELETE_TRAINING.
 */
package com.selraria.e2.service.server.service.upload;

import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.manager.manager_type.TrainingManagerType;
import com.selraria.e2.service.server.service.BuildRetrofit;
import com.selraria.e2.service.server.service.ServerService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class DeleteTraining extends ServerService<Boolean> {

    private ArrayList<Long> sessionIds;

    public DeleteTraining(ArrayList<Long> sessionIds) {
        this.sessionIds = sessionIds;
    }

    @Override
    protected Call callRetrofit() {
        return BuildRetrofit.getKayakBackend().deleteTraining(getToken(), sessionIds);
    }

    @Override
    public BaseManagerType getManagerType() {
        return TrainingManagerType.DELETE_TRAINING;
    }

    @Override
    protected Boolean handleServiceCommunication(Response response) {
        // The response body is not inspected; this handler returns true for whatever response it
        // is given.
        return true;
    }
}
