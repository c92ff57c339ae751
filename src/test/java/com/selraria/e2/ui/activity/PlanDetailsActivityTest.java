/*
 * Takes a distance plan from creation to deletion. Two elements are entered in CreatePlanActivity
 * and one is removed, then the plan is saved into PlanDetailsActivity, named, reopened, renamed,
 * and finally deleted from MainActivity's plan list. The shadow application's queue of started
 * intents links the screens: startDetails takes the next intent and checks that it targets
 * PlanDetailsActivity, and close checks that a save goes on to MainActivity. PlanManager upload
 * passes carry each change to the backend, whose plans the test polls after every step.
 */
package com.selraria.e2.ui.activity;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.selraria.e2.R;
import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.service.manager.PlanManager;
import com.selraria.e2.service.server.backend.stand_in.BackendServer;
import com.selraria.e2.ui.design.dialog_element.edit_text.DialogElementEditText;
import com.selraria.e2.ui.design.plan.plan_edit_text.PlanEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import static com.selraria.e2.service.manager.StandInBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlanDetailsActivityTest extends BackendScreenBase {

    /**
     * The shadow of this application records started intents in order, and the helpers read them
     * from there.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private PlanDetailsActivity startDetails() {
        // Removes the next started intent from the queue, requires it to target
        // PlanDetailsActivity, and hands it unchanged to the new screen.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(PlanDetailsActivity.class.getName(), intent.getComponent().getClassName());
        return start(Robolectric.buildActivity(PlanDetailsActivity.class, intent));
    }

    /**
     * Each change goes back to MainActivity; the next upload pass sends it.
     */
    private void close(PlanDetailsActivity activity) throws Exception {
        shadowOf(activity).clickMenuItem(R.id.action_save);
        waitFor(activity::isFinishing);
        // Reading the MainActivity intent also removes it, so a later startDetails sees the intent
        // that follows it.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        PlanManager.getInstance().runUpload();
    }

    private Plan localPlan(String name) throws Exception {
        // The lookup answers through a callback. get(0) expects at least one plan with the name,
        // and a null list would leave the wait polling.
        AtomicReference<ArrayList<Plan>> plans = new AtomicReference<>();
        PlanManager.getInstance().getPlanByName(name, (list, error) -> plans.set(list));
        waitFor(() -> plans.get() != null);
        return plans.get().get(0);
    }

    private List<JsonObject> backendPlans() {
        return backend.getItems(USERNAME, BackendServer.Kind.PLAN);
    }

    @Test
    public void createdPlanIsSavedEditedAndDeletedOnBackend() throws Exception {
        registerAndLogin();
        CreatePlanActivity createPlan = start(Robolectric.buildActivity(CreatePlanActivity.class,
                new Intent(app, CreatePlanActivity.class).putExtra(Plan.KEY_PLAN_TYPE, Plan.TYPE_DISTANCE)));
        // Each pass fills distance ("5", then "7") and intensity and taps next, adding one
        // element.
        for (String distance : new String[]{"5", "7"}) {
            ((PlanEditText) createPlan.findViewById(R.id.etDistance)).setText(distance);
            ((PlanEditText) createPlan.findViewById(R.id.etIntensity)).setText("80");
            createPlan.findViewById(R.id.tvNext).performClick();
        }
        // The blank slot moves above the second element (a tap on the spacer row between them),
        // which is then dragged away.
        RecyclerView.Adapter rows = ((RecyclerView) createPlan.findViewById(R.id.recyclerView)).getAdapter();
        // A holder for row 1 is created and bound straight from the adapter, using that row's view
        // type, so it can be clicked.
        RecyclerView.ViewHolder spacer = rows.createViewHolder(createPlan.findViewById(R.id.recyclerView), rows.getItemViewType(1));
        rows.bindViewHolder(spacer, 1);
        spacer.itemView.performClick();
        // Position 4 is passed as it is. The later check of a single element in planElements shows
        // that one of the two elements is gone.
        createPlan.shouldDelete(4);
        shadowOf(createPlan).clickMenuItem(R.id.action_plan_save);

        // A new plan opens in edit mode and is not saved without a name.
        PlanDetailsActivity details = startDetails();
        // peekNextStartedActivity leaves the queue alone, so a null result means the refused save
        // started no screen.
        shadowOf(details).clickMenuItem(R.id.action_save);
        DialogElementEditText name = (DialogElementEditText) details.findViewById(R.id.etName);
        assertEquals(details.getString(R.string.error_plan_name), name.getEditText().getError().toString());
        assertNull(shadowOf(app).peekNextStartedActivity());

        name.setText("Sprint");
        close(details);
        waitFor(() -> backendPlans().size() == 1);
        // One element remains after the removal in the create screen.
        assertEquals(1, backendPlans().get(0).getAsJsonArray("planElements").size());

        // localPlan reads the plan back through PlanManager, so the details screen opens the saved
        // copy.
        PlanDetailsActivity.startActivity(createPlan, localPlan("Sprint"));
        PlanDetailsActivity edit = startDetails();
        // Unlike the new plan, this one needs the edit action before its name can be changed.
        shadowOf(edit).clickMenuItem(R.id.action_edit);
        ((DialogElementEditText) edit.findViewById(R.id.etName)).setText("Long sprint");
        close(edit);
        waitFor(() -> "Long sprint".equals(backendPlans().get(0).get("name").getAsString()));

        // The plan list's row deletes it.
        distancePlans(start(Robolectric.buildActivity(MainActivity.class))).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.llDelete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // No close runs an upload for the deletion, so each poll runs one itself until the backend
        // holds no plans.
        waitFor(() -> {
            PlanManager.getInstance().runUpload();
            return backendPlans().isEmpty();
        });
    }
}
