/*
 * Asks the backend to delete events by their string ids, sending the token from getToken and the
 * id list in one request tagged EventManagerType.DELETE.
 */
package com.selraria.e2.service.server.service.upload;

import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.manager.manager_type.EventManagerType;
import com.selraria.e2.service.server.service.BuildRetrofit;
import com.selraria.e2.service.server.service.ServerService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class DeleteEvent extends ServerService<Boolean> {

    private ArrayList<String> eventIds;

    public DeleteEvent(ArrayList<String> eventIds) {
        this.eventIds = eventIds;
    }

    @Override
    protected Call callRetrofit() {
        return BuildRetrofit.getKayakBackend().deleteEvent(getToken(), eventIds);
    }

    @Override
    public BaseManagerType getManagerType() {
        return EventManagerType.DELETE;
    }

    @Override
    protected Boolean handleServiceCommunication(Response response) {
        // The response body is never read; reaching this handler is reported as success with true.
        return true;
    }
}
