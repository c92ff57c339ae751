/*
 * Calls getView from the constructor, so a subclass builds its view before its own constructor
 * body runs.
 */
package com.selraria.e2.ui.dialog;

import android.content.Context;
import android.view.View;

public abstract class CustomDialog extends BaseDialog {

    CustomDialog(Context context) {
        super(context);
        setCustomView(getView());
    }

    protected abstract View getView();
}
