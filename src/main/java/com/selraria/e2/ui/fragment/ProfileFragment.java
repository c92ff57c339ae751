/*
 * Shows the signed-in user's profile and lets part of it be edited. activateFields switches
 * between a read-only mode and an edit mode, and isEdit survives recreation through the saved
 * state. Saving validates the fields, builds a UserDto and hands it to the shared UserManager. The
 * manager answers through callbacks registered in onCreate, which close the progress display and,
 * on success, leave edit mode and reload the fields from the stored user. Body weight is tracked
 * in bodyWeight as it is typed and is converted to metric only when saved, and logging out
 * finishes the activity once the manager reports back.
 */
package com.selraria.e2.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.Toast;

import com.selraria.e2.R;
import com.selraria.e2.model.User;
import com.selraria.e2.service.UnitHelper;
import com.selraria.e2.service.manager.ManagerCallback;
import com.selraria.e2.service.manager.UserManager;
import com.selraria.e2.service.manager.manager_type.BaseManagerType;
import com.selraria.e2.service.server.backend.UserDto;
import com.selraria.e2.ui.design.dialog_element.edit_text.DialogElementEditText;
import com.selraria.e2.ui.design.dialog_element.edit_text.DialogElementEtProfile;
import com.selraria.e2.ui.design.dialog_element.spinner.DialogElementSpinner;
import com.selraria.e2.ui.design.dialog_element.spinner.SpinnerArtOfPaddlingProfile;
import com.selraria.e2.ui.design.dialog_element.spinner.SpinnerGenderProfile;
import com.selraria.e2.ui.design.dialog_element.spinner.SpinnerLocaleProfile;
import com.selraria.e2.ui.design.dialog_element.spinner.SpinnerUnitDistanceProfile;
import com.selraria.e2.ui.design.dialog_element.spinner.SpinnerUnitPaceProfile;
import com.selraria.e2.ui.design.dialog_element.spinner.SpinnerUnitWeightProfile;
import com.selraria.e2.ui.dialog.BaseDialog;
import com.selraria.e2.ui.dialog.KayakProgressDialog;
import com.selraria.e2.ui.dialog.NewPasswordDialog;
import com.selraria.e2.ui.utils.DateFormatHelper;
import com.selraria.e2.ui.utils.KeyBoard;
import com.selraria.e2.ui.utils.Validate;

import java.util.Locale;

public class ProfileFragment extends BaseMainActivityFragment implements View.OnClickListener
{

    private static final String KEY_EDIT = "key_edit";
    private static final String TAG = "profile_fragment_tag";
    /**
     * Held statically by getInstance, so every call hands out the same fragment object, with
     * whatever its fields still hold.
     */
    private static ProfileFragment instance;

    /**
     * True while the screen is in edit mode. It is saved under KEY_EDIT, restored in onCreate, and
     * applied in initUi and onCreateOptionsMenu.
     */
    private boolean isEdit;

    private DialogElementEditText etFirstName;
    private DialogElementEditText etLastName;
    private DialogElementEditText etBirthDate;
    private DialogElementEtProfile etBodyWeight;
    private DialogElementEditText etUserName;
    private DialogElementEditText etClub;
    private DialogElementEtProfile etPassword;
    private DialogElementEditText etEmail;
    private SpinnerUnitDistanceProfile spinnerUnitDistanceProfile;
    private SpinnerUnitWeightProfile spinnerUnitWeightProfile;
    private SpinnerUnitPaceProfile spinnerUnitPaceProfile;
    private SpinnerLocaleProfile spinnerCountries;
    private SpinnerGenderProfile spinnerGender;
    private SpinnerArtOfPaddlingProfile spinnerArtOfPaddling;
    /**
     * Both menu items stay null until onCreateOptionsMenu runs, and it only assigns them for a
     * signed-in user.
     */
    private MenuItem menuEdit;
    private MenuItem menuSave;
    private UserManager userManager;
    private ScrollView scrollView;
    /**
     * Starts as the stored user's weight. After the weight field's text changes, it holds the
     * typed number, which updateUser converts to metric using the unit selected in the spinner.
     */
    private double bodyWeight;

    /**
     * Set on the weight unit spinner in initBodyWeight. Only the field's title follows the new
     * unit; the number in the field is left as typed.
     */
    private DialogElementSpinner.SpinnerChangedListener spinnerWeightUnitListener =
            new DialogElementSpinner.SpinnerChangedListener()
            {
                @Override
                public void onSpinnerChanged(Spinner spinner)
                {
                    String spinnerItem = spinnerUnitWeightProfile.getItem();

                    initBodyWeightUnit(UnitHelper.isMetric(spinnerItem));
                }
            };

