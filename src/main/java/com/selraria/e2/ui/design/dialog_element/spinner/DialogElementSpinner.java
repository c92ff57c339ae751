/*
 * Dialog row that picks one string from a drop-down list whose first entry is a title placeholder.
 * A subclass only supplies a SpinnerDataHelper in initSpinnerDataHelper. That helper gives the
 * title and the starting entries, and it reads and writes the selection. This class builds the
 * adapter, colours the selected text and keeps the selection in a Bundle. Each selection change
 * reaches the optional SpinnerChangedListener after the colour is set.
 */
package com.selraria.e2.ui.design.dialog_element.spinner;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selraria.e2.R;
import com.selraria.e2.ui.design.dialog_element.DialogElement;
import com.selraria.e2.ui.design.dialog_element.spinner.helper.SpinnerDataHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class DialogElementSpinner extends DialogElement
        implements AdapterView.OnItemSelectedListener {

    public interface SpinnerChangedListener {
        void onSpinnerChanged(Spinner spinner);
    }

    protected Spinner spinner;
    protected SpinnerChangedListener spinnerChangedListener;
    /**
     * Backing list of the adapter; after setEntries index 0 holds titleText, which getPosition and
     * onItemSelected treat as the unselected slot.
     */
    protected List<String> stringList;

    protected SpinnerDataHelper spinnerDataHelper;
    protected String titleText;

    private static final String KEY_VALUE = "key_value";

    /**
     * setEntries needs spinnerDataHelper, spinner and titleText, so all three must be set when
     * super returns; in this class only preInit and initTitle assign them, and with no field
     * initializers nothing resets them afterwards.
     */
    public DialogElementSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEntries(spinnerDataHelper.initList());
    }

    public String getItem() {
        return spinnerDataHelper.getItem(spinner);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_dialog_element_spinner;
    }

    /**
     * Returns the last index whose entry equals item, or 0 (the title slot) when nothing matches
     * or the list is null; for [title, a, b], "b" gives 2 and "c" gives 0. item must be non-null
     * once the list has entries.
     */
    protected int getPosition(String item) {
        int position = 0;
        if (stringList != null) {
            for (int i = 0; i < stringList.size(); i++) {
                if (item.equals(stringList.get(i))) {
                    position = i;
                }
            }
        }
        return position;
    }

    @Override
    protected void handleActive(boolean isActive) {
    }

    @Override
    protected void handleEnable(boolean isEnabled) {
        spinner.setEnabled(isEnabled);
    }

    protected abstract void initSpinnerDataHelper();

    /**
     * Takes the spinner as the first child of the root's first child and listens to it; tvTitle is
     * returned without being set here.
     */
    @Override
    protected View initTitle() {
        llMain = (LinearLayout) getChildAt(0);
        spinner = (Spinner) llMain.getChildAt(0);
        spinner.setOnItemSelectedListener(this);
        titleText = spinnerDataHelper.getTitle();
        return tvTitle;
    }

    @Override
    protected void initValue() {
        // Entries from the listEntries attribute replace the list without the title prefix. When
        // they are absent the list stays empty and the adapter is not rebuilt.
        CharSequence[] entries = typedArray.getTextArray(R.styleable.DialogElement_listEntries);
        stringList = new ArrayList<>();
        if (entries != null) {
            for (CharSequence charSequence : entries) {
                stringList.add(charSequence.toString());
            }
            setSpinnerAdapter();
        }
    }

    public boolean isTitleShown() {
        if (titleText.equals(getItem())) {
            return true;
        }
        return false;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        int color = R.color.colorGrey;
        // Position 0 is the title placeholder, so it is drawn grey and any real choice in the
        // accent colour; the selected child view may not exist yet, hence the null check.
        if(pos != 0) {
            color = R.color.colorAccent;
        }
        TextView spinnerTextView = (TextView) parent.getChildAt(0);
        if (spinnerTextView != null) {
            spinnerTextView.setTextColor(ContextCompat.getColor(context, color));
        }
        if(spinnerChangedListener != null) {
            spinnerChangedListener.onSpinnerChanged(spinner);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    @Override
    protected void preInit() {
        initSpinnerDataHelper();
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // Only a non-null saved string is restored, so a null item from saveState leaves the
        // current selection.
        if (savedInstanceState.getString(KEY_VALUE) != null) {
            setItem(savedInstanceState.getString(KEY_VALUE));
        }
    }

    @Override
    protected void saveState(Bundle bundle) {
        super.saveState(bundle);
        bundle.putString(KEY_VALUE, getItem());
    }

    public void setEntries(List<String> stringList) {
        // The title goes into the caller's own list, so the list must be modifiable and gains one
        // entry per call; the view then starts on the title.
        stringList.add(0, titleText);
        this.stringList = stringList;
        setSpinnerAdapter();
        setItem(titleText);
    }

    public void setItem(String item) {
        spinnerDataHelper.setItem(spinner, item);
    }

    protected void setSpinnerAdapter() {
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<>(
                getContext(), android.R.layout.simple_spinner_dropdown_item, stringList);
        spinner.setAdapter(spinnerArrayAdapter);
    }

    public void setSpinnerChangedListener(SpinnerChangedListener listener) {
        this.spinnerChangedListener = listener;
    }

    public void showTitle() {
        spinner.setSelection(getPosition(titleText));
    }
}
