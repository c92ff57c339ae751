/*
 * Sends one edited Plan to the backend with the token from getToken, tagged PlanManagerType.EDIT,
 * and returns true from the response handler without reading the body.
 */
package com.selraria.e2.service.server.service.upload;

import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.manager.manager_type.PlanManagerType;
import com.selraria.e2.service.server.service.BuildRetrofit;
import com.selraria.e2.service.server.service.ServerService;

import retrofit2.Call;
import retrofit2.Response;

public class EditPlan extends ServerService<Boolean> {

    private Plan plan;

    public EditPlan(Plan plan) {
        this.plan = plan;
    }

    @Override
    protected Call callRetrofit() {
        return BuildRetrofit.getKayakBackend().editPlan(getToken(), plan);
    }

    @Override
    public BaseManagerType getManagerType() {
        return PlanManagerType.EDIT;
    }

    @Override
    protected Boolean handleServiceCommunication(Response response) {
        return true;
    }

    /**
     * Rejects a null plan and nothing else; any non-null Plan passes, whatever its contents.
     */
    @Override
    protected boolean preCheck() {

        return plan != null;
    }
}
