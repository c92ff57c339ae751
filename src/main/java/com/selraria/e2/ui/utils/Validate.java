/*
 * Static checks for user input in forms and dialogs. Most of them report a failure themselves,
 * through an error on the edit text, a toast or a dialog, and return false, so callers only need
 * to branch on the result.
 */
package com.selraria.e2.ui.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Patterns;

import com.selraria.e2.R;
import com.selraria.e2.app.SelraRia;
import com.selraria.e2.model.plan.Plan;
import com.selraria.e2.service.UnitHelper;
import com.selraria.e2.ui.activity.BaseActivity;
import com.selraria.e2.ui.design.dialog_element.edit_text.DialogElementEditText;
import com.selraria.e2.ui.design.dialog_element.spinner.DialogElementSpinner;
import com.selraria.e2.ui.design.dialog_element.spinner.DialogElementSpinnerProfile;
import com.selraria.e2.ui.design.dialog_element.spinner.SpinnerGender;
import com.selraria.e2.ui.dialog.PlanNoElementsDialog;

public class Validate {
    private final static int MIN_CHARACTER_USER_NAME = 2;
    private final static int MIN_CHARACTER_PASSWORD = 4;
    /**
     * Held in metric units, because the entered weight is converted to metric before the
     * comparison.
     */
    public final static int MIN_BODY_WEIGHT = 30;

    public static boolean isEventTimestampValid(BaseActivity activity, long eventTimestamp) {
        // Only strictly future times pass; a timestamp equal to the current clock fails.
        boolean isValid = eventTimestamp > System.currentTimeMillis();

        if (!isValid) {
            activity.showErrorToast(activity, activity.getString(R.string.error_event_timestamp_past));
        }

        return isValid;
    }

    public static boolean isPasswordValid(DialogElementEditText dialogElementEditText) {
        boolean isOk = true;
        if (dialogElementEditText.getValue().length() < Validate.MIN_CHARACTER_PASSWORD) {
            dialogElementEditText.getEditText().setError(SelraRia.baseContext.getString(R.string.error_password));
            isOk = false;
        }
        return isOk;
    }

    public static boolean isPlanValid(Context context, Plan plan) {
        boolean isValid = true;
        // A null plan, a null element list and an empty list all count as invalid.
        if (plan == null || plan.getPlanElements() == null || plan.getPlanElements().size() <= 0) {
            PlanNoElementsDialog.showPlanNoElementDialog(context);
            isValid = false;
        }
        return isValid;
    }

    public static boolean isUserNameValid(DialogElementEditText dialogElementEditText) {
        boolean isOk = true;
        if (dialogElementEditText.getValue().length() < Validate.MIN_CHARACTER_USER_NAME) {
            dialogElementEditText.getEditText().setError(SelraRia.baseContext.getString(R.string.error_user_name));
            isOk = false;
        }
        return isOk;
    }

    public static boolean isValidBodyWeight(DialogElementEditText dialogElementEditText, boolean metric) {
        boolean isValid = true;

        // Clears the previous error first, so a corrected value shows none.
        dialogElementEditText.getEditText().setError(null);
        // The length check short-circuits, so an empty field is rejected without being parsed.
        if (dialogElementEditText.getValue().length() == 0 || UnitHelper.getMetricWeightValue(Double.parseDouble(dialogElementEditText.getValue()), metric) < MIN_BODY_WEIGHT) {
            String errorWeightMessage = SelraRia.baseContext.getString(R.string.error_weight);
            double weightValue = UnitHelper.getWeightValue(MIN_BODY_WEIGHT, metric);
            // Rounds the minimum up for display: a converted value of 66.1 is shown as 67, while
            // an exact whole value stays as it is.
            int addOne = (weightValue - (int) weightValue) > 0 ? 1 : 0;
            errorWeightMessage += " " + ((int) weightValue + addOne) + " " + UnitHelper.getWeightUnit(metric) + "!";

            dialogElementEditText.getEditText().setError(errorWeightMessage);
            isValid = false;
        }

        return isValid;
    }

    public static boolean isValidEmail(CharSequence email) {
        // TextUtils.isEmpty also covers null, and the pattern must match the whole string.
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isValidGender(SpinnerGender spinner) {
        // Delegates to whichever isValidSpinner overload matches SpinnerGender's type.
        boolean isValid = isValidSpinner(spinner);
        return isValid;
    }

    public static boolean isValidPlanName(DialogElementEditText dialogElementEditText) {
        boolean isValid = !TextUtils.isEmpty(dialogElementEditText.getValue());

        if (!isValid) {
            dialogElementEditText.getEditText().setError(SelraRia.baseContext.getString(R.string.error_plan_name));
        }
        return isValid;
    }

    public static boolean isValidSpinner(DialogElementSpinner spinner) {
        // A spinner counts as valid only when its title is not shown.
        return !spinner.isTitleShown();
    }

    public static boolean isValidSpinner(DialogElementSpinnerProfile spinner) {
        return !spinner.isTitleShown();
    }
}
