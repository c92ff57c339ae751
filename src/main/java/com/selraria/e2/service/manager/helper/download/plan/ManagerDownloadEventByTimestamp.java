/*
 * Returns the locally cached events for a set of locale timestamps, each paired with its plan. The
 * parent's getData may refresh the plan and event cache first. getDataFromLocale then queries
 * events by timestamp and looks up each event's plan by id.
 */
package com.selraria.e2.service.manager.helper.download.plan;

import com.selraria.e2.model.TimestampObject;
import com.selraria.e2.model.plan.Event;
import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.model.plan.PlanEvent;
import com.selraria.e2.service.server.db.dao.plan.PlanCache;

import java.util.ArrayList;
import java.util.List;

public class ManagerDownloadEventByTimestamp extends ManagerDownloadPlan<ArrayList<PlanEvent>>
{
    private List<Long> timestamps;

    public ManagerDownloadEventByTimestamp(TimestampObject timestampObject)
    {
        // Only the locale timestamps are kept; the object's server timestamps play no part here.
        this.timestamps = timestampObject.getTimestampsLocale();
    }

    private String getQueryPlanId(String planId)
    {
        return PlanCache.planIdClause(planId);
    }

    @Override
    public boolean equals(Object obj)
    {
        // Equality depends only on the type, so instances built from different timestamps compare
        // equal.
        return obj instanceof ManagerDownloadEventByTimestamp;
    }

    @Override
    protected ArrayList<PlanEvent> getDataFromLocale()
    {
        ArrayList<PlanEvent> planEvents = new ArrayList<PlanEvent>();
        ArrayList<Event> events = eventDbLoader.queryByTimestamps(timestamps);
        if (events != null)
        {
            for (Event event : events)
            {
                ArrayList<Plan> planList;
                planList = planDbLoader.query(getQueryPlanId(event.getPlanId()));
                // An event is left out when its plan is missing or when more than one plan row
                // matches its id.
                if (planList != null && planList.size() == 1)
                {
                    Plan plan = planList.get(0);
                    PlanEvent planEvent = new PlanEvent(event, plan);
                    planEvents.add(planEvent);
                }
            }
        }
        return planEvents;
    }
}
