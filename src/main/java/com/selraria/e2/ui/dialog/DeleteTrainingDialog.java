/*
 * Confirmation dialog for removing a training summary, offering delete and cancel. Confirming
 * hands the summary and the caller's callback to TrainingManager. Instances come only from
 * showDeleteTrainingDialog, which creates and shows them in one call.
 */
package com.selraria.e2.ui.dialog;

import android.content.Context;

import com.selraria.e2.R;
import com.selraria.e2.model.training.SumTraining;
import com.selraria.e2.service.manager.ManagerCallback;
import com.selraria.e2.service.manager.TrainingManager;

public class DeleteTrainingDialog extends BaseDialog {

    private SumTraining sumTraining;
    private ManagerCallback<Boolean> managerCallback;

    private DeleteTrainingDialog(Context context, SumTraining sumTraining, ManagerCallback<Boolean> managerCallback) {
        super(context);
        this.managerCallback = managerCallback;
        this.sumTraining = sumTraining;
        // Unlike the plan and event variants, the title names no item; it is the shared delete
        // title followed by a question mark.
        setTitle(context.getString(R.string.dialog_event_delete_title) + "?");
        setBtnPosTextRes(R.string.other_delete);
        setBtnNegTextRes(R.string.other_cancel);
    }

    public static void showDeleteTrainingDialog(Context context, SumTraining sumTraining, ManagerCallback<Boolean> managerCallback) {
        new DeleteTrainingDialog(context, sumTraining, managerCallback).showDialog();
    }

    @Override
    protected void btnPosAction() {
        // The result of the deletion reaches the caller only through managerCallback.
        TrainingManager.getInstance().deleteTraining(sumTraining, managerCallback);
    }

}
