/*
 * Base for plan training changes; it has no edit flag, so pointers are the bare upload pointer.
 * Gives subclasses the training cache.
 */
package com.selraria.e2.service.manager.helper.modify;

import com.selraria.e2.model.plan.PlanTraining;
import com.selraria.e2.service.server.db.dao.plan.PlanTrainingCache;

public abstract class ManagerModifyPlanTraining extends ManagerModify<PlanTraining> {
    protected PlanTrainingCache planTrainingDbLoader = PlanTrainingCache.getInstance();

    public ManagerModifyPlanTraining(PlanTraining dataToModify) {
        super(dataToModify);
    }
}
