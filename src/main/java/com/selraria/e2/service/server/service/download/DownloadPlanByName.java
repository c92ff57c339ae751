/*
 * Searches plans by name and returns the list the server sends, unchanged. The request body is a
 * DownloadByNameDto built once in the constructor.
 */
package com.selraria.e2.service.server.service.download;

import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.manager.manager_type.PlanManagerType;
import com.selraria.e2.service.server.backend.DownloadByNameDto;
import com.selraria.e2.service.server.service.BuildRetrofit;
import com.selraria.e2.service.server.service.ServerService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class DownloadPlanByName extends ServerService<ArrayList<Plan>> {

    private DownloadByNameDto downloadByNameDto;

    /**
     * The name is wrapped once here, and every callRetrofit call reuses this DTO, including the
     * logging calls and the retry.
     */
    public DownloadPlanByName(String name) {
        downloadByNameDto = new DownloadByNameDto(name);
    }

    @Override
    protected Call callRetrofit() {
        // getToken is read each time this runs, so the retry after a refresh sends the new token.
        return BuildRetrofit.getKayakBackend().downloadPlanByName(getToken(), downloadByNameDto);
    }

    @Override
    public BaseManagerType getManagerType() {
        return PlanManagerType.DOWNLOAD_PLAN;
    }

    @Override
    protected ArrayList<Plan> handleServiceCommunication(Response<ArrayList<Plan>> response) {
        return response.body();
    }

}