    private View.OnClickListener passwordOnClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            showPasswordDialog();
        }
    };

    public View.OnClickListener logoutClick = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            BaseManagerType managerType = userManager.logout(getActivity());
            showProgressDialog(managerType);
        }
    };

    private DialogElementEditText.TextChangedListener bodyWeightChangedListener
            = new DialogElementEditText.TextChangedListener()
    {
        @Override
        public void onTextChanged()
        {
            String weight = etBodyWeight.getValue();

            // Null or empty text keeps the previous bodyWeight. Other text parses: the field takes
            // digits only, and initBodyWeight writes ASCII digits.
            if (weight != null && !"".equals(weight))
            {
                bodyWeight = Double.parseDouble(weight);
            }
        }
    };

    /**
     * Both update callbacks share handleUpdate, so a password change and a profile save end the
     * same way: progress closed, then a toast and an exit from edit mode on success.
     */
    private ManagerCallback<Boolean> updateUserCallback = new ManagerCallback<Boolean>()
    {
        @Override
        public void onDataAvailable(Boolean result, String error)
        {
            handleUpdate(error);
        }
    };

    private ManagerCallback<Boolean> updatePasswordCallback = new ManagerCallback<Boolean>()
    {
        @Override
        public void onDataAvailable(Boolean result, String error)
        {
            handleUpdate(error);
        }
    };

    /**
     * Ignores both the result and the error. It closes the progress dialog and, if the fragment is
     * still attached, finishAffinity finishes the activity together with those below it in the
     * task.
     */
    private ManagerCallback<Boolean> logoutCallback = new ManagerCallback<Boolean>()
    {
        @Override
        public void onDataAvailable(Boolean result, String error)
        {
            KayakProgressDialog.dismiss();

            if (getActivity() != null)
            {
                getActivity().finishAffinity();
            }
        }
    };


    /**
     * Sets isEdit and toggles only the fields a user may change; names, birth date, user name,
     * e-mail and gender are not toggled. Leaving edit mode drops the password click handler, hides
     * the keyboard and reloads every field from the stored user, so unsaved edits are discarded.
     */
    private void activateFields(boolean activate)
    {
        isEdit = activate;
        etBodyWeight.setActivate(activate);
        etPassword.setActivate(activate);
        etClub.setActivate(activate);
        spinnerCountries.setActivate(activate);
        spinnerArtOfPaddling.setActivate(activate);
        spinnerUnitWeightProfile.setActivate(activate);
        spinnerUnitDistanceProfile.setActivate(activate);
        spinnerUnitPaceProfile.setActivate(activate);

        if (activate)
        {
            etPassword.setOnClickListener(passwordOnClick);
        } else
        {
            etPassword.setOnClickListener(null);
            KeyBoard.hide(getActivity());

            initUser();
        }

        // The menu items are null until onCreateOptionsMenu has run, and that method calls this
        // one again to bring them in line. Edit and save are never visible together.
        if (menuSave != null && menuEdit != null)
        {
            menuSave.setVisible(activate);
            menuEdit.setVisible(!activate);
        }
    }

    private boolean checkRequiredElements()
    {
        // Each result is stored before they are combined, so all five validators run even when an
        // earlier one fails.
        boolean isValidSpinnerArtOfPaddling = Validate.isValidSpinner(spinnerArtOfPaddling);
        boolean isValidSpinnerWeightUnit = Validate.isValidSpinner(spinnerUnitWeightProfile);
        boolean isValidSpinnerDistanceUnit = Validate.isValidSpinner(spinnerUnitDistanceProfile);
        boolean isValidSpinnerPaceUnit = Validate.isValidSpinner(spinnerUnitPaceProfile);
        // Weight is checked against the unit selected in the spinner now, not the unit the user
        // was loaded with.
        boolean isValidBodyWeight = Validate.isValidBodyWeight(etBodyWeight,
                UnitHelper.isMetric(spinnerUnitWeightProfile.getItem()));

        return isValidSpinnerArtOfPaddling && isValidSpinnerWeightUnit
                && isValidSpinnerDistanceUnit && isValidSpinnerPaceUnit
                && isValidBodyWeight;
    }

    /**
     * Creates the single instance on the first call and returns that same object on every later
     * call.
     */
    public static ProfileFragment getInstance()
    {
        if (instance == null)
        {
            instance = new ProfileFragment();
        }
        return instance;
    }

    private void handleUpdate(String error)
    {
        // dismissProgress runs before the attachment check, so it is reached even when the
        // fragment is detached.
        dismissProgress();
        // The result can arrive after the fragment is detached, when getActivity() is null.
        if (getActivity() == null)
        {
            return;
        }
        KeyBoard.hide(getActivity());

        // A null error means success: a toast, then activateFields(false) leaves edit mode and
        // refills the fields from userManager.getUser().
        if (error == null)
        {
            Toast.makeText(getActivity(), getString(R.string.user_updated), Toast.LENGTH_SHORT).show();
            activateFields(false);
        } else
        {
            serverErrorHandlingWithToast(error);
        }
    }

    private void initBodyWeight(User user)
    {
        // bodyWeight takes the stored value as is; only the displayed text is converted by
        // getWeightValue.
        bodyWeight = user.getBodyWeight();
        double weight = UnitHelper.getWeightValue(bodyWeight);
        // "%.0f" rounds to a whole number, e.g. 72.6 is shown as "73", in the ASCII digits that
        // the weight listener and the check parse, whatever the device's language.
        etBodyWeight.setText(String.format(Locale.ROOT, "%.0f", weight));
        // Registered again on every load. The initial title uses isMetricWeight(), and the spinner
        // item only matters once it changes.
        spinnerUnitWeightProfile.setSpinnerChangedListener(spinnerWeightUnitListener);
        initBodyWeightUnit(UnitHelper.isMetricWeight());
    }

    // Replaces the unit shown in parentheses at the end of the body weight title
    private void initBodyWeightUnit(boolean isMetricWeight)
    {
        // Keeps everything before the first "(". For a title "Weight (a)", the kept part "Weight "
        // already ends in a space, so the result is "Weight (" + unit + ")". A title "Weight" with
        // no parenthesis gets a space added first. Any text after the first "(" is dropped.
        String oldTitle = etBodyWeight.getTitle().split("\\(")[0];
        boolean space = oldTitle.endsWith(" ");
        String newTitle = oldTitle
                + (space ? "" : " ")
                + "(" + UnitHelper.getWeightUnit(isMetricWeight) + ")";

        etBodyWeight.setTitle(newTitle);
    }

    private void initUser()
    {
        // For a signed-out user the scroll view is hidden with INVISIBLE, so it keeps its layout
        // space, and the fields are left untouched.
        if (isUserLoggedIn())
        {
            scrollView.setVisibility(View.VISIBLE);

            User user = userManager.getUser();

            etFirstName.setText(user.getFirstName());
            etLastName.setText(user.getLastName());
            long birthDate = user.getBirthDate();

            // A birth date of 0 or below counts as unset and leaves the field as it was.
            if (birthDate > 0)
            {
                etBirthDate.setText(DateFormatHelper.getFormattedDate(DateFormatHelper.getDateFormat()
                        , birthDate));
            }

            etUserName.setText(user.getUsername());
            etEmail.setText(user.getEmail());
            // Runs before the weight unit spinner is set below, so the title first follows
            // isMetricWeight() and changes only if setItem fires the spinner listener.
            initBodyWeight(user);
            etClub.setText(user.getClub());
            spinnerCountries.setItem(user.getCountry());
            spinnerGender.setItem(user.getGender());
            spinnerArtOfPaddling.setItem(user.getArtOfPaddling());
            spinnerUnitWeightProfile.setItem(user.getUnitWeight());
            spinnerUnitDistanceProfile.setItem(user.getUnitDistance());
            spinnerUnitPaceProfile.setItem(user.getUnitPace());
        } else
        {
            scrollView.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isUserLoggedIn()
    {
        return userManager.getUser() != null;
    }

    private void showPasswordDialog()
    {
        // A new dialog is made per call. The positive button sends the current and new passwords
        // to the manager, whose answer arrives in updatePasswordCallback; the negative button does
        // nothing.
        final NewPasswordDialog newPasswordDialog = new NewPasswordDialog(getActivity());

        newPasswordDialog.setNoticeDialogListener(new BaseDialog.NoticeDialogListener()
        {
            @Override
            public void onDialogPositiveClick(BaseDialog dialog)
            {
                BaseManagerType managerType = userManager.updatePassword(newPasswordDialog.getCurrentPassword(),
                        newPasswordDialog.getNewPassword());
                showProgressDialog(managerType);
            }

            @Override
            public void onDialogNegativeClick(BaseDialog dialog)
            {

            }
        });
        newPasswordDialog.showDialog();
    }

    private void updateUser()
    {
        // If any check fails, nothing is sent and edit mode stays on.
        if (checkRequiredElements())
        {
            // Birth date comes from the stored user, because its field is never activated here.
            // The weight is converted to metric using the spinner's unit, and the three null
            // arguments pass null for those DTO fields.
            UserDto user = new UserDto(
                    etLastName.getValue()
                    , etFirstName.getValue()
                    , etEmail.getValue()
                    , UnitHelper.getMetricWeightValue(bodyWeight,
                    UnitHelper.isMetric(spinnerUnitWeightProfile.getItem()))
                    , spinnerGender.getItem()
                    , userManager.getUser().getBirthDate()
                    , etClub.getValue()
                    , spinnerCountries.getItem()
                    , spinnerArtOfPaddling.getItem()
                    , null
                    , etUserName.getValue()
                    , spinnerUnitWeightProfile.getItem()
                    , spinnerUnitDistanceProfile.getItem()
                    , spinnerUnitPaceProfile.getItem()
                    , null
                    , null);
            BaseManagerType managerType = userManager.update(user);

            // Edit mode stays on until updateUserCallback reports success through handleUpdate.
            showProgressDialog(managerType);
        }
    }

    @Override
    public String getFragmentTag()
    {
        return TAG;
    }

    @Override
    protected int getLayoutRes()
    {
        return R.layout.fragment_profile;
    }

    @Override
    protected void initActionbar()
    {
        super.initActionbar();
        showLogoCenter();
    }

    @Override
    protected void initUi(boolean isReload)
    {
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        etFirstName = (DialogElementEditText) findViewById(R.id.etFirstName);
        etLastName = (DialogElementEditText) findViewById(R.id.etLastName);
        etBirthDate = (DialogElementEditText) findViewById(R.id.etBirthDate);
        etUserName = (DialogElementEditText) findViewById(R.id.etUserName);
        etPassword = (DialogElementEtProfile) findViewById(R.id.etPassword);
        etEmail = (DialogElementEditText) findViewById(R.id.etEmail);
        etBodyWeight = (DialogElementEtProfile) findViewById(R.id.etBodyWeight);
        // Set with the view, so the weight a recreated screen restores in edit mode reaches
        // bodyWeight as well.
        etBodyWeight.setTextChangedListener(bodyWeightChangedListener);
        etClub = (DialogElementEditText) findViewById(R.id.etClub);
        spinnerCountries = (SpinnerLocaleProfile) findViewById(R.id.spinnerCountry);
        spinnerGender = (SpinnerGenderProfile) findViewById(R.id.spinnerGender);
        spinnerArtOfPaddling =
                (SpinnerArtOfPaddlingProfile) findViewById(R.id.spinnerArtOfPaddling);
        spinnerUnitWeightProfile = (SpinnerUnitWeightProfile) findViewById(R.id.spinnerUnitWeight);
        spinnerUnitDistanceProfile =
                (SpinnerUnitDistanceProfile) findViewById(R.id.spinnerUnitDistance);
        spinnerUnitPaceProfile = (SpinnerUnitPaceProfile) findViewById(R.id.spinnerUnitPace);

        // Reapplies the saved mode after every layout load. In read-only mode this also fills the
        // fields through initUser.
        activateFields(isEdit);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.etPassword:
                showPasswordDialog();
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        // Assigned before super.onCreate, so userManager is already set while the base class's
        // creation step runs.
        userManager = UserManager.getInstance();

        super.onCreate(savedInstanceState);

        // Restores edit mode after recreation. On a first creation, isEdit keeps its field value,
        // which for the shared getInstance object may be left over from an earlier use.
        if (savedInstanceState != null)
        {
            isEdit = savedInstanceState.getBoolean(KEY_EDIT);
        }

        // The three callbacks are handed to the shared UserManager on each creation and carry its
        // answers back to this fragment.
        userManager.setUpdatePwCallback(updatePasswordCallback);
        userManager.setUpdateUserCallback(updateUserCallback);
        userManager.setLogoutCallback(logoutCallback);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // A signed-out user gets no menu items and no logout button, so menuEdit and menuSave stay
        // null.
        if (isUserLoggedIn())
        {
            super.onCreateOptionsMenu(menu, inflater);

            inflater.inflate(R.menu.menu_profile, menu);
            menuEdit = menu.findItem(R.id.action_edit);
            menuSave = menu.findItem(R.id.action_save);

            // Now that the items exist, this sets their visibility to match isEdit.
            activateFields(isEdit);

            getMainActivity().showLogoutOnLeft(logoutClick, true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Save does not leave edit mode itself; handleUpdate does that on success.
            case R.id.action_save:
                updateUser();
                break;

            case R.id.action_edit:
                activateFields(true);
                break;
        }
        // Every selection is also passed on to the base class.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        // Read back from savedInstanceState in onCreate.
        outState.putBoolean(KEY_EDIT, isEdit);
        super.onSaveInstanceState(outState);
    }
}
