/*
 * Groups the timestamps of all locally cached events into days. The parent's getData may first
 * refresh the plan and event cache from the server. getDataFromLocale then reads every event
 * timestamp and files each one as a locale id under its zero-hour day key.
 */
package com.selraria.e2.service.manager.helper.download.plan;

import com.selraria.e2.model.DaysObject;
import com.selraria.e2.model.TimestampObject;
import com.selraria.e2.ui.utils.DateFormatHelper;

import java.util.ArrayList;

/**
 * Event days
 */
public class ManagerDownloadEventDays extends ManagerDownloadPlan<DaysObject>
{
    ///////////////////////
    ///// inner functions
    /**
     * Merge the locale ids into days
     */
    private DaysObject createDaysObject(ArrayList<Long> localeIds)
    {
        DaysObject daysObject = new DaysObject();

        if (localeIds != null)
        {
            for (long id : localeIds)
            {
                // Timestamps on the same day give the same key, so they end up in one shared
                // TimestampObject.
                long day = DateFormatHelper.getZeroHour(id);
                TimestampObject timestampDay = daysObject.get(day);
                if (timestampDay == null)
                {
                    timestampDay = new TimestampObject();
                }
                timestampDay.addLocaleId(id);
                // Putting back an existing entry changes nothing; the put matters only for a newly
                // created TimestampObject.
                daysObject.put(day, timestampDay);
            }
        }
        return daysObject;
    }


    ///////////////////////
    ///// overridden
    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof ManagerDownloadEventDays;
    }


    @Override
    protected DaysObject getDataFromLocale()
    {
        ArrayList<Long> localeSessionIds = eventDbLoader.getTimestamps();

        return createDaysObject(localeSessionIds);
    }

}
