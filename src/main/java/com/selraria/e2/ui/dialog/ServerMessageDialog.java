/*
 * Shows a server-supplied text as a one-button OK dialog.
 */
package com.selraria.e2.ui.dialog;

import android.content.Context;

import com.selraria.e2.R;
import com.selraria.e2.app.log.AppLog;

public class ServerMessageDialog extends BaseDialog {

    /**
     * The text goes into the title slot; no message is set.
     */
    private ServerMessageDialog(Context context, String message) {
        super(context);
        setTitle(message);
        setBtnPosTextRes(R.string.other_ok);
        setBtnNegVisible(false);
    }

    /**
     * Null or empty messages are skipped. Exceptions while building or showing are logged instead
     * of reaching the caller.
     */
    public static void showServerMessageDialog(final Context context, final String message) {
        if (message == null || "".equals(message)) {
            return;
        }
        try {
            new ServerMessageDialog(context, message).showDialog();
        } catch (Exception e) {
            AppLog.log("CONTEXT_EXP", "", e);
        }
    }

    @Override
    protected void btnPosAction() {
    }
}
