/*
 * Dialog reporting a failed ergometer update, with a custom positive label and cancel.
 */
package com.selraria.e2.ui.dialog;

import android.content.Context;

import com.selraria.e2.R;

public class ErgoUpdateErrorDialog extends BaseDialog {

    /**
     * The message becomes the failure text, a blank line, then the error-code label, for example
     * "…failed…\n\nError code: 42"; a null errorCode appears as "null".
     */
    public ErgoUpdateErrorDialog(Context context, String errorCode) {
        super(context);
        String errorCodeStr = context.getString(R.string.error_code);
        errorCodeStr += ": ";
        errorCodeStr += errorCode;

        String content =  context.getString(R.string.dialog_ergo_update_failed_message);
        content += "\n\n";
        content += errorCodeStr;

        setTitleRes(R.string.dialog_ergo_update_failed_title);
        setMessage(content);
        setBtnPosTextRes(R.string.dialog_ergo_update_failed_pos);
        setBtnNegTextRes(R.string.other_cancel);
    }

    @Override
    protected void btnPosAction() {

    }
}
