/*
 * Sends one edited Event to the backend with the token from getToken, in a request tagged
 * EventManagerType.EDIT.
 */
package com.selraria.e2.service.server.service.upload;

import com.selraria.e2.model.plan.Event;
import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.manager.manager_type.EventManagerType;
import com.selraria.e2.service.server.service.BuildRetrofit;
import com.selraria.e2.service.server.service.ServerService;

import retrofit2.Call;
import retrofit2.Response;

public class EditEvent extends ServerService<Boolean> {

    private Event event;

    public EditEvent(Event event) {
        this.event = event;
    }

    @Override
    protected Call callRetrofit() {
        return BuildRetrofit.getKayakBackend().editEvent(getToken(), event);
    }

    @Override
    public BaseManagerType getManagerType() {
        return EventManagerType.EDIT;
    }

    @Override
    protected Boolean handleServiceCommunication(Response response) {
        // Ignores the response body and returns true for whatever response reaches this handler.
        return true;
    }
}
