/*
 * Uploads a list of plans in one request carrying the token from getToken, tagged
 * PlanManagerType.UPLOAD. The handler returns true without reading the response body.
 */
package com.selraria.e2.service.server.service.upload;

import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.manager.manager_type.PlanManagerType;
import com.selraria.e2.service.server.service.BuildRetrofit;
import com.selraria.e2.service.server.service.ServerService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class UploadPlan extends ServerService<Boolean> {

    private ArrayList<Plan> planList;

    public UploadPlan(ArrayList<Plan> planList) {
        this.planList = planList;
    }


    @Override
    protected Call callRetrofit() {
        return BuildRetrofit.getKayakBackend().uploadPlan(getToken(), planList);
    }

    @Override
    public BaseManagerType getManagerType() {
        return PlanManagerType.UPLOAD;
    }

    @Override
    protected Boolean handleServiceCommunication(Response response) {
        return true;
    }

    /**
     * Returns false for a null or empty list. For example, an empty ArrayList has size 0 and
     * fails, while a list with one plan passes.
     */
    @Override
    protected boolean preCheck() {

        return planList != null && planList.size() > 0;
    }
}
