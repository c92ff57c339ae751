/*
 * Converts the gender spinner between its localized female and male labels and the stored values
 * female and male. The labels are built once in the order female, male, and setItem locates a
 * label's index through getPosition.
 */
package com.selraria.e2.ui.design.dialog_element.spinner.helper;

import android.widget.Spinner;

import com.selraria.e2.R;

import java.util.ArrayList;
import java.util.List;

public class SpinnerGenderHelper extends SpinnerDataHelper {

    private static final String GENDER_FEMALE = "female";
    private static final String GENDER_MALE = "male";

    @Override
    public String getItem(Spinner spinner) {

        // Only the female label and the title are matched explicitly, so any other selection,
        // including null, returns male.
        if (getString(R.string.user_gender_female).equals(spinner.getSelectedItem())) {
            return GENDER_FEMALE;
        } else if (getTitle().equals(spinner.getSelectedItem())) {
            return getTitle();
        }
        return GENDER_MALE;
    }

    @Override
    public List<String> initList() {
        if (list == null) {
            list = new ArrayList<>();
            list.add(getString(R.string.user_gender_female));
            list.add(getString(R.string.user_gender_male));
        }
        return list;
    }

    @Override
    protected String initTitle() {
        return getString(R.string.user_gender);
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public void setItem(Spinner spinner, String value) {
        // value must be non-null, because switching on a null String throws NullPointerException.
        // An unknown value selects the title's position, which is 0 since the title is absent from
        // the list.
        switch (value) {
            case GENDER_FEMALE:
                spinner.setSelection(getPosition(getString(R.string.user_gender_female)));
                break;
            case GENDER_MALE:
                spinner.setSelection(getPosition(getString(R.string.user_gender_male)));
                break;
            default:
                spinner.setSelection(getPosition(getTitle()));
                break;
        }
    }
}
