/*
 * Registration form fragment that collects profile fields, unit choices and a birth date, checks
 * them, and sends them as one UserDto to UserManager.register. The register button is enabled only
 * while the terms checkbox is ticked, and a click runs checkFields before the request is built. A
 * social sign-in can prefill the names and email through setSocialUser, and its ids travel in the
 * same UserDto. registerCallback, set on the manager in onCreate, dismisses the progress and
 * either moves to the main activity or shows the error. Because getInstance reuses one object,
 * onStop and the success path call resetDataFields so entered data does not show up on the next
 * visit.
 */
package com.selraria.e2.ui.fragment.welcome;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.selraria.e2.R;
import com.selraria.e2.model.SocialUser;
import com.selraria.e2.service.UnitHelper;
import com.selraria.e2.service.manager.ManagerCallback;
import com.selraria.e2.service.manager.UserManager;
import com.selraria.e2.service.server.backend.UserDto;
import com.selraria.e2.ui.activity.WelcomeActivity;
import com.selraria.e2.ui.design.dialog_element.DialogElement;
import com.selraria.e2.ui.design.dialog_element.edit_text.DialogElementEditText;
import com.selraria.e2.ui.design.dialog_element.spinner.SpinnerArtOfPaddling;
import com.selraria.e2.ui.design.dialog_element.spinner.SpinnerGender;
import com.selraria.e2.ui.design.dialog_element.spinner.SpinnerLocale;
import com.selraria.e2.ui.design.dialog_element.spinner.SpinnerUnitDistance;
import com.selraria.e2.ui.design.dialog_element.spinner.SpinnerUnitPace;
import com.selraria.e2.ui.design.dialog_element.spinner.SpinnerUnitWeight;
import com.selraria.e2.ui.dialog.date.AppPickerDialog;
import com.selraria.e2.ui.fragment.BaseFragment;
import com.selraria.e2.ui.utils.DateFormatHelper;
import com.selraria.e2.ui.utils.KayakLinkify;
import com.selraria.e2.ui.utils.KeyBoard;
import com.selraria.e2.ui.utils.Validate;

