/*
 * Uploads the stored TrainingAvg rows for a set of session id strings. The constructor loads the
 * rows from the TrainingAvgDao singleton right away, so the data is fixed at construction.
 * callRetrofit then sends them with the token from getToken under UPLOAD_TRAINING_AVG.
 */
package com.selraria.e2.service.server.service.upload;

import com.selraria.e2.model.training.TrainingAvg;
import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.manager.manager_type.TrainingManagerType;
import com.selraria.e2.service.server.training.store.TrainingAvgDao;
import com.selraria.e2.service.server.service.BuildRetrofit;
import com.selraria.e2.service.server.service.ServerService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class UploadTrainingAvgs extends ServerService<Boolean> {

    private ArrayList<TrainingAvg> dataList;

    /**
     * Field initializers run before the constructor body, so this is set before initDataList uses
     * it.
     */
    private TrainingAvgDao trainingAvgDbLoader = TrainingAvgDao.getInstance();

    public UploadTrainingAvgs(ArrayList<String> sessionIdStrings) {
        initDataList(sessionIdStrings);
    }

    private void initDataList(ArrayList<String> sessionIdStrings) {

        ArrayList<TrainingAvg> list = trainingAvgDbLoader.getBySessionIds(sessionIdStrings);

        // A null or empty result leaves dataList null, which preCheck then rejects.
        if (list != null && list.size() > 0) {

            dataList = list;
        }

    }

    @Override
    protected Call callRetrofit() {
        return BuildRetrofit.getKayakBackend().uploadTrainingAvgs
                (getToken(),
                        dataList);
    }

    @Override
    public BaseManagerType getManagerType() {
        return TrainingManagerType.UPLOAD_TRAINING_AVG;
    }

    @Override
    protected Boolean handleServiceCommunication(Response response) {
        return true;
    }

    @Override
    protected boolean preCheck() {
        return dataList != null && dataList.size() > 0;
    }


}
