/*
 * Inserts a plan training into the local cache. The upload step looks each pending pointer up in
 * that cache and uploads all trainings it finds in one batch.
 */
package com.selraria.e2.service.manager.helper.modify;

import com.selraria.e2.model.plan.PlanTraining;
import com.selraria.e2.service.manager.helper.upload.UploadType;
import com.selraria.e2.service.server.db.dao.plan.PlanTrainingCache;
import com.selraria.e2.service.server.service.upload.UploadPlanTraining;

import java.util.ArrayList;
import java.util.Set;

public class ManagerModifyPlanTrainingSave extends ManagerModifyPlanTraining {
    public ManagerModifyPlanTrainingSave(PlanTraining dataToModify) {
        super(dataToModify);
    }

    @Override
    public UploadType getUploadType() {
        return UploadType.PLAN_TRAINING_SAVE;
    }

    @Override
    public void modifyLocale() {
        // Only an insert, with no prior delete, so there is no edit case and no edit flag.
        planTrainingDbLoader.insert(data);
    }

    @Override
    protected boolean runServer(Set<String> pointers) {
        // Nothing to send counts as success.
        boolean result = true;
        if (pointers != null) {
            ArrayList<PlanTraining> newPlans = new ArrayList<>();
            for (String pointer : pointers) {
                // The pointer is used whole as the training id, since this class adds no edit
                // suffix; pointers with no cached training are skipped.
                ArrayList<PlanTraining> planTrainings = planTrainingDbLoader.query(PlanTrainingCache.trainingIdClause(pointer));
                PlanTraining plan = (planTrainings != null && planTrainings.size() > 0) ? planTrainings.get(0) : null;
                if (plan != null) {
                    newPlans.add(plan);
                }
            }
            if (newPlans.size() > 0) {
                UploadPlanTraining uploadPlanTraining = new UploadPlanTraining(newPlans);
                uploadPlanTraining.run();
                result = uploadPlanTraining.isServerWasReachable();
            }
        }
        return result;
    }
}
