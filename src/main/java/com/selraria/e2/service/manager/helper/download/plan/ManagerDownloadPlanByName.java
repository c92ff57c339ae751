/*
 * Returns the cached plans that match a clause built from the given name. The parent first
 * refreshes the plan cache when it is an hour old or older.
 */
package com.selraria.e2.service.manager.helper.download.plan;

import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.service.server.db.dao.plan.PlanCache;

import java.util.ArrayList;

/**
 * Get a list of plans
 */
public class ManagerDownloadPlanByName extends ManagerDownloadPlan<ArrayList<Plan>>
{
    private String name;

    public ManagerDownloadPlanByName(String name)
    {
        this.name = name;
    }

    private String getQueryName()
    {
        return PlanCache.nameLikeClause(name);
    }

    @Override
    public boolean equals(Object obj)
    {
        // Equality ignores the name.
        return obj instanceof ManagerDownloadPlanByName;
    }

    @Override
    protected ArrayList<Plan> getDataFromLocale()
    {
        return planDbLoader.query(getQueryName());
    }
}
