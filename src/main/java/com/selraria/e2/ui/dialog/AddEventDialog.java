/*
 * Shows a fixed event message through BaseDialog with the default yes and no buttons; its positive
 * hook is empty.
 */
package com.selraria.e2.ui.dialog;

import android.content.Context;

import com.selraria.e2.R;

public class AddEventDialog extends BaseDialog {

    public AddEventDialog(Context context) {
        super(context);
        setMessageRes(R.string.dialog_event_add_message);
    }

    @Override
    protected void btnPosAction() {
    }

}
