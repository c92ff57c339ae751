/*
 * A plan tied to a session, built from a template plan by createPlanTraining. Plan's constructor
 * calls the overridden getPlanObjectName, so ids made here start with plan_training rather than
 * plan.
 */
package com.selraria.e2.model.plan;

import android.support.annotation.NonNull;

import com.selraria.e2.app.utils.SleepHelper;

import java.util.ArrayList;
import java.util.List;

public class PlanTraining extends Plan {
    public static final String PLAN_TRAINING_NAME = "plan_training";

    private long sessionId;

    private PlanTraining(@NonNull String type) {
        super(type);
    }

    public PlanTraining(@NonNull String planId, long userId, @NonNull String type, String name, String notes, double length, long sessionId) {
        super(planId, userId, type, name, notes, length);
        this.sessionId = sessionId;
    }

    /**
     * Gives the new training a fresh id and fresh copies of every element, whose ids embed the new
     * training's id. A null element list stays null, which leaves length at 0. sessionId stays 0
     * until setSessionId is called.
     */
    public static PlanTraining createPlanTraining(Plan copy) {
        PlanTraining planTraining = new PlanTraining(copy.getType());
        planTraining.setName(copy.getName());
        planTraining.setNotes(copy.getNotes());
        planTraining.setUserId(copy.getUserId());

        List<PlanElement> planElements = null;
        if (copy.getPlanElements() != null) {
            planElements = new ArrayList<>();
            for (PlanElement planElement : copy.getPlanElements()) {
                planElements.add(PlanElement.createNewPlanElement(planTraining.getPlanId(), planElement));
                // ids are time based, so wait a moment to keep them unique
                SleepHelper.sleep(5);
            }
        }
        planTraining.setPlanElements(planElements);
        return planTraining;
    }

    public long getSessionId() {
        return sessionId;
    }

    public void setSessionId(long sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public String getPlanObjectName() {
        return PLAN_TRAINING_NAME;
    }
}
