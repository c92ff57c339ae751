/*
 * Singleton entry point for plan operations. Each method hands a helper object to a BaseManager
 * runner: runModify for deletes and saves, runDownload for the name search, and runDbLoad for the
 * stored plan-training lookup. The methods that return a PlanManagerType tag identify which
 * operation was started, while the results arrive through the supplied callback.
 */
package com.selraria.e2.service.manager;

import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.model.plan.PlanTraining;
import com.selraria.e2.service.manager.helper.download.plan.ManagerDownloadPlanByName;
import com.selraria.e2.service.manager.helper.modify.ManagerModifyPlanDelete;
import com.selraria.e2.service.manager.helper.modify.ManagerModifyPlanSave;
import com.selraria.e2.service.manager.helper.modify.ManagerModifyPlanTrainingSave;
import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.manager.manager_type.PlanManagerType;
import com.selraria.e2.service.server.chart.PlanTrainingLoader;

import java.util.ArrayList;

public class PlanManager extends BaseManager {
    private static PlanManager instance;

    public static PlanManager getInstance() {
        if(instance == null)
            instance = new PlanManager();

        return instance;
    }

    private PlanManager() {
    }

    public BaseManagerType deletePlan(Plan plan, ManagerCallback<Boolean> callback) {
        runModify(new ManagerModifyPlanDelete(plan), callback);

        return PlanManagerType.DELETE;
    }

    public BaseManagerType getPlanByName(String query, ManagerCallback<ArrayList<Plan>> callback) {
        runDownload(new ManagerDownloadPlanByName(query), callback);
        return PlanManagerType.DOWNLOAD_PLAN;
    }

    /**
     * Looks up the stored plan training by its session start timestamp.
     */
    public void getPlanTrainingBySessionId(long sessionStart, ManagerCallback<PlanTraining> callback) {
        runDbLoad(callback, new PlanTrainingLoader(sessionStart));
    }

    public BaseManagerType savePlan(Plan plan, ManagerCallback<Boolean> callback) {
        runModify(new ManagerModifyPlanSave(plan), callback);

        return PlanManagerType.EDIT;
    }

    @SuppressWarnings("all")
    public void savePlanTraining(PlanTraining planTraining) {
        // Passes a null callback, so the caller gets no report of whether the save succeeded.
        runModify(new ManagerModifyPlanTrainingSave(planTraining), null);
    }
}
