/*
 * Downloads the days that have events and reduces the returned timestamps to distinct values from
 * DateFormatHelper.getZeroHour.
 */
package com.selraria.e2.service.server.service.download;

import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.manager.manager_type.EventManagerType;
import com.selraria.e2.service.server.service.BuildRetrofit;
import com.selraria.e2.service.server.service.ServerService;
import com.selraria.e2.ui.utils.DateFormatHelper;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

public class DownloadEventDays extends ServerService<ArrayList<Long>> {

    @Override
    protected Call callRetrofit() {
        return BuildRetrofit.getKayakBackend().downloadEventDays(getToken());
    }

    @Override
    public BaseManagerType getManagerType() {
        return EventManagerType.DOWNLOAD_EVENT_DAYS;
    }

    @Override
    protected ArrayList<Long> handleServiceCommunication(Response<ArrayList<Long>> response) {
        // A null body returns null. Each element is unboxed to a long, so a null element throws
        // inside runBase and becomes a server-communication error.
        ArrayList<Long> daysList = null;
        ArrayList<Long> days = response.body();
        if (days != null) {
            daysList = new ArrayList<>();
            for (long day : days) {
                long zeroHour = DateFormatHelper.getZeroHour(day);
                // Keeps each value once, in first-seen order; for example, two timestamps that
                // getZeroHour maps to the same value produce a single entry.
                if (!daysList.contains(zeroHour)) {
                    daysList.add(zeroHour);
                }
            }
        }
        return daysList;
    }

}
