/*
 * Registers and logs in a user through StandInBackend, queues a plan, an event on that plan and
 * the push token through their managers, then runs the upload alarm and checks that each item
 * reached the server and the queue emptied.
 */
package com.selraria.e2.service.alarm;

import com.selraria.e2.model.plan.Event;
import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.model.plan.PlanElement;
import com.selraria.e2.service.cloud_message.CloudMessagingInstanceIdService;
import com.selraria.e2.service.manager.EventManager;
import com.selraria.e2.service.manager.PlanManager;
import com.selraria.e2.service.manager.StandInBackend;
import com.selraria.e2.service.manager.UserManager;
import com.selraria.e2.service.manager.helper.upload.ManagerUpload;
import com.selraria.e2.service.server.backend.stand_in.BackendServer.Kind;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The upload alarm empties the managers' queue into the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class KayakAlarmReceiverTest {

    @Rule
    public StandInBackend backend = new StandInBackend();

    @Test
    public void uploadAlarmSendsTheQueuedPlanEventAndPushToken() {
        StandInBackend.registerAndLogin("anna");
        Plan plan = new Plan(Plan.TYPE_TIME);
        plan.setName("Intervals");
        // One element of type TIME; the plan's id also links it to the event below.
        plan.setPlanElements(Collections.singletonList(new PlanElement(plan.getPlanId(), 2, Plan.TYPE_TIME, 60000)));
        Event event = new Event(UserManager.getInstance().getUserId(), 0, 1700000000000L, "Club race", plan.getType(), plan.getPlanId());
        StandInBackend.Answer<Boolean> saved = new StandInBackend.Answer<>();
        // Each save waits on its Answer, so the queue holds the entry before the next step.
        PlanManager.getInstance().savePlan(plan, saved);
        saved.await();
        saved = new StandInBackend.Answer<>();
        EventManager.getInstance().saveEvent(event, saved);
        saved.await();
        CloudMessagingInstanceIdService.uploadToken();
        // One queued upload each for the plan, the event and the token.
        assertEquals(3, ManagerUpload.getStack().size());

        StandInBackend.runUploadAlarm();

        // The server keeps per-user item lists by kind; the first plan and event must match what
        // was queued.
        assertEquals("Intervals", backend.server.getItems("anna", Kind.PLAN).get(0).get("name").getAsString());
        assertEquals(event.getEventId(), backend.server.getItems("anna", Kind.EVENT).get(0).get("eventId").getAsString());
        // The token sits in the user's pushIds array under android_token.
        assertEquals(CloudMessagingInstanceIdService.getCurrentToken(), backend.server.getUser("anna")
                .getAsJsonArray("pushIds").get(0).getAsJsonObject().get("android_token").getAsString());
        assertTrue(ManagerUpload.getStack().isEmpty());
    }
}
