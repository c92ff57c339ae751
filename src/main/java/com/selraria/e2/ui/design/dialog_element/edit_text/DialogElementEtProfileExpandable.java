/*
 * Same stored-hint and active behaviour as DialogElementEtProfile, but with the expandable layout.
 * initValue is replaced, so the input type is never taken from the fieldInputType attribute.
 */
package com.selraria.e2.ui.design.dialog_element.edit_text;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.EditText;

import com.selraria.e2.R;

public class DialogElementEtProfileExpandable extends DialogElementEtProfile  {

    //================================================================================
    // Constructors
    //================================================================================
    public DialogElementEtProfileExpandable(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    //================================================================================


    //================================================================================
    // Override methods
    //================================================================================
    @Override
    protected int getLayoutRes() {
        return R.layout.view_de_et_profile_expandable;
    }

    @Override
    protected void initValue() {
        // The EditText sits at index 2 here as well. The watcher registration below must stay so
        // that afterTextChanged keeps reaching the listener.
        etValue = (EditText) llMain.getChildAt(2);

        etValue.addTextChangedListener(this);

        etValue.setHintTextColor(ContextCompat.getColor(this.context ,R.color.colorGrey));
    }
    //================================================================================

}
