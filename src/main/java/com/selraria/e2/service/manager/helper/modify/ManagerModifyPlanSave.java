/*
 * Saves a plan locally as delete-then-insert and marks it as an edit when a row was replaced. In
 * the upload step each pointer is looked up again in the plan cache; new plans go to the server in
 * one batch, and edited plans go one request each.
 */
package com.selraria.e2.service.manager.helper.modify;

import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.service.manager.helper.upload.UploadType;
import com.selraria.e2.service.server.db.dao.plan.PlanCache;
import com.selraria.e2.service.server.service.upload.EditPlan;
import com.selraria.e2.service.server.service.upload.UploadPlan;

import java.util.ArrayList;
import java.util.Set;

public class ManagerModifyPlanSave extends ManagerModifyPlan {
    public ManagerModifyPlanSave(Plan dataToModify) {
        super(dataToModify);
    }

    @Override
    public UploadType getUploadType() {
        return UploadType.PLAN_SAVE;
    }

    @Override
    public void modifyLocale() {
        // A positive delete count means the plan already existed, so isEdit becomes true and the
        // pointer ends in "+true"; otherwise it stays false.
        int deletedCount = planDbLoader.deletePlan(data);
        if (deletedCount > 0 ) {
            isEdit = true;
        }
        planDbLoader.insert(data);
    }

    @Override
    protected boolean runServer(Set<String> pointers) {
        boolean isEditServerResponse = true;
        boolean uploadResponse = true;
        if (pointers != null) {
            ArrayList<Plan> newPlans = new ArrayList<>();
            ArrayList<Plan> editPlans = new ArrayList<>();
            for (String pointer : pointers) {
                boolean isEdit = getIsEditFromPointer(pointer);
                // The id part of the pointer is used to fetch the current cached plan; pointers
                // whose plan is no longer cached are skipped.
                ArrayList<Plan> plans = planDbLoader.query(PlanCache.planIdClause(removeEditPointer(pointer)));
                Plan plan = (plans != null && plans.size() > 0) ? plans.get(0) : null;
                if (plan != null) {
                    if (isEdit) {
                        editPlans.add(plan);
                    } else {
                        newPlans.add(plan);
                    }
                }
            }
            if (newPlans.size() > 0) {
                UploadPlan uploadPlan = new UploadPlan(newPlans);
                uploadPlan.run();
                uploadResponse = uploadPlan.isServerWasReachable();
            }
            for (Plan plan : editPlans) {
                EditPlan editPlan = new EditPlan(plan);
                editPlan.run();
                // Any unreachable edit request turns the result false, while the later edits still
                // run.
                isEditServerResponse = (isEditServerResponse && editPlan.isServerWasReachable());
            }
        }
        // Both results start true, so a missing batch or no edits counts as success.
        return uploadResponse && isEditServerResponse;
    }

}
