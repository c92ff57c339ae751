/*
 * Adds an ergometer Bluetooth link on top of the base screen. The ErgometerManager singleton is
 * fetched in onCreate, and this activity registers itself as both listener types in onResume and
 * unregisters in onPause, so callbacks reach it only while it is in the foreground. Each resume
 * also replays the current connection state through onConnected or onDisconnected. For a firmware
 * update it asks the user to confirm, shows a progress dialog that is created on the first
 * progress callback, and removes that dialog on success, failure or disconnect. After a failure it
 * offers to send an error report through LogManager and tells the manager when the report
 * succeeded.
 */
package com.selraria.e2.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.selraria.e2.app.log.AppLog;
import com.selraria.e2.service.manager.ErgometerManager;
import com.selraria.e2.service.manager.LogManager;
import com.selraria.e2.service.manager.ManagerCallback;
import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.server.service.ServerService;
import com.selraria.e2.ui.dialog.BaseDialog;
import com.selraria.e2.ui.dialog.ErgoUpdateErrorDialog;
import com.selraria.e2.ui.dialog.ErgoUpdateNeededDialog;
import com.selraria.e2.ui.dialog.ErgoUpdateProgressDialog;
import com.selraria.e2.ui.dialog.KayakProgressDialog;

public abstract class BaseBluetoothActivity extends BaseActivity
    implements
        ErgometerManager.OnBluetoothConnectedListener,
        ErgometerManager.OnUpdateListener {
    // Variables
    protected ErgometerManager ergometerManager;

    // Dialogs
    private ErgoUpdateProgressDialog updateProgressDialog;

    // Helpers
    protected void checkErgometerConnection() {
        // Feeds the current state into the same callbacks as live events, so subclasses handle a
        // resume and a real connection change in one place.
        if (ergometerManager.isErgometerConnected()) {
            onConnected();
        } else {
            onDisconnected();
        }
    }
    /**
     * true registers this activity for both listener kinds (onResume); false calls the manager's
     * removal method (onPause).
     */
    private void setErgometerManagerListener(boolean setListener) {
        if (setListener) {
            ergometerManager.setBluetoothListeners(this, this);
        } else {
            ergometerManager.removeOnBluetoothConnectedListener();
        }
    }

    // Methods handling progress dialog for updating ergometer
    private void showUpdateProgress(int progress) {
        // For progress 10 then 40, the first call creates and shows the dialog, and both calls set
        // its progress.
        if (updateProgressDialog == null) {
            updateProgressDialog = new ErgoUpdateProgressDialog(this);
            updateProgressDialog.showDialog();
        }
        updateProgressDialog.setProgress(progress);
    }
    private void dismissUpdateProgress() {
        if (updateProgressDialog != null) {
            // Setting the field back to null lets the next update open a fresh dialog.
            updateProgressDialog.dismissDialog();
            updateProgressDialog = null;
        }
    }

    // Methods handling progress dialog for sending ergo update error feedback
    private void showFeedbackProgressDialog(BaseManagerType type) {
        KayakProgressDialog.showDialogIfNeeded(BaseBluetoothActivity.this, type);
    }
    private void dismissFeedbackProgressDialog() {
        KayakProgressDialog.dismiss();
    }

    // Overridden methods from BaseActivity
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The singleton is fetched with this activity as context.
        ergometerManager = ErgometerManager.getInstance(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        setErgometerManagerListener(false);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Listeners are registered before the state check, so events that come after the replay
        // are not missed.
        setErgometerManagerListener(true);
        checkErgometerConnection();
    }

    // Connection listener methods
    /**
     * onConnected callback from ErgometerManager.OnBluetoothConnectedListener.
     */
    @Override
    public void onConnected () {}
    /**
     * onDisconnected callback from ErgometerManager.OnBluetoothConnectedListener.
     */
    @Override
    public void onDisconnected() { dismissUpdateProgress();}

    // Ergometer update listener methods
    /**
     * onUpdateNeeded callback from ErgometerManager.OnUpdateListener.
     * Shows a dialog to confirm the update or to postpone it.
     */
    @Override
    public void onUpdateNeeded() {
        ErgoUpdateNeededDialog ergoUpdateNeededDialog = new ErgoUpdateNeededDialog(this);
        ergoUpdateNeededDialog.setNoticeDialogListener(new BaseDialog.NoticeDialogListener() {
            @Override
            public void onDialogPositiveClick(BaseDialog dialog) {
                // Starts the update; progress, success and failure then come back through the
                // OnUpdateListener methods below.
                ergometerManager.update();
            }

            @Override
            public void onDialogNegativeClick(BaseDialog dialog) {
                // Postpones the update through the manager instead of starting it.
                ergometerManager.updateNextTime();
            }
        });
        ergoUpdateNeededDialog.showDialog();
    }
    /**
     * onUpdateProgress callback from ErgometerManager.OnUpdateListener.
     * Shows dialog with progress bar.
     *
     * @param progress - update progress.
     */
    @Override
    public void onUpdateProgress(int progress) {
        AppLog.log("UPDATE_TEST","onProgress: " + progress);
        showUpdateProgress(progress); //displays the progress dialog
    }
    /**
     * onUpdateSucceed callback from ErgometerManager.OnUpdateListener.
     * Dismisses progress dialog.
     */
    @Override
    public void onUpdateSucceed() {
        AppLog.log("UPDATE_TEST","onSucceed");
        dismissUpdateProgress();//dismisses the progress dialog
    }
    /**
     * onUpdateFailed callback from ErgometerManager.OnUpdateListener.
     * Shows a dialog to report the error.
     *
     * @param errorCode - error code received from ergometer
     * @param currentDriverVersion - current driver version
     * @param currentDisplayVersion - current display version
     */
    @Override
    public void onUpdateFailed(final String errorCode,
                               final int currentDriverVersion, final int currentDisplayVersion) {
        // The progress dialog is removed before the error dialog opens, so the two never show at
        // the same time.
        dismissUpdateProgress(); //dismisses the progress dialog
        ErgoUpdateErrorDialog ergoUpdateErrorDialog =
                new ErgoUpdateErrorDialog(this, errorCode);
        ergoUpdateErrorDialog.setNoticeDialogListener(new BaseDialog.NoticeDialogListener() {
            @Override
            public void onDialogPositiveClick(BaseDialog dialog) {
                // sendErgoUpdateErrorFeedback returns the manager type that decides whether a
                // progress dialog is shown; the callback below dismisses it.
                showFeedbackProgressDialog(
                        LogManager.getInstance().sendErgoUpdateErrorFeedback(errorCode,
                                currentDriverVersion, currentDisplayVersion,
                                new ManagerCallback<Boolean>() {
                                    @Override
                                    public void onDataAvailable(Boolean success, String errorCode) {
                                        dismissFeedbackProgressDialog();
                                        // Success is judged only by a null error; the Boolean is
                                        // not read. This errorCode is the server's and hides the
                                        // ergometer's code captured from the outer method.
                                        if (errorCode == null) {
                                            // On success the same driver and display versions that
                                            // failed are passed back to the manager.
                                            ergometerManager.errorReportSent(
                                                    currentDriverVersion, currentDisplayVersion);
                                        } else {
                                            ServerService.errorHandlingWithToast(
                                                    BaseBluetoothActivity.this, errorCode);
                                        }
                                    }
                                }
                        ));

            }

            // Declining leaves the report unsent and only closes the dialog.
            @Override
            public void onDialogNegativeClick(BaseDialog dialog) {
                //do nothing
            }
        });
        ergoUpdateErrorDialog.showDialog();
    }
}
