/*
 * Edit-text field with its own layout, where the EditText sits at index 2, and whose hint shows
 * only while the field is active. During construction initHint stores the hint attribute instead
 * of applying it. handleActive applies or clears the hint after the inherited title colouring has
 * run. Setting a click listener makes the EditText non-focusable, so the field then works as a tap
 * target rather than a text input.
 */
package com.selraria.e2.ui.design.dialog_element.edit_text;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.selraria.e2.R;

public class DialogElementEtProfile extends DialogElementEditText  {

    //================================================================================
    // Constructors
    //================================================================================
    public DialogElementEtProfile(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    //================================================================================


    //================================================================================
    // Override methods
    //================================================================================
    @Override
    protected int getLayoutRes() {
        return R.layout.view_de_et_profile;
    }

    /**
     * Assigned through initHint while DialogElement's constructor runs, which is before this
     * class's field initializers. The value survives only because this field has no initializer;
     * adding one would overwrite the stored hint.
     */
    private String originalHint;

    @Override
    protected void initHint(String hint) {
        this.originalHint = hint;
    }

    @Override
    protected void initValue() {
        etValue = (EditText) llMain.getChildAt(2);

        etValue.setInputType(typedArray.getInt(R.styleable.DialogElement_fieldInputType, InputType.TYPE_CLASS_TEXT));

        etValue.addTextChangedListener(this);

        // The hint colour is set once here, but the hint text itself appears only after
        // handleActive(true).
        etValue.setHintTextColor(ContextCompat.getColor(this.context ,R.color.colorGrey));
    }

    @Override
    protected void handleActive(boolean active) {
        super.handleActive(active);

        if (active) {
            etValue.setHint(originalHint);
        } else {
            // An inactive field shows no hint, so an empty inactive field looks blank.
            etValue.setHint("");
        }
    }
    //================================================================================


    //================================================================================
    // Interactions
    //================================================================================

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(listener);
        etValue.setOnClickListener(listener);
        // A non-focusable EditText cannot take keyboard focus, so taps go to the click listener
        // instead of starting an edit.
        etValue.setFocusable(false);
    }

    public String getTitle() {
        // Returns the displayed text, so it includes the " *" suffix when the field was declared
        // required.
        return tvTitle.getText().toString();
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }
    //================================================================================
}
