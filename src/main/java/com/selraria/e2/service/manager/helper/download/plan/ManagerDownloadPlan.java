/*
 * Keeps a local cache of plans and events in step with the server for at most one hour, and lets
 * subclasses answer from that cache. getData reads a timestamp stored in SharedPreferences. If
 * that timestamp is at least an hour old and ManagerUpload reports no pending plan stack, getData
 * downloads all plans and then all events. The cached rows and the timestamp are replaced only
 * when neither download reports an error. Whether the refresh ran, failed or succeeded, the result
 * always comes from getDataFromLocale.
 */
package com.selraria.e2.service.manager.helper.download.plan;

import android.content.SharedPreferences;

import com.selraria.e2.model.plan.Event;
import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.service.manager.helper.download.ManagerDownload;
import com.selraria.e2.service.manager.helper.upload.ManagerUpload;
import com.selraria.e2.service.server.db.dao.plan.EventCache;
import com.selraria.e2.service.server.db.dao.plan.PlanCache;
import com.selraria.e2.service.server.service.download.DownloadEventByTimestamp;
import com.selraria.e2.service.server.service.download.DownloadPlanByName;

import java.util.ArrayList;

/**
 * This class loads the plans and events from the server and caches them locally
 */
public abstract class ManagerDownloadPlan<DATA> extends ManagerDownload<DATA>
{
    private static final String KEY_CACHE = "key_cache_plan";
    private static final String DB_CACHE = "manager_cache_db_plan";
    /**
     * 1 hour cache
     */
    private static final long TIME_CACHE_MILLIS = 1 * 60 * 60 * 1000l;

    PlanCache planDbLoader = PlanCache.getInstance();
    EventCache eventDbLoader = EventCache.getInstance();


    private void deleteLocalePlans()
    {
        planDbLoader.deleteAll();
    }

    private void deleteLocalEvents()
    {
        eventDbLoader.deleteAll();
    }

    private ArrayList<Plan> downloadServerPlans()
    {
        String planName = "";
        DownloadPlanByName downloadPlans = new DownloadPlanByName(planName);

        ArrayList<Plan> serverPlans = downloadPlans.run();
        serverError = downloadPlans.getError();

        return serverPlans;
    }

    private ArrayList<Event> downloadServerEvents()
    {
        // The range from 0 to Long.MAX_VALUE spans every non-negative timestamp, so no event in
        // the cache is narrowed out by time.
        DownloadEventByTimestamp downloadEvents = new DownloadEventByTimestamp(0L, Long.MAX_VALUE);

        ArrayList<Event> serverEvents = downloadEvents.run();
        // The plan download's error is kept if there was one, so a successful event download
        // cannot hide a failed plan download.
        serverError = serverError != null ? serverError : downloadEvents.getError();

        return serverEvents;
    }

    /**
     * SharedPreferences to check cache state
     */
    private static SharedPreferences getSharedPreferences()
    {
        return ManagerUpload.getStaticSharedPreferences(DB_CACHE);
    }

    private boolean isCacheInvalid()
    {
        // A missing key reads as 0, so the first call in practice finds the cache invalid.
        long lastSavedCacheMillis = getSharedPreferences().getLong(KEY_CACHE, 0);
        return ((System.currentTimeMillis() - lastSavedCacheMillis) >= TIME_CACHE_MILLIS);
    }

    private void savePlans(ArrayList<Plan> plans)
    {
        planDbLoader.addPlans(plans);
    }

    private void saveEvents(ArrayList<Event> events)
    {
        eventDbLoader.insertAll(events);
    }

    private void setCacheValid()
    {
        SharedPreferences.Editor editor = getSharedPreferences().edit();
        editor.putLong(KEY_CACHE, System.currentTimeMillis());
        editor.apply();
    }

    private boolean shouldWaitForStack()
    {
        // When a plan stack is pending, getData skips the refresh and answers from the current
        // cache.
        return ManagerUpload.hasStackPlan();
    }


    ///////////////////////
    ///// overridden
    @Override
    public DATA getData()
    {
        if (isCacheInvalid() && !shouldWaitForStack())
        {
            ArrayList<Plan> serverData = downloadServerPlans();
            ArrayList<Event> serverEvents = downloadServerEvents();

            // Old rows are deleted only after both downloads succeed, so a failure leaves the
            // previous cache in place. The timestamp is not updated either, so the next call tries
            // again.
            if (serverError == null)
            {
                deleteLocalePlans();
                deleteLocalEvents();
                savePlans(serverData);
                saveEvents(serverEvents);
                setCacheValid();
            }
        }

        return getDataFromLocale();
    }

    /**
     * Implementations build their result from planDbLoader and eventDbLoader after getData has had
     * its chance to refresh them.
     */
    protected abstract DATA getDataFromLocale();
}
