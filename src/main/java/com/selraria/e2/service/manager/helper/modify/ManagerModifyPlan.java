/*
 * Shared base for plan changes: binds the edit-aware modifier to Plan and gives subclasses the
 * plan cache instance.
 */
package com.selraria.e2.service.manager.helper.modify;

import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.service.server.db.dao.plan.PlanCache;

public abstract class ManagerModifyPlan extends ManagerModifyEditable<Plan> {
    protected PlanCache planDbLoader = PlanCache.getInstance();

    public ManagerModifyPlan(Plan dataToModify) {
        super(dataToModify);
    }
}