public class RegisterFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Used as the link target when initTermsConditions makes tvConditions linkable.
     */
    private static final String TERMS_URL = "http://vendor.example/terms-conditions";
    private static final String TAG = "register_fragment_tag";

    /**
     * Holds the one object handed out by getInstance, so the form and its fields are shared across
     * every use.
     */
    private static RegisterFragment instance;

    private ScrollView scrollView;
    private DialogElementEditText etFirstName;
    private DialogElementEditText etLastName;
    private DialogElementEditText etClub;
    private DialogElementEditText etUserName;
    private DialogElementEditText etPassword;
    private DialogElementEditText etEmail;
    private DialogElementEditText etBodyWeight;
    private DialogElementEditText etBirthDate;
    private SpinnerArtOfPaddling spinnerArtOfPaddling;
    private SpinnerGender spinnerGender;
    private SpinnerLocale spinnerCountries;
    private SpinnerUnitDistance spinnerUnitDistance;
    private SpinnerUnitWeight spinnerUnitWeight;
    private SpinnerUnitPace spinnerUnitPace;
    private TextView tvConditions;
    private AppCompatCheckBox checkBoxAcceptTerm;
    private Button btnRegister;
    private UserManager userManager;
    /**
     * Birth date in epoch milliseconds. It stays 0 until a date is picked, and that value is sent
     * if no date was chosen. resetDataFields sets it back to 0.
     */
    private long birthDate;

    /**
     * These stay null unless setSocialUser supplies them. resetDataFields clears them, so they do
     * not carry over to the next registration on the shared instance.
     */
    private String googleId;
    private String facebookId;

    /**
     * Creates the fragment on the first call and returns that same object on every later call.
     */
    public static RegisterFragment getInstance() {
        if (instance == null) {
            instance = new RegisterFragment();
        }
        return instance;
    }

    @Override
    public String getFragmentTag() {
        return TAG;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_register;
    }

    @Override
    protected void initUi(boolean isRestored) {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        etFirstName = (DialogElementEditText) findViewById(R.id.etFirstName);
        etLastName = (DialogElementEditText) findViewById(R.id.etLastName);
        etClub = (DialogElementEditText) findViewById(R.id.etClub);
        etUserName = (DialogElementEditText) findViewById(R.id.etUserName);
        etPassword = (DialogElementEditText) findViewById(R.id.etPassword);
        etEmail = (DialogElementEditText) findViewById(R.id.etEmail);
        etBodyWeight = (DialogElementEditText) findViewById(R.id.etBodyWeight);
        spinnerCountries = (SpinnerLocale) findViewById(R.id.spinnerCountry);
        spinnerGender = (SpinnerGender) findViewById(R.id.spinnerGender);
        spinnerArtOfPaddling = (SpinnerArtOfPaddling) findViewById(R.id.spinnerArtOfPaddling);
        spinnerUnitWeight = (SpinnerUnitWeight) findViewById(R.id.spinnerUnitWeight);
        spinnerUnitDistance = (SpinnerUnitDistance) findViewById(R.id.spinnerUnitDistance);
        spinnerUnitPace = (SpinnerUnitPace) findViewById(R.id.spinnerUnitPace);
        checkBoxAcceptTerm = (AppCompatCheckBox) findViewById(R.id.checkBoxAccepTerm);
        tvConditions = (TextView) findViewById(R.id.tvConditions);
        btnRegister = (Button) findViewById(R.id.btnRegister);
        btnRegister.setOnClickListener(this);
        // The listener is attached before initBtnRegisterEnable, so the starting state and every
        // later toggle follow the same rule.
        checkBoxAcceptTerm.setOnCheckedChangeListener(this);
        // Sets the starting state from the checkbox: while it is unchecked, the register button is
        // disabled.
        initBtnRegisterEnable();
        initBirthDate();
        initTermsConditions();
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Any toggle recomputes the button state, and the passed arguments are ignored.
        initBtnRegisterEnable();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnRegister) {
            // checkFields runs every check even after one fails, so all errors are marked in a
            // single pass.
            if (checkFields()) {
                KeyBoard.hide(getActivity());
                // The body weight is parsed only after checkFields has accepted it. It goes
                // through getMetricWeightValue with a flag saying whether the chosen weight unit
                // is metric. birthDate is 0 and the social ids are null unless they were set
                // earlier.
                UserDto user = new UserDto(etLastName.getValue(), etFirstName.getValue(), etEmail.getValue(), UnitHelper.getMetricWeightValue(Double.parseDouble(etBodyWeight.getValue()), UnitHelper.isMetric(spinnerUnitWeight.getItem())),
                        spinnerGender.getItem(), birthDate, etClub.getValue(), spinnerCountries.getItem(), spinnerArtOfPaddling.getItem(), etPassword.getValue(), etUserName.getValue(), spinnerUnitWeight.getItem(),
                        spinnerUnitDistance.getItem(), spinnerUnitPace.getItem(), googleId, facebookId);
                // The task goes to the progress dialog, and the outcome arrives in
                // registerCallback.
                showProgressDialog(userManager.register(user));
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userManager = UserManager.getInstance();
        userManager.setRegisterCallback(registerCallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Leaving the screen clears the form, the birth date and the social ids. The country
        // spinner is not reset here.
        resetDataFields();
    }

    private void initBirthDate() {
        etBirthDate = (DialogElementEditText) findViewById(R.id.etBirthDate);
        // The field is not focusable, so no keyboard opens; its text is set only through the date
        // picker.
        etBirthDate.setFocusable(false);
        etBirthDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The picker opens at the current time each time, not at a date picked before.
                showDatePicker(System.currentTimeMillis());
            }
        });
    }

    private void setBirthDateText(long timeMillis) {
        etBirthDate.setText(DateFormatHelper.getFormattedDate(DateFormatHelper.getDateFormat(), timeMillis));
    }

    private void showDatePicker(long birthDateTimestamp) {
        // showDatePickerPast gets the starting time, and the check below still runs on whatever
        // date comes back.
        AppPickerDialog.showDatePickerPast(getActivity(), birthDateTimestamp, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                // A rejected future date leaves birthDate and the text unchanged; a toast is shown.
                long picked = DateFormatHelper.getTimestampByDate(year, month, day, 10, 0);
                // The picked day is fixed at 10:00. Picking today at 09:30 gives a timestamp later
                // than now, so it is rejected; picking today at 11:00 is accepted.
                if (picked < System.currentTimeMillis()) {
                    birthDate = picked;
                    setBirthDateText(birthDate);
                } else Toast.makeText(getActivity(), getString(R.string.error_birth_date), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns true only when all nine checks pass. Each failing check overwrites scrollTo, so the
     * form scrolls to the last failure in check order. For example, if the user name and the
     * gender both fail, it scrolls to spinnerGender. First name, last name, club, country and
     * birth date are not checked here.
     */
    private boolean checkFields() {
        boolean isAllCorrect = true;
        DialogElement scrollTo = null;
        if (!Validate.isUserNameValid(etUserName)) {
            scrollTo = etUserName;
            isAllCorrect = false;
        }
        if (!Validate.isPasswordValid(etPassword)) {
            scrollTo = etPassword;
            isAllCorrect = false;
        }
        if (!Validate.isValidEmail(etEmail.getValue())) {
            // The email check is the only one that sets its error text here; the other checks are
            // given the element itself rather than its value.
            etEmail.getEditText().setError(getString(R.string.error_email));
            scrollTo = etEmail;
            isAllCorrect = false;
        }
        // The weight is judged by the unit chosen in the weight spinner, and that spinner is
        // checked further down.
        if (!Validate.isValidBodyWeight(etBodyWeight, UnitHelper.isMetric(spinnerUnitWeight.getItem()))) {
            scrollTo = etBodyWeight;
            isAllCorrect = false;
        }
        if (!Validate.isValidGender(spinnerGender)) {
            scrollTo = spinnerGender;
            isAllCorrect = false;
        }
        if (!Validate.isValidSpinner(spinnerArtOfPaddling)) {
            scrollTo = spinnerArtOfPaddling;
            isAllCorrect = false;
        }
        if (!Validate.isValidSpinner(spinnerUnitWeight)) {
            scrollTo = spinnerUnitWeight;
            isAllCorrect = false;
        }
        if (!Validate.isValidSpinner(spinnerUnitDistance)) {
            scrollTo = spinnerUnitDistance;
            isAllCorrect = false;
        }
        if (!Validate.isValidSpinner(spinnerUnitPace)) {
            scrollTo = spinnerUnitPace;
            isAllCorrect = false;
        }
        // Scrolling happens once, after all the checks, and only when at least one of them failed.
        if (scrollTo != null) scrollView.smoothScrollTo(0, scrollTo.getTop());
        return isAllCorrect;
    }

    private void resetDataFields() {
        etFirstName.setText("");
        etLastName.setText("");
        etUserName.setText("");
        etPassword.setText("");
        etEmail.setText("");
        etBodyWeight.setText("");
        etClub.setText("");
        etBirthDate.setText("");
        // Clearing only the text would leave birthDate and the social ids in place, and they would
        // be sent with the next registration.
        birthDate = 0;
        googleId = null;
        facebookId = null;
        spinnerGender.showTitle();
        spinnerArtOfPaddling.showTitle();
        spinnerUnitWeight.showTitle();
        spinnerUnitDistance.showTitle();
        spinnerUnitPace.showTitle();
    }

    private void initBtnRegisterEnable() {
        btnRegister.setEnabled(checkBoxAcceptTerm.isChecked());
    }

    private void initTermsConditions() {
        KayakLinkify.addLinks(tvConditions, getString(R.string.user_terms_conditions), TERMS_URL);
    }

    /**
     * Fields are cleared only on success under WelcomeActivity; on an error the form keeps its
     * content.
     */
    private ManagerCallback<Boolean> registerCallback = new ManagerCallback<Boolean>() {
        @Override
        public void onDataAvailable(Boolean result, String error) {
            dismissProgress();
            if (error == null) {
                if (getActivity() instanceof WelcomeActivity) {
                    ((WelcomeActivity) getActivity()).showMainActivity();
                    resetDataFields();
                }
            } else {
                serverErrorHandlingWithToast(error);
            }
        }
    };

    /**
     * Must be called after initUi has bound the views. A null user, or any null name or email,
     * leaves the current text in place. Both social ids are taken from the given user, so ids
     * from an earlier call do not persist.
     */
    public void setSocialUser(SocialUser socialUser) {
        // Each getter is read once and null-checked, so a partial social profile fills only the
        // fields it has.
        String firstName = socialUser != null ? socialUser.getSocialFirstName() : null;
        if (firstName != null) {
            etFirstName.setText(firstName);
        }
        String lastName = socialUser != null ? socialUser.getSocialLastName() : null;
        if (lastName != null) {
            etLastName.setText(lastName);
        }
        String email = socialUser != null ? socialUser.getSocialEmail() : null;
        if (email != null) {
            etEmail.setText(email);
        }
        facebookId = socialUser != null ? socialUser.getFacebookId() : null;
        googleId = socialUser != null ? socialUser.getGoogleId() : null;
    }
}
