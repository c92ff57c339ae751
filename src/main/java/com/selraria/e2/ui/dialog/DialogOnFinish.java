/*
 * Finish prompt with fixed title and message, default yes/no buttons and an empty positive hook.
 */
package com.selraria.e2.ui.dialog;

import android.content.Context;

import com.selraria.e2.R;

public class DialogOnFinish extends BaseDialog {

    public DialogOnFinish(Context context) {
        super(context);
        setTitleRes(R.string.dialog_title_finish);
        setMessageRes(R.string.dialog_message_finish);
    }

    @Override
    protected void btnPosAction() {
    }
}
