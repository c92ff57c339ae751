/*
 * Base for spinner helpers that convert between a spinner's localized labels and stored values.
 * Subclasses supply the labels, the title and both conversions, while this class provides
 * label-to-index lookup, resource strings from SelraRia.baseContext and the title with a " *"
 * suffix for required fields.
 */
package com.selraria.e2.ui.design.dialog_element.spinner.helper;

import android.widget.Spinner;

import com.selraria.e2.app.SelraRia;

import java.util.List;

public abstract class SpinnerDataHelper {

    protected List<String> list;

    public abstract String getItem(Spinner spinner);

    public abstract List<String> initList();

    /**
     *
     * @return Translated title (without the "*" marker)
     */
    protected abstract String initTitle();

    public abstract boolean isRequired();

    public abstract void setItem(Spinner spinner, String value);

    /**
     * The scan over initList never stops early, so the last matching index wins, and a null text,
     * a null list or no match yields 0.
     */
    int getPosition(String text) {

        int position = 0;

        if (text != null && initList() != null) {

            for (int i = 0; i < initList().size(); i++) {
                if (text.equals(initList().get(i))) {
                    position = i;
                }
            }
        }

        return position;
    }

    protected String getString(int resourceId) {
        return SelraRia.baseContext.getString(resourceId);
    }

    public String getTitle() {

        String title = initTitle();

        if (isRequired()) {
            title += " *";
        }

        return title;
    }
}
