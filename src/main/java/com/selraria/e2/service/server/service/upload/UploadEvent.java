/*
 * Uploads a list of Event objects to the backend in a single request carrying the token from
 * getToken, tagged EventManagerType.UPLOAD.
 */
package com.selraria.e2.service.server.service.upload;

import com.selraria.e2.model.plan.Event;
import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.manager.manager_type.EventManagerType;
import com.selraria.e2.service.server.service.BuildRetrofit;
import com.selraria.e2.service.server.service.ServerService;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class UploadEvent extends ServerService<Boolean> {

    private ArrayList<Event> eventList;

    /**
     * Keeps the caller's list itself rather than a copy, so changes made to it before callRetrofit
     * runs are what get sent.
     */
    public UploadEvent(ArrayList<Event> events) {
        this.eventList = events;
    }

    @Override
    protected Call callRetrofit() {
        return BuildRetrofit.getKayakBackend().uploadEvent(getToken(), eventList);
    }

    @Override
    public BaseManagerType getManagerType() {
        return EventManagerType.UPLOAD;
    }

    @Override
    protected Boolean handleServiceCommunication(Response response) {
        // The body is not read; the handler returns true.
        return true;
    }

}
