/*
 * Password-change dialog with current, new and confirm fields. The OK button starts disabled and
 * is re-evaluated whenever the new or confirm field changes. Callers read the entered values
 * through getCurrentPassword and getNewPassword, typically after the positive click.
 */
package com.selraria.e2.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.selraria.e2.R;
import com.selraria.e2.ui.design.dialog_element.edit_text.DialogElementEditText;
import com.selraria.e2.ui.utils.KeyBoard;
import com.selraria.e2.ui.utils.Validate;

public class NewPasswordDialog extends CustomDialog implements DialogElementEditText.TextChangedListener {

    private DialogElementEditText etCurrentPassword;
    private DialogElementEditText etNewPassword;
    private DialogElementEditText etConfirmPassword;

    private String newPassword;
    private String currentPassword;

    public NewPasswordDialog(Context context) {
        super(context);
        setTitleRes(R.string.user_password);
        setBtnPosTextRes(R.string.other_ok);
        setBtnNegTextRes(R.string.other_cancel);
        // The dialog does not exist yet, so this only records false, and showDialog applies it to
        // the real button.
        setBtnPosEnabled(false);
    }

    /**
     * Hides the keyboard only when the context is an Activity.
     */
    @Override
    protected void btnPosAction() {
        if (context instanceof Activity) {
            KeyBoard.hide((Activity) context);
        }
    }

    public String getCurrentPassword() {
        return currentPassword;
    }

    public String getNewPassword() {
        return newPassword;
    }

    @Override
    protected View getView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.dialog_new_password, null);
        etCurrentPassword = (DialogElementEditText) view.findViewById(R.id.etCurrentPassword);
        etNewPassword = (DialogElementEditText) view.findViewById(R.id.etNewPassword);
        etConfirmPassword = (DialogElementEditText) view.findViewById(R.id.etConfirmPassword);
        // Only the new and confirm fields report changes, so currentPassword holds the value seen
        // at the last edit of one of those two.
        etNewPassword.setTextChangedListener(this);
        etConfirmPassword.setTextChangedListener(this);
        return view;
    }

    /**
     * Both fields equal and passing Validate, for example "secret12" in each, enables OK. Any
     * mismatch, such as "secret12" against "secret1", disables it.
     */
    @Override
    public void onTextChanged() {
        newPassword = etNewPassword.getValue();
        currentPassword = etCurrentPassword.getValue();
        String confirmPassword = etConfirmPassword.getValue();
        if (newPassword.equals(confirmPassword)) {
            if (Validate.isPasswordValid(etNewPassword)) {
                setBtnPosEnabled(true);
            }
        } else {
            setBtnPosEnabled(false);
        }
    }

}
