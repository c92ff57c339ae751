/*
 * Logs in, sends a text from FeedbackActivity through its menu, and checks that the backend stored
 * the message together with a non-empty list of system information.
 */
package com.selraria.e2.ui.activity;

import com.google.gson.JsonObject;
import com.selraria.e2.R;
import com.selraria.e2.ui.design.dialog_element.edit_text.DialogElementTextBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.selraria.e2.service.manager.StandInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends BackendScreenBase {

    @Test
    public void feedbackReachesBackendWithSystemInfo() throws Exception {
        registerAndLogin();
        FeedbackActivity activity = start(Robolectric.buildActivity(FeedbackActivity.class));
        ((DialogElementTextBox) activity.findViewById(R.id.etFeedback)).setText("The pace is shown too small");
        shadowOf(activity).clickMenuItem(R.id.action_send);

        // The backend is read only after the screen has finished.
        waitFor(activity::isFinishing);
        // get(0) expects this to be the only feedback stored during the run.
        JsonObject feedback = backend.getFeedbacks().get(0);
        assertEquals("The pace is shown too small", feedback.get("message").getAsString());
        assertTrue(feedback.getAsJsonArray("systemInfos").size() > 0);
    }
}
