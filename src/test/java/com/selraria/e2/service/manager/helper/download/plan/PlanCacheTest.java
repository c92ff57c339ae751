/*
 * Runs plans and events through the local caches alone, with no server involved.
 * ManagerModifyPlanSave and ManagerModifyPlanDelete write locally through modifyLocale, and the
 * ManagerDownload classes read back through getDataFromLocale. The tests check search by part of a
 * name, and that saving a stored plan again replaces it and marks its upload pointer as an edit.
 * They also check that a plan stored without elements keeps its length, and that events are
 * matched by timestamp to the current user's stored plans.
 */
package com.selraria.e2.service.manager.helper.download.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.selraria.e2.app.utils.SleepHelper;
import com.selraria.e2.model.TimestampObject;
import com.selraria.e2.model.plan.Event;
import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.model.plan.PlanElement;
import com.selraria.e2.model.plan.PlanEvent;
import com.selraria.e2.service.manager.UserManager;
import com.selraria.e2.service.manager.helper.modify.ManagerModifyPlanDelete;
import com.selraria.e2.service.manager.helper.modify.ManagerModifyPlanSave;
import com.selraria.e2.service.server.db.dao.plan.EventCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Plans and events through the caches as the modify and download managers use them.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanCacheTest {

    /**
     * Saves a distance plan with one element per value; each element id is the plan id, an
     * underscore and its index, so the elements of one plan never share an id.
     */
    private static Plan savedPlan(String name, double... values) {
        // plan ids are time based
        SleepHelper.sleep(2);
        Plan plan = new Plan(Plan.TYPE_DISTANCE);
        plan.setName(name);
        List<PlanElement> elements = new ArrayList<>();
        for (int i = 0; i < values.length; i++) {
            elements.add(new PlanElement(plan.getPlanId() + "_" + i, 0, 1, Plan.TYPE_DISTANCE, values[i]));
        }
        plan.setPlanElements(elements);
        new ManagerModifyPlanSave(plan).modifyLocale();
        return plan;
    }

    @Test
    public void planIsSavedEditedLoadedByNameAndDeleted() {
        Plan plan = savedPlan("Sprint 4x", 500, 250);
        savedPlan("Endurance", 5000);

        // "print" is contained in "Sprint 4x" but not in "Endurance", so a search by contained
        // text finds exactly one plan.
        ArrayList<Plan> found = new ManagerDownloadPlanByName("print").getDataFromLocale();
        assertEquals(1, found.size());
        assertEquals("Sprint 4x", found.get(0).getName());
        assertEquals(2, found.get(0).getPlanElements().size());
        // Elements come back in the order they were saved: index 1 holds the second value, 250.
        assertEquals(250, found.get(0).getPlanElements().get(1).getValue(), 0);

        // saving the same plan again replaces it and marks the upload as an edit
        plan.setName("Sprint 5x");
        ManagerModifyPlanSave edit = new ManagerModifyPlanSave(plan);
        edit.modifyLocale();
        assertTrue(edit.getPointer().endsWith("+true"));
        found = new ManagerDownloadPlanByName("print").getDataFromLocale();
        assertEquals(1, found.size());
        assertEquals("Sprint 5x", found.get(0).getName());
        // Still two elements, not four, so the second save replaced the elements instead of
        // appending them again.
        assertEquals(2, found.get(0).getPlanElements().size());

        new ManagerModifyPlanDelete(plan).modifyLocale();
        // With no match, the search answers null rather than an empty list.
        assertNull(new ManagerDownloadPlanByName("print").getDataFromLocale());
        // Deleting one plan leaves the other one in place.
        assertEquals(1, new ManagerDownloadPlanByName("Endurance").getDataFromLocale().size());
    }

    @Test
    public void planStoredWithoutElementsKeepsItsLengthLoadedAndCopied() {
        // Built with a length of 2000 and no elements, so the length cannot come from the
        // elements.
        Plan plan = new Plan("plan_free", UserManager.getInstance().getUserId(), Plan.TYPE_DISTANCE, "Free 2k", "", 2000);
        new ManagerModifyPlanSave(plan).modifyLocale();
        Plan loaded = new ManagerDownloadPlanByName("Free 2k").getDataFromLocale().get(0);
        // createCopy has to carry over the stored length of 2000.
        assertEquals(2000, Plan.createCopy(loaded).getLength(), 0);
    }

    @Test
    public void eventsAreFoundByTimestampsWithTheirPlan() {
        Plan plan = savedPlan("Intervals", 1000);
        EventCache events = EventCache.getInstance();
        long user = UserManager.getInstance().getUserId();
        // e1 and e2 are this user's events on the plan at 1000 and 2000; e3 points at a plan id
        // that is not stored, and e4 belongs to the next user id.
        events.insertAll(new ArrayList<>(Arrays.asList(
                new Event("e1", user, 0, 1000L, "Intervals", plan.getType(), plan.getPlanId()),
                new Event("e2", user, 0, 2000L, "", plan.getType(), plan.getPlanId()),
                new Event("e3", user, 0, 3000L, "", plan.getType(), "no_such_plan"),
                new Event("e4", user + 1, 0, 3000L, "", plan.getType(), plan.getPlanId()))));

        TimestampObject days = new TimestampObject();
        // Asking for timestamps 1000 and 3000 leaves out e2 at 2000.
        days.addLocaleId(1000L);
        days.addLocaleId(3000L);
        ArrayList<PlanEvent> planEvents = new ManagerDownloadEventByTimestamp(days).getDataFromLocale();
        // e3 matches the timestamps but has no stored plan, e4 is another user's
        assertEquals(1, planEvents.size());
        assertEquals("e1", planEvents.get(0).getEvent().getEventId());
        // The event keeps its own name, and its plan is joined in from the plan cache.
        assertEquals("Intervals", planEvents.get(0).getEvent().getName());
        assertEquals("Intervals", planEvents.get(0).getPlan().getName());

        // With all events deleted, the local day list is empty rather than null.
        events.deleteAll();
        assertTrue(new ManagerDownloadEventDays().getDataFromLocale().isEmpty());
    }
}
