/*
 * Uploads a list of PlanTraining entries in one request carrying the token from getToken. The
 * handler returns true without reading the response body.
 */
package com.selraria.e2.service.server.service.upload;

import com.selraria.e2.model.plan.PlanTraining;
import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.manager.manager_type.PlanManagerType;
import com.selraria.e2.service.server.service.BuildRetrofit;
import com.selraria.e2.service.server.service.ServerService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class UploadPlanTraining extends ServerService<Boolean> {

    /**
     * This class adds no preCheck, so the list is not checked here for null or emptiness.
     */
    private ArrayList<PlanTraining> planTrainingList;

    public UploadPlanTraining(ArrayList<PlanTraining> planTrainingList) {
        this.planTrainingList = planTrainingList;
    }

    @Override
    protected Call callRetrofit() {
        return BuildRetrofit.getKayakBackend().
                uploadPlanTraining(getToken(), planTrainingList);
    }

    /**
     * Uses PlanManagerType.UPLOAD, the same tag UploadPlan returns, so both requests share one
     * manager type.
     */
    @Override
    public BaseManagerType getManagerType() {
        return PlanManagerType.UPLOAD;
    }

    @Override
    protected Boolean handleServiceCommunication(Response response) {
        return true;
    }

}
