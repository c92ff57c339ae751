/*
 * Shows an Android ProgressDialog in place of the AlertDialog that BaseDialog would build. It
 * overrides dismissal, visibility, title, message and showDialog so the inherited logic works on
 * progressDialog instead. A static slot tracks one dialog created by showDialogIfNeeded for
 * manager operations. The message for that dialog is looked up from the operation type.
 */
package com.selraria.e2.ui.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;

import com.selraria.e2.R;
import com.selraria.e2.app.SelraRia;
import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.manager.manager_type.LogManagerType;
import com.selraria.e2.service.manager.manager_type.TrainingManagerType;
import com.selraria.e2.service.manager.manager_type.UserManagerType;

public class KayakProgressDialog extends BaseDialog {

    /**
     * Holds only the most recent dialog from showDialogIfNeeded(), which closes an earlier one
     * first. dismiss() clears it.
     */
    private static KayakProgressDialog kayakProgressDialog;
    /**
     * Separate from BaseDialog's fields: setTitleRes and setMessageRes write the base fields,
     * which this showDialog does not read, so only setTitle and setMessage reach the screen.
     */
    private String title;
    private String message;

    protected ProgressDialog progressDialog;

    public KayakProgressDialog(Context context) {
        super(context);
        // Picks the dialog theme by platform level: one style from Lollipop upward, a Holo style
        // below it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressDialog = new ProgressDialog(context, R.style.AlertDialog_Theme);
        } else {
            progressDialog = new ProgressDialog(context, R.style.AlertDialog_Holo);
        }
        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Small);
        // Window background is set at construction, since this dialog never passes through
        // BaseDialog.showDialog.
        progressDialog.getWindow().setBackgroundDrawableResource(R.color.colorPrimary);
    }

    /**
     * No-op when nothing is tracked. The reference is cleared even when dismissDialog skips
     * closing, for example when the context is not an Activity or is finishing.
     */
    public static void dismiss() {
        if (kayakProgressDialog != null) {
            kayakProgressDialog.dismissDialog();
            kayakProgressDialog = null;
        }
    }

    /**
     * Maps known operation types to message strings; any other type yields an empty message. The
     * string is read through SelraRia.baseContext, not the dialog's own context.
     */
    private static String getMessageByType(BaseManagerType type) {
        int resource = 0;
        if (type == UserManagerType.LOGIN_FACEBOOK || type == UserManagerType.LOGIN_GOOGLE || type == UserManagerType.LOGIN_NORMAL) {
            resource = R.string.user_progress_log_in;
        } else if (type == UserManagerType.RESET_PW) {
            resource = R.string.user_reseting_password;
        } else if (type == UserManagerType.REGISTER) {
            resource = R.string.user_registering;
        } else if (type == UserManagerType.UPDATE_USER) {
            resource = R.string.user_updating;
        } else if (type == UserManagerType.UPDATE_PW) {
            resource = R.string.user_updating_password;
        } else if (type == UserManagerType.LOGOUT) {
            resource = R.string.user_log_out;
        } else if (type == LogManagerType.SEND_FEEDBACK) {
            resource = R.string.feedback_sending;
        } else if (type == TrainingManagerType.DOWNLOAD_TRAINING_DAYS) {
            resource = R.string.dialog_sync;
        }
        return (resource != 0) ? SelraRia.baseContext.getString(resource) : "";
    }

    /**
     * A null type or one whose isProgressShown is false shows nothing. Otherwise the tracked
     * dialog is closed first, then a new one is created with only a message and no title, shown,
     * and stored for the static dismiss.
     */
    public static void showDialogIfNeeded(Context context, BaseManagerType type) {
        if (type != null && type.isProgressShown()) {
            dismiss();
            kayakProgressDialog = new KayakProgressDialog(context);
            kayakProgressDialog.setMessage(getMessageByType(type));
            kayakProgressDialog.showDialog();
        }
    }

    @Override
    protected void btnPosAction() {
    }

    /**
     * Lets the inherited dismissDialog close the progress dialog.
     */
    @Override
    protected void dismissConcreteDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Makes BaseDialog's visibility checks look at the progress dialog, which keeps dismissDialog
     * working.
     */
    @Override
    protected boolean isShowing() {
        return progressDialog != null && progressDialog.isShowing();
    }

    /**
     * Controls both the back key and outside touches together.
     */
    protected void setCancelable(boolean cancelable) {
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(cancelable);
    }

    @Override
    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Copies the stored title and message just before showing, so later setter calls apply only on
     * the next showDialog.
     */
    @Override
    public void showDialog() {
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.show();
    }
}
