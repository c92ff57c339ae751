/*
 * Downloads one plan by its id using the bearer token, and returns the parsed Plan body, or null
 * when the request fails.
 */
package com.selraria.e2.service.server.service.download;

import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.manager.manager_type.PlanManagerType;
import com.selraria.e2.service.server.backend.PlanIdDto;
import com.selraria.e2.service.server.service.BuildRetrofit;
import com.selraria.e2.service.server.service.ServerService;

import retrofit2.Call;
import retrofit2.Response;

public class DownloadPlanById extends ServerService<Plan> {

    private String planId;

    public DownloadPlanById(String planId) {
        this.planId = planId;
    }

    @Override
    protected Call callRetrofit() {
        // A new PlanIdDto is built on every call, so the logging calls and the retry each wrap the
        // same planId again. A null planId is passed to the DTO without any check.
        PlanIdDto planIdDto = new PlanIdDto(planId);
        return BuildRetrofit.getKayakBackend().downloadPlanById(getToken(), planIdDto);
    }

    @Override
    public BaseManagerType getManagerType() {
        return PlanManagerType.DOWNLOAD_PLAN;
    }

    @Override
    protected Plan handleServiceCommunication(Response<Plan> response) {
        return response.body();
    }

}
