/*
 * Password-reset dialog with one email field. Its button stays disabled until the typed text
 * passes Validate.isValidEmail. Callers read the entered value through getEmail.
 */
package com.selraria.e2.ui.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.selraria.e2.R;
import com.selraria.e2.ui.design.dialog_element.edit_text.DialogElementEditText;
import com.selraria.e2.ui.utils.Validate;

public class ResetPasswordDialog extends CustomDialog implements DialogElementEditText.TextChangedListener {

    private DialogElementEditText etEmail;
    private String email;

    public ResetPasswordDialog(Context context) {
        super(context);
        setTitleRes(R.string.dialog_title_reset_password);
        setBtnPosTextRes(R.string.user_reset_password);
        setBtnNegTextRes(R.string.other_cancel);
        // Recorded before the dialog exists; showDialog applies it once the button is created.
        setBtnPosEnabled(false);
    }

    @Override
    protected void btnPosAction() {
    }

    public String getEmail() {
        return email;
    }

    @Override
    protected View getView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_password_reset, null);
        etEmail = (DialogElementEditText) view.findViewById(R.id.etEmail);
        etEmail.setTextChangedListener(this);
        return view;
    }

    /**
     * Runs on each email edit, storing the text and setting the button state from its validity, so
     * a valid address can become invalid again by further edits.
     */
    @Override
    public void onTextChanged() {
        email = etEmail.getValue();
        boolean enabled = Validate.isValidEmail(email);
        setBtnPosEnabled(enabled);
    }
}
