/*
 * Field with no separate title view: the title, with " *" when required, becomes the hint of the
 * EditText at index 0 of the row. initTitle already finds the EditText, so initValue, which the
 * constructor runs next, only sets the input type and the watcher. The active state is shown
 * purely as enabled or disabled.
 */
package com.selraria.e2.ui.design.dialog_element.edit_text;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.selraria.e2.R;

public class DialogElementTextBox extends DialogElementEditText  {

    //================================================================================
    // Constructors
    //================================================================================
    public DialogElementTextBox(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    //================================================================================


    //================================================================================
    // Override methods
    //================================================================================
    @Override
    protected int getLayoutRes() {
        return R.layout.view_dialog_element_textbox;
    }

    @Override
    protected View initTitle() {
        llMain = (LinearLayout) getChildAt(0);
        etValue = (EditText) llMain.getChildAt(0);
        String title = typedArray.getString(R.styleable.DialogElement_fieldTitle);
        boolean required = typedArray.getBoolean(R.styleable.DialogElement_required, false);
        if (required) title += " *";
        etValue.setHint(title);

        // tvTitle is never assigned in this class, so this returns null.
        return tvTitle;
    }

    @Override
    protected void initValue() {
        etValue.setInputType(typedArray.getInt(R.styleable.DialogElement_fieldInputType, InputType.TYPE_CLASS_TEXT));

        etValue.addTextChangedListener(this);
    }

    @Override
    protected void handleEnable(boolean enabled) {
        // Unlike the parent, this changes only the enabled flag, with no colour change.
        etValue.setEnabled(enabled);
    }

    @Override
    protected void handleActive(boolean active) {
        // Replaces the parent's title colouring, which would need tvTitle. setActivate therefore
        // ends up calling handleEnable twice with the same value.
        handleEnable(active);
    }
    //================================================================================
}
