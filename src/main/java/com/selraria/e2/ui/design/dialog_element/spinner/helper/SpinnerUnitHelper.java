/*
 * Shared base for unit spinners that maps the localized metric and imperial labels to the values
 * metric and imperial. Subclasses only supply the title, so distance, pace and weight reuse the
 * same list and conversions.
 */
package com.selraria.e2.ui.design.dialog_element.spinner.helper;

import android.widget.Spinner;

import com.selraria.e2.R;

import java.util.ArrayList;
import java.util.List;

public abstract class SpinnerUnitHelper extends SpinnerDataHelper {



    @Override
    public String getItem(Spinner spinner) {
        // Any selection other than the two labels returns the title with its " *" marker, because
        // isRequired is always true here.
        if (getString(R.string.unit_metric).equals(spinner.getSelectedItem())) {
            return "metric";
        } else if (getString(R.string.unit_imperial).equals(spinner.getSelectedItem())) {
            return "imperial";
        }
        return getTitle();
    }

    @Override
    public List<String> initList() {
        if (list == null) {
            list = new ArrayList<>();
            list.add(getString(R.string.unit_metric));
            list.add(getString(R.string.unit_imperial));
        }
        return list;
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public void setItem(Spinner spinner, String value) {
        // A null value leaves the spinner as it is. An unknown value selects the title's position,
        // which is 0 because the title is not in the list.
        if (value != null) {
            switch (value) {
                case "metric":
                    spinner.setSelection(getPosition(getString(R.string.unit_metric)));
                    break;
                case "imperial":
                    spinner.setSelection(getPosition(getString(R.string.unit_imperial)));
                    break;
                default:
                    spinner.setSelection(getPosition(getTitle()));
                    break;
            }
        }
    }
}
