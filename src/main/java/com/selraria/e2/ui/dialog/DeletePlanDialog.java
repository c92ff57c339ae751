/*
 * Confirmation dialog for removing a plan, titled with the plan's name and offering delete and
 * cancel. Confirming passes the plan and the caller's callback to PlanManager. It has no message
 * line, and it is created only through showDeletePlanDialog.
 */
package com.selraria.e2.ui.dialog;

import android.content.Context;

import com.selraria.e2.R;
import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.service.manager.ManagerCallback;
import com.selraria.e2.service.manager.PlanManager;

public class DeletePlanDialog extends BaseDialog {

    private Plan plan;
    private ManagerCallback<Boolean> managerCallback;

    private DeletePlanDialog(Context context, Plan plan, ManagerCallback<Boolean> managerCallback) {
        super(context);
        this.plan = plan;
        this.managerCallback = managerCallback;
        // Reuses the event-delete title text; plan must be non-null.
        setTitle(context.getString(R.string.dialog_event_delete_title) + " " + plan.getName() + "?");
        setBtnPosTextRes(R.string.other_delete);
        setBtnNegTextRes(R.string.other_cancel);
    }

    public static void showDeletePlanDialog(Context context, Plan plan, ManagerCallback<Boolean> managerCallback) {
        new DeletePlanDialog(context, plan, managerCallback).showDialog();
    }

    @Override
    protected void btnPosAction() {
        PlanManager.getInstance().deletePlan(plan, managerCallback);
    }

}
