/*
 * Login screen fragment that offers user name and password, Facebook and Google sign-in, and a
 * password reset dialog, with every request going through the shared UserManager. onCreate
 * registers the login and reset callbacks on that manager before any request can start. Each click
 * handler starts a request and hands the returned task to showProgressDialog. The matching
 * callback later dismisses the progress and either moves on through WelcomeActivity or passes the
 * error to serverErrorHandlingWithToast. Results of activities started with this fragment come
 * back through onActivityResult and are forwarded to the manager.
 */
package com.selraria.e2.ui.fragment.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.selraria.e2.R;
import com.selraria.e2.model.SocialUser;
import com.selraria.e2.service.manager.ManagerCallback;
import com.selraria.e2.service.manager.UserManager;
import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.ui.activity.WelcomeActivity;
import com.selraria.e2.ui.design.dialog_element.edit_text.DialogElementEditText;
import com.selraria.e2.ui.dialog.BaseDialog;
import com.selraria.e2.ui.dialog.ResetPasswordDialog;
import com.selraria.e2.ui.fragment.BaseFragment;
import com.selraria.e2.ui.utils.KeyBoard;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

    private static final String TAG = "login_fragment_tag";

    /**
     * Holds the one object handed out by getInstance, so field values set on it stay in place
     * between uses.
     */
    private static LoginFragment instance;

    private DialogElementEditText etUserName;
    private DialogElementEditText etPassword;
    private Button btnLogin;
    private View btnFacebook;
    private View btnGoogle;
    private TextView tvForgotPassword;
    private UserManager userManager;

    /**
     * Creates the fragment on the first call and returns that same object on every later call.
     */
    public static LoginFragment getInstance() {
        if (instance == null) {
            instance = new LoginFragment();
        }
        return instance;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_login;
    }

    @Override
    protected void initUi(boolean isRestored) {
        etUserName = (DialogElementEditText) findViewById(R.id.etUserName);
        etPassword = (DialogElementEditText) findViewById(R.id.etPassword);
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);
        tvForgotPassword = (TextView) findViewById(R.id.tvForgotPassword);
        tvForgotPassword.setOnClickListener(this);
        initGoogleLogin();
        initFacebookLogin();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, whatever its request code, to the manager set in onCreate;
        // loginFacebook and loginGoogle receive this fragment, so it is the receiver for results
        // of activities started from it.
        userManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvForgotPassword:
                showResetPasswordDialog();
                break;

            case R.id.btnLogin:
                kayakLogin();
                break;

            case R.id.buttonFacebook:
                facebookLogIn();
                break;

            case R.id.buttonGoogle:
                googleLogin();
                break;
        }
        // Runs after every click, including an id matched by no case above.
        KeyBoard.hide(getActivity());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userManager = UserManager.getInstance();
        userManager.setLoginCallback(loginCallback);
        userManager.setResetPwCallback(resetPwCallback);
        // The task from getUserStack goes to showProgressDialog in the same way as the tasks
        // returned by the login calls below.
        showProgressDialog(userManager.getUserStack());
    }

    private void facebookLogIn() {
        showProgressDialog(userManager.loginFacebook(this));
    }

    private void googleLogin() {
        showProgressDialog(userManager.loginGoogle(this));
    }

    private void initFacebookLogin() {
        // The click listener goes on the inner buttonFacebook view found inside the btnFacebook
        // container, which is why onClick switches on buttonFacebook and not on btnFacebook.
        btnFacebook = findViewById(R.id.btnFacebook).findViewById(R.id.buttonFacebook);
        btnFacebook.setOnClickListener(this);
    }

    private void initGoogleLogin() {
        // Same pattern as the Facebook button: the listener sits on the inner buttonGoogle view.
        btnGoogle = findViewById(R.id.btnGoogle).findViewById(R.id.buttonGoogle);
        btnGoogle.setOnClickListener(this);
    }

    private void kayakLogin() {
        // Both values are read at click time and sent with no local validation.
        showProgressDialog(userManager.login(etUserName.getValue(), etPassword.getValue()));
    }

    private void showRegistrationFragment(SocialUser user) {
        if (getActivity() instanceof WelcomeActivity) {
            ((WelcomeActivity) getActivity()).showRegistrationFragment(user);
        }
    }

    private void resetDataFields() {
        etUserName.setText("");
        etPassword.setText("");
    }

    /**
     * The manager calls this when a login attempt finishes, and a null error means success; the
     * progress is dismissed first on both paths.
     */
    private ManagerCallback<Boolean> loginCallback = new ManagerCallback<Boolean>() {
        @Override
        public void onDataAvailable(Boolean result, String error) {
            dismissProgress();
            if (error == null) {
                // Fields are cleared only when the host is WelcomeActivity; under any other host a
                // success does nothing further.
                if (getActivity() instanceof WelcomeActivity) {
                    ((WelcomeActivity) getActivity()).showMainActivity();
                    resetDataFields();
                }
            } else {
                // This is an exact string match. For this error the manager's social user opens
                // the registration form, and the error still goes to serverErrorHandlingWithToast
                // after that.
                if ("Registration required".equals(error)) {
                    showRegistrationFragment(userManager.getSocialUser());
                    resetDataFields();
                }
                serverErrorHandlingWithToast(error);
            }
        }
    };

    /**
     * Reports the outcome of the reset request started from the dialog below.
     */
    private ManagerCallback<Boolean> resetPwCallback = new ManagerCallback<Boolean>() {
        @Override
        public void onDataAvailable(Boolean result, String error) {
            dismissProgress();
            if (error == null) {
                // The result can arrive after the fragment is detached, when getActivity() is null.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), getString(R.string.user_reseted_password), Toast.LENGTH_SHORT).show();
                }
            } else {
                serverErrorHandlingWithToast(error);
            }
        }
    };

    private void showResetPasswordDialog() {
        // A new dialog is built on every tap. Only the positive button starts resetPassword, using
        // the email read from the dialog at that moment, and the negative button does nothing.
        final ResetPasswordDialog resetPasswordDialog = new ResetPasswordDialog(getActivity());
        resetPasswordDialog.setNoticeDialogListener(new BaseDialog.NoticeDialogListener() {
            @Override
            public void onDialogPositiveClick(BaseDialog dialog) {
                BaseManagerType task = userManager.resetPassword(resetPasswordDialog.getEmail());
                showProgressDialog(task);
            }

            @Override
            public void onDialogNegativeClick(BaseDialog dialog) {

            }
        });
        resetPasswordDialog.showDialog();
    }
}
