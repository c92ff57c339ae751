/*
 * Shows a blocking update prompt that cannot be dismissed. Its only button opens the app's store
 * page. showUpdateForceDialog displays it whenever the given version code is newer than the
 * installed one, with no snooze. The positive button is rewired after the dialog is shown, so a
 * press runs btnPosAction and leaves the dialog on screen.
 */
package com.selraria.e2.ui.dialog;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.selraria.e2.R;
import com.selraria.e2.app.log.AppLog;
import com.selraria.e2.app.utils.VersionHelper;

public class UpdateForceDialog extends BaseDialog {

    /**
     * Not cancelable and without a negative button, so neither back nor tapping outside closes it.
     */
    private UpdateForceDialog(Context context) {
        super(context);
        setTitleRes(R.string.dialog_update_force_title);
        setBtnPosEnabled(true);
        setBtnPosTextRes(R.string.dialog_update_pos_button);
        setBtnNegVisible(false);
        setDialogCancelable(false);
        // The button view only exists once the dialog is shown, which is why its click listener is
        // replaced inside an OnShowListener rather than in the constructor.
        setDialogOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // keep the dialog open when the positive button is pressed
                UpdateForceDialog.this.dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v) {
                        btnPosAction();
                    }
                });
            }
        });
    }

    /**
     * Returns true only when the dialog was shown. A null or non-newer version code, or an
     * exception while showing (logged), returns false.
     */
    public static boolean showUpdateForceDialog(Context context, Integer latestVersionCode) {
        if (latestVersionCode != null) {
            int currentVersionCode = VersionHelper.getVersionCode();
            if (latestVersionCode > currentVersionCode) {
                try {
                    new UpdateForceDialog(context).showDialog();
                    return true;
                } catch (Exception e) {
                    AppLog.log("CONTEXT_EXP", "", e);
                }
            }
        }
        return false;
    }

    /**
     * Supplies no dialog-level positive listener; clicks reach btnPosAction through the view
     * listener installed in onShow instead.
     */
    @Override
    protected DialogInterface.OnClickListener getPosButtonOnListener() {
        return null;
    }

    /**
     * Can run any number of times, because the dialog stays open after each press.
     */
    @Override
    protected void btnPosAction() {
        Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            context.startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            AppLog.log("APP_EX", "", e);
        }
    }

}
