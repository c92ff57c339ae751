/*
 * Confirmation dialog for removing one planned event. The title names the event's plan, the
 * buttons read delete and cancel, and confirming asks EventManager to delete the event, with the
 * result going to the caller's callback. Instances come only from showDeleteEventDialog, which
 * builds and shows in one step.
 */
package com.selraria.e2.ui.dialog;

import android.content.Context;

import com.selraria.e2.R;
import com.selraria.e2.model.plan.PlanEvent;
import com.selraria.e2.service.manager.EventManager;
import com.selraria.e2.service.manager.ManagerCallback;

public class DeleteEventDialog extends BaseDialog {

    private PlanEvent planEvent;
    private ManagerCallback<Boolean> managerCallback;

    private DeleteEventDialog(Context context, PlanEvent planEvent, ManagerCallback<Boolean> managerCallback) {
        super(context);
        this.planEvent = planEvent;
        this.managerCallback = managerCallback;
        // planEvent and its plan must be non-null here, or the constructor throws.
        setTitle(context.getString(R.string.dialog_event_delete_title) + " " + planEvent.getPlan().getName() + "?");
        setMessageRes(R.string.dialog_event_delete_message);
        setBtnPosTextRes(R.string.other_delete);
        setBtnNegTextRes(R.string.other_cancel);
    }

    public static void showDeleteEventDialog(Context context, PlanEvent planEvent, ManagerCallback<Boolean> managerCallback) {
        new DeleteEventDialog(context, planEvent, managerCallback).showDialog();
    }

    @Override
    protected void btnPosAction() {
        // Deletes the plan event's inner event, not the plan itself.
        EventManager.getInstance().deleteEvent(planEvent.getEvent(), managerCallback);
    }

}
