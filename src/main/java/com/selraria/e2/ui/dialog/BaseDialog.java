/*
 * Wraps an AlertDialog whose title, message, buttons, icon, custom view and flags are stored
 * through setters before display. showDialog copies the stored values into one shared builder,
 * creates the dialog, shows it, then reapplies the positive-button state and window settings.
 * Button clicks pass through the listeners from getPosButtonOnListener and getNegButtonOnListener:
 * they set isButtonClicked, run the subclass hook btnPosAction or btnNegAction, then notify the
 * optional NoticeDialogListener. Setters take effect at the next showDialog, except
 * setBtnPosEnabled, which also updates a dialog that is already showing.
 */
package com.selraria.e2.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.selraria.e2.R;
import com.selraria.e2.app.log.AppLog;

public abstract class BaseDialog {

    public interface NoticeDialogListener {
        void onDialogPositiveClick(BaseDialog dialog);

        void onDialogNegativeClick(BaseDialog dialog);
    }

    /**
     * One builder serves every showDialog call, so a title, icon or view set on it earlier stays
     * in place even if the matching field later becomes null.
     */
    protected AlertDialog.Builder builder;
    protected AlertDialog dialog;
    protected Context context;

    private NoticeDialogListener listener;
    private boolean dialogCancelable = true;

    private String title;
    private String message;
    private View customView;
    /**
     * Zero means showDialog leaves the window background unchanged; the constructor starts it at
     * colorPrimary.
     */
    private int backgroundColorRes;
    /**
     * Zero means no icon is set on the builder.
     */
    private int iconRes;

    private boolean isButtonClicked;
    private int btnPosTextRes = R.string.other_yes;
    private int btnNegTextRes = R.string.other_no;

    private boolean btnPosVisible = true;
    private boolean btnNegVisible = true;

    /**
     * Kept so showDialog can apply the state once the real button exists; before that,
     * setBtnPosEnabled only records it here.
     */
    private boolean isBtnPosEnabled = true;

    private DialogInterface.OnShowListener dialogOnShowListener = null;

    BaseDialog(Context context) {
        this.context = context;
        builder = new AlertDialog.Builder(context);
        setBackgroundColor(R.color.colorPrimary);
    }

    protected abstract void btnPosAction();

    protected void btnNegAction() {
    }

    /**
     * The subclass hook runs before the listener, so a listener sees any work btnPosAction has
     * already done.
     */
    private void btnPosOnClick() {
        isButtonClicked = true;
        btnPosAction();
        if (listener != null) {
            listener.onDialogPositiveClick(this);
        }
    }

    protected void btnNegOnClick() {
        isButtonClicked = true;
        btnNegAction();
        if (listener != null) {
            listener.onDialogNegativeClick(this);
        }
    }

    /**
     * Overridable so subclasses that display a different dialog object can close that one instead.
     */
    protected void dismissConcreteDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Acts only when the context is an Activity that is not finishing; any other context makes
     * this a no-op. Exceptions thrown while dismissing are logged, not rethrown.
     */
    public void dismissDialog() {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            try {
                if (isShowing()) {
                    dismissConcreteDialog();
                }
            } catch (Exception e) {
                AppLog.log("DIALOG", "", e);
            }
        }
    }

    protected DialogInterface.OnClickListener getNegButtonOnListener() {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                btnNegOnClick();
            }
        };
    }

    protected DialogInterface.OnClickListener getPosButtonOnListener() {
        return new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                btnPosOnClick();
            }
        };
    }

    /**
     * False before the first showDialog, because dialog is still null.
     */
    protected boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    protected void setBackgroundColor(int res) {
        backgroundColorRes = res;
    }

    protected void setBtnNegTextRes(int btnNegTextRes) {
        this.btnNegTextRes = btnNegTextRes;
    }

    protected void setBtnNegVisible(boolean btnNegVisible) {
        this.btnNegVisible = btnNegVisible;
    }

    /**
     * Disabled buttons get colorInactive text and enabled ones colorWhite; when called before
     * showDialog, only the flag is stored.
     */
    protected void setBtnPosEnabled(boolean enabled) {
        isBtnPosEnabled = enabled;
        if (dialog != null) {
            Button button = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            if (button != null) {
                button.setEnabled(enabled);
                int colorRes = (!enabled) ? R.color.colorInactive : R.color.colorWhite;
                button.setTextColor(ContextCompat.getColor(context, colorRes));
            }
        }
    }

    protected void setBtnPosTextRes(int btnPosTextRes) {
        this.btnPosTextRes = btnPosTextRes;
    }

    protected void setBtnPosVisible(boolean btnPosVisible) {
        this.btnPosVisible = btnPosVisible;
    }

    protected void setCustomView(View customView) {
        this.customView = customView;
    }

    protected void setDialogCancelable(boolean dialogCancelable) {
        this.dialogCancelable = dialogCancelable;
    }

    protected void setDialogOnShowListener(DialogInterface.OnShowListener dialogOnShowListener) {
        this.dialogOnShowListener = dialogOnShowListener;
    }

    protected void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    protected void setMessage(String message) {
        this.message = message;
    }

    protected void setMessageRes(int messageId) {
        message = context.getString(messageId);
    }

    public void setNoticeDialogListener(NoticeDialogListener listener) {
        this.listener = listener;
    }

    protected void setTitle(String title) {
        this.title = title;
    }

    protected void setTitleRes(int titleId) {
        title = context.getString(titleId);
    }

    /**
     * A second call while the dialog is visible returns at once, so no second dialog is created.
     */
    public void showDialog() {
        if (isShowing()) {
            return;
        }
        if (title != null) {
            builder.setTitle(title);
        }
        if (message != null) {
            builder.setMessage(message);
        }
        if (btnPosVisible) {
            builder.setPositiveButton(context.getString(btnPosTextRes), getPosButtonOnListener());
        }
        if (btnNegVisible) {
            builder.setNegativeButton(context.getString(btnNegTextRes), getNegButtonOnListener());
        }
        if (iconRes != 0) {
            builder.setIcon(iconRes);
        }
        if (customView != null) {
            builder.setView(customView);
        }
        // Only false is pushed to the builder; true leaves the builder's own setting as it is.
        if (!dialogCancelable) {
            builder.setCancelable(false);
        }

        dialog = builder.create();
        if (dialogOnShowListener != null) {
            dialog.setOnShowListener(dialogOnShowListener);
        }
        dialog.show();
        // Runs after show(), when the dialog has created its buttons, so getButton can find the
        // positive one.
        setBtnPosEnabled(isBtnPosEnabled);
        // Lets the window resize when the soft keyboard opens, which keeps text fields in custom
        // views visible.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        if (backgroundColorRes != 0) {
            dialog.getWindow().setBackgroundDrawableResource(backgroundColorRes);
        }
    }
}
