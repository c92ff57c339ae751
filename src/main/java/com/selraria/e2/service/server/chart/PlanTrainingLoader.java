/*
 * Loads the plan of one session from PlanTrainingCache. load() returns the same result as
 * loadPlanTraining(), typed as Object because the class extends the raw Loader.
 */
package com.selraria.e2.service.server.chart;

import com.selraria.e2.model.plan.PlanTraining;
import com.selraria.e2.service.server.db.dao.plan.PlanTrainingCache;

public class PlanTrainingLoader extends Loader {

    private long sessionId;

    public PlanTrainingLoader(long sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public Object load() {
        return loadPlanTraining();
    }

    public PlanTraining loadPlanTraining() {
        return PlanTrainingCache.getInstance().getBySessionId(sessionId);
    }
}
