/*
 * Prompt asking for an ergometer update with custom positive and negative labels. Once shown, it
 * cannot be closed by back or outside touch.
 */
package com.selraria.e2.ui.dialog;

import android.content.Context;

import com.selraria.e2.R;

public class ErgoUpdateNeededDialog extends BaseDialog {

    public ErgoUpdateNeededDialog(Context context) {
        super(context);
        setTitleRes(R.string.dialog_ergo_update_title);
        setMessageRes(R.string.dialog_ergo_update_message);
        setBtnPosVisible(true);
        setBtnNegVisible(true);
        setBtnPosTextRes(R.string.dialog_ergo_update_pos);
        setBtnNegTextRes(R.string.dialog_ergo_update_neg);
    }

    @Override
    protected void btnPosAction() {
    }

    /**
     * The flags are set after super.showDialog because the dialog object only exists from that
     * point.
     */
    @Override
    public void showDialog() {
        super.showDialog();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
    }
}
