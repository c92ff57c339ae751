/*
 * Deletes a plan locally together with the events that reference it. The upload step sends the ids
 * from all pending pointers to the server in one delete request.
 */
package com.selraria.e2.service.manager.helper.modify;

import com.selraria.e2.model.plan.Event;
import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.service.manager.EventManager;
import com.selraria.e2.service.manager.helper.upload.UploadType;
import com.selraria.e2.service.server.db.dao.plan.EventCache;
import com.selraria.e2.service.server.service.upload.DeletePlan;

import java.util.ArrayList;
import java.util.Set;

public class ManagerModifyPlanDelete extends ManagerModifyPlan {
    public ManagerModifyPlanDelete(Plan dataToModify) {
        super(dataToModify);
    }

    @Override
    public UploadType getUploadType() {
        return UploadType.PLAN_DELETE;
    }

    @Override
    public void modifyLocale() {
        planDbLoader.deletePlan(data);
        // Events tied to the plan are looked up by plan id, and each one is passed to
        // EventManager.deleteEvent with a null second argument rather than deleted straight from
        // the cache; a null list means there is nothing to remove.
        ArrayList<Event> eventsWithPlanOld = EventCache.getInstance().queryByPlanId(data.getPlanId());
        if (eventsWithPlanOld != null) {
            for (Event eventWithPlanOld : eventsWithPlanOld) {
                EventManager.getInstance().deleteEvent(eventWithPlanOld, null);
            }
        }
    }

    @Override
    protected boolean runServer(Set<String> pointers) {
        // Null or empty pointers send nothing and count as success; the edit flag is stripped
        // before the ids are sent.
        boolean result = true;
        if (pointers != null) {
            ArrayList<String> planIds = new ArrayList<>();
            for (String pointer : pointers) {
                planIds.add(removeEditPointer(pointer));
            }
            if (planIds.size() > 0) {
                DeletePlan deletePlan = new DeletePlan(planIds);
                deletePlan.run();
                result = deletePlan.isServerWasReachable();
            }
        }
        return result;
    }
}
