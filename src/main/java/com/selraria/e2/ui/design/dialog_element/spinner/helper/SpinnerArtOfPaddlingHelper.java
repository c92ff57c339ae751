/*
 * Maps the paddling-discipline spinner between its localized labels and the codes racing_kayaking,
 * racing_canoeing, sup and dragon. getItem turns the selected label into its code. setItem finds
 * the label for a code and selects its index through getPosition. initList builds the four labels
 * once into the inherited list, and any unmatched selection or code falls back to the title.
 */
package com.selraria.e2.ui.design.dialog_element.spinner.helper;

import android.widget.Spinner;

import com.selraria.e2.R;

import java.util.ArrayList;
import java.util.List;

public class SpinnerArtOfPaddlingHelper extends SpinnerDataHelper {


    @Override
    public String getItem(Spinner spinner) {

        // Each label is compared with the selected item, so a selection matching none of the four
        // returns the title with its " *" marker.
        if (getString(R.string.user_art_of_paddling_kayak).equals(spinner.getSelectedItem())) {
            return "racing_kayaking";
        } else if (getString(R.string.user_art_of_paddling_canoe).equals(spinner.getSelectedItem())) {
            return "racing_canoeing";
        } else if (getString(R.string.user_art_of_paddling_sup).equals(spinner.getSelectedItem())) {
            return "sup";
        } else if (getString(R.string.user_art_of_paddling_dragon).equals(spinner.getSelectedItem())) {
            return "dragon";
        }
        return getTitle();
    }

    @Override
    public List<String> initList() {
        // The list is built only on the first call, so later calls return the same list in the
        // order kayak, canoe, SUP, dragon, and getPosition indexes into that order.
        if (list == null) {
            list = new ArrayList<>();
            list.add(getString(R.string.user_art_of_paddling_kayak));
            list.add(getString(R.string.user_art_of_paddling_canoe));
            list.add(getString(R.string.user_art_of_paddling_sup));
            list.add(getString(R.string.user_art_of_paddling_dragon));
        }
        return list;
    }

    @Override
    protected String initTitle() {
        return getString(R.string.user_art_of_paddling);
    }

    @Override
    public boolean isRequired() {
        return true;
    }

    @Override
    public void setItem(Spinner spinner, String value) {
        // A null value leaves the selection unchanged. An unknown code selects the title's
        // position, which getPosition gives as 0 because the title is not among the four labels.
        if (value != null) {
            switch (value) {
                case "racing_kayaking":
                    spinner.setSelection(getPosition(getString(R.string.user_art_of_paddling_kayak)));
                    break;
                case "racing_canoeing":
                    spinner.setSelection(getPosition(getString(R.string.user_art_of_paddling_canoe)));
                    break;
                case "sup":
                    spinner.setSelection(getPosition(getString(R.string.user_art_of_paddling_sup)));
                    break;
                case "dragon":
                    spinner.setSelection(getPosition(getString(R.string.user_art_of_paddling_dragon)));
                    break;
                default:
                    spinner.setSelection(getPosition(getTitle()));
                    break;
            }
        }
    }
}
