package com.selraria.e2.ui.design.dialog_element.spinner.helper;

import android.widget.Spinner;

import com.selraria.e2.R;
import com.selraria.e2.app.utils.KayakLocale;

import java.util.List;

public class SpinnerLocaleHelper extends SpinnerDataHelper {

    @Override
    public String getItem(Spinner spinner) {
        // The selected display name is turned back into a country code through KayakLocale.
        return KayakLocale.getCountryCode((String) spinner.getSelectedItem());
    }

    @Override
    public List<String> initList() {
        // The list comes from KayakLocale once and is kept in list, so positions count the title
        // that setEntries puts at its start.
        if (list == null) {
            list = KayakLocale.getCountryDisplays();
        }
        return list;
    }

    @Override
    protected String initTitle() {
        return getString(R.string.user_country);
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public void setItem(Spinner spinner, String value) {
        // value must not be null. The title is matched as it is. Any other value is taken as a
        // country code and turned into its display name before the lookup.
        if (value.equals(getTitle())) {
            spinner.setSelection(getPosition(value));
        } else {
            spinner.setSelection(getPosition(KayakLocale.getCountry(value)));
        }
    }
}
