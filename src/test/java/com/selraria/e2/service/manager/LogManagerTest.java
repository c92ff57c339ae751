/*
 * Logs an account in on the BackendServer that the StandInBackend rule starts, then sends feedback
 * through LogManager. It checks that the server stored the message text together with a non-empty
 * array of log entries. The await on the callback comes first because sending runs on a background
 * task, and the server's feedbacks are read only after it.
 */
package com.selraria.e2.service.manager;

import com.google.gson.JsonObject;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Feedback through LogManager against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class LogManagerTest {

    @Rule
    public StandInBackend backend = new StandInBackend();

    @Test
    public void feedbackReachesTheServerWithTheLog() {
        StandInBackend.registerAndLogin("anna");
        StandInBackend.Answer<Boolean> sent = new StandInBackend.Answer<>();
        LogManager.getInstance().sendFeedback(sent, "The map froze");

        assertEquals(true, sent.await());
        List<JsonObject> feedbacks = backend.server.getFeedbacks();
        assertEquals("The map froze", feedbacks.get(0).get("message").getAsString());
        // At least one log entry must be attached, but its content is not checked.
        assertTrue(feedbacks.get(0).getAsJsonArray("logs").size() > 0);
    }
}
