/*
 * Exercises PlanManager and EventManager against the BackendServer that the StandInBackend rule
 * starts fresh for each test, with nobody logged in. Each test registers and logs in an account
 * first. It then either seeds items straight onto the server with addItem and reads them back
 * through the managers, or saves through the managers and inspects the server's items. To send
 * saved items, runUploadAlarm repeats the upload alarm until the upload queue is empty. Every
 * manager call answers through an Answer whose await blocks until the result has been delivered on
 * the main looper.
 */
package com.selraria.e2.service.manager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.selraria.e2.model.DaysObject;
import com.selraria.e2.model.plan.Event;
import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.model.plan.PlanElement;
import com.selraria.e2.model.plan.PlanEvent;
import com.selraria.e2.service.server.backend.stand_in.BackendServer.Kind;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import static com.selraria.e2.service.manager.StandInBackend.registerAndLogin;
import static com.selraria.e2.service.manager.StandInBackend.runUploadAlarm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Plans and events through PlanManager and EventManager against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class PlanManagerTest {

    /**
     * A fixed event time passed to Event; the tests compare only event ids and plan names, never
     * this value.
     */
    static final long EVENT_TIME = 1700000000000L;

    @Rule
    public StandInBackend backend = new StandInBackend();

    /**
     * Builds a distance plan with one PlanElement tied to the plan's id, so a downloaded plan can
     * be checked for exactly one element.
     */
    static Plan plan(String name) {
        Plan plan = new Plan(Plan.TYPE_DISTANCE);
        plan.setName(name);
        plan.setPlanElements(Collections.singletonList(new PlanElement(plan.getPlanId(), 3, Plan.TYPE_DISTANCE, 500)));
        return plan;
    }

    /**
     * Reads the logged-in user's id, so the tests call it after registerAndLogin; the event points
     * at the plan by its id, which lets a download pair the two.
     */
    static Event event(Plan plan) {
        return new Event(UserManager.getInstance().getUserId(), 0, EVENT_TIME, "Race day", plan.getType(), plan.getPlanId());
    }

    @Test
    public void plansAndEventsMadeOnAnotherDeviceAreDownloaded() {
        registerAndLogin("anna");
        Plan plan = plan("Morning 5k");
        Event event = event(plan);
        // Items added straight to the server, as if another device had uploaded them, so the app
        // can only get them through a download.
        backend.server.addItem("anna", Kind.PLAN, new Gson().toJsonTree(plan).getAsJsonObject());
        backend.server.addItem("anna", Kind.EVENT, new Gson().toJsonTree(event).getAsJsonObject());

        StandInBackend.Answer<ArrayList<Plan>> plans = new StandInBackend.Answer<>();
        // Searching with an empty name; the seeded plan is expected as the first result, with its
        // single element.
        PlanManager.getInstance().getPlanByName("", plans);
        assertEquals("Morning 5k", plans.await().get(0).getName());
        assertEquals(1, plans.data.get(0).getPlanElements().size());

        EventManager events = EventManager.getInstance();
        StandInBackend.Answer<DaysObject> days = new StandInBackend.Answer<>();
        events.setDaysCallback(days);
        // getDays has to answer before getDataList, because the day handed to getDataList comes
        // from the days answer.
        events.getDays();
        StandInBackend.Answer<ArrayList<PlanEvent>> dayEvents = new StandInBackend.Answer<>();
        events.setDataListCallback(dayEvents);
        // The first day's timestamps fetch that day's events, each returned paired with the plan
        // it points at.
        events.getDataList(days.await().values().iterator().next());
        assertEquals(event.getEventId(), dayEvents.await().get(0).getEvent().getEventId());
        assertEquals("Morning 5k", dayEvents.data.get(0).getPlan().getName());
    }

    @Test
    public void aFailedPlanDownloadKeepsTheLocalPlans() {
        registerAndLogin("anna");
        StandInBackend.Answer<Boolean> saved = new StandInBackend.Answer<>();
        // Saved locally and queued, then sent by runUploadAlarm, so the app and the server both
        // hold this plan before the unreadable one is added.
        PlanManager.getInstance().savePlan(plan("Morning 5k"), saved);
        saved.await();
        runUploadAlarm();
        // a plan the app cannot read fails the plan download, the event download still succeeds
        JsonObject unreadable = new Gson().toJsonTree(plan("Evening 5k")).getAsJsonObject();
        // A string where a number is expected is what makes this item unreadable.
        unreadable.addProperty("length", "long");
        backend.server.addItem("anna", Kind.PLAN, unreadable);

        StandInBackend.Answer<ArrayList<Plan>> plans = new StandInBackend.Answer<>();
        PlanManager.getInstance().getPlanByName("", plans);
        assertTrue(plans.await().stream().anyMatch(plan -> plan.getName().equals("Morning 5k")));
        // The answer carries both the locally kept plans and an error text, so a failed download
        // still hands back data.
        assertNotNull(plans.error);
    }

    @Test
    public void editedPlanAndDeletedPlanWithItsEventReachTheServer() {
        registerAndLogin("anna");
        Plan plan = plan("Morning 5k");
        StandInBackend.Answer<Boolean> saved = new StandInBackend.Answer<>();
        PlanManager.getInstance().savePlan(plan, saved);
        saved.await();
        saved = new StandInBackend.Answer<>();
        EventManager.getInstance().saveEvent(event(plan), saved);
        saved.await();
        // Plan and event reach the server before the edit, so the later deletion has server items
        // to remove.
        runUploadAlarm();

        plan.setName("Evening 5k");
        saved = new StandInBackend.Answer<>();
        PlanManager.getInstance().savePlan(plan, saved);
        saved.await();
        runUploadAlarm();
        // After the edit's upload, the server's first plan item carries the new name.
        assertEquals("Evening 5k", backend.server.getItems("anna", Kind.PLAN).get(0).get("name").getAsString());

        StandInBackend.Answer<Boolean> deleted = new StandInBackend.Answer<>();
        // Deleting the plan also takes its event along: after one more alarm run, both the plan
        // and event lists on the server are empty.
        PlanManager.getInstance().deletePlan(plan, deleted);
        deleted.await();
        runUploadAlarm();
        assertTrue(backend.server.getItems("anna", Kind.PLAN).isEmpty());
        assertTrue(backend.server.getItems("anna", Kind.EVENT).isEmpty());
    }
}
