/*
 * Asks the backend to delete plans by their string ids, passing the token from getToken and the id
 * list in one request tagged PlanManagerType.DELETE.
 */
package com.selraria.e2.service.server.service.upload;

import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.manager.manager_type.PlanManagerType;
import com.selraria.e2.service.server.service.BuildRetrofit;
import com.selraria.e2.service.server.service.ServerService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class DeletePlan extends ServerService<Boolean> {

    private ArrayList<String> planIdList;

    public DeletePlan(ArrayList<String> planIdList) {
        this.planIdList = planIdList;
    }

    @Override
    protected Call callRetrofit() {
        return BuildRetrofit.getKayakBackend().deletePlan(getToken(), planIdList);
    }

    @Override
    public BaseManagerType getManagerType() {
        return PlanManagerType.DELETE;
    }

    @Override
    protected Boolean handleServiceCommunication(Response response) {
        // Returns true without reading the body, so the result says nothing about the server's
        // reply beyond reaching this handler.
        return true;
    }
}
