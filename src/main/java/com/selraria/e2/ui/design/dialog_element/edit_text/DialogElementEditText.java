/*
 * Form field whose value is an EditText at the second position in the row, after the title. It
 * registers itself as the EditText's TextWatcher and passes only afterTextChanged on to one
 * optional TextChangedListener, so owners get a bare callback per edit. The enabled and active
 * states are shown through the value and title colours. The text is kept across state saving under
 * KEY_VALUE. Subclasses reuse these hooks with other layouts and other child positions.
 */
package com.selraria.e2.ui.design.dialog_element.edit_text;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;

import com.selraria.e2.R;
import com.selraria.e2.ui.design.dialog_element.DialogElement;

public class DialogElementEditText extends DialogElement implements TextWatcher {

    protected EditText etValue;

    //================================================================================
    // Constructors
    //================================================================================
    public DialogElementEditText(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }
    //================================================================================

    //================================================================================
    // Override methods
    //================================================================================
    @Override
    protected int getLayoutRes() {
        return R.layout.view_dialog_element_edit_text;
    }

    @Override
    protected void initValue() {
        // Index 1 assumes the title TextView sits at index 0 of the row. A layout in another order
        // needs its own initValue, as the subclasses provide.
        etValue = (EditText) llMain.getChildAt(1);

        // Falls back to plain text when the fieldInputType attribute is not set.
        etValue.setInputType(typedArray.getInt(R.styleable.DialogElement_fieldInputType, InputType.TYPE_CLASS_TEXT));

        etValue.addTextChangedListener(this);
    }

    @Override
    protected void handleEnable(boolean enabled) {
        etValue.setEnabled(enabled);

        // The value colour follows the enabled flag: accent while editable, grey while not.
        if (enabled) {
            etValue.setTextColor(ContextCompat.getColor(this.context, R.color.colorAccent));
        } else {
            etValue.setTextColor(ContextCompat.getColor(this.context ,R.color.colorGrey));
        }
    }

    @Override
    protected void handleActive(boolean active) {
        // Only the title changes here; the value keeps the colour that handleEnable set.
        if (active) {
            tvTitle.setTextColor(ContextCompat.getColor(this.context, R.color.colorAccent));
        } else {
            tvTitle.setTextColor(ContextCompat.getColor(this.context ,R.color.colorWhite));
        }
    }
    //================================================================================

    //================================================================================
    // Interactions
    //================================================================================
    @Override
    public void setFocusable(boolean focusable) {
        // Focusability is applied to the EditText only, and super is not called, so the
        // container's own focusability stays unchanged.
        etValue.setFocusable(focusable);
    }

    public void setText(String text) {
        etValue.setText(text);
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Both the row and the EditText get the listener, so a tap on either reaches it.
        super.setOnClickListener(listener);
        etValue.setOnClickListener(listener);
    }

    public EditText getEditText() {
        return etValue;
    }
    //================================================================================

    //================================================================================
    // State saving
    //================================================================================
    private static final String KEY_VALUE = "key_value";

    @Override
    protected void saveState(Bundle bundle) {
        super.saveState(bundle);

        bundle.putString(KEY_VALUE, etValue.getText().toString());
    }

    @Override
    protected void restoreState(Bundle bundle) {
        super.restoreState(bundle);

        // setText fires the TextWatcher, so restoring also calls the TextChangedListener, as if
        // the user had typed.
        etValue.setText(bundle.getString(KEY_VALUE));
    }
    //================================================================================


    //================================================================================
    // TextWatcher
    //================================================================================
    private TextChangedListener listener;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Fires once per completed change, including text set through setText or restoreState.
        // There is room for only one listener, and setTextChangedListener replaces it.
        if (listener != null) listener.onTextChanged();
    }

    public interface TextChangedListener {
        void onTextChanged();
    }

    public void setTextChangedListener(TextChangedListener listener) {
        this.listener = listener;
    }

    public String getValue() {
        return etValue.getText().toString();
    }
    //================================================================================
}
