/*
 * Profile-style spinner row with its own layout, a separate title TextView, and no title entry in
 * the list. The helper's title is shown in tvTitle. The spinner's selected-item view is kept as
 * tvValue. handleActive recolours both: accent when active, otherwise a white title and a grey
 * value.
 */
package com.selraria.e2.ui.design.dialog_element.spinner;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.selraria.e2.R;

import java.util.List;

public abstract class DialogElementSpinnerProfile extends DialogElementSpinner {

    /**
     * Last value passed to handleActive, reapplied in onItemSelected because each selection can
     * bring a new value view.
     */
    private boolean isActive;
    private TextView tvValue;

    public DialogElementSpinnerProfile(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_de_spinner_profile;
    }

    @Override
    protected void handleActive(boolean isActive) {
        this.isActive = isActive;
        if(isActive) {
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            if(tvValue != null) {
                tvValue.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            }
        } else {
            tvTitle.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
            if(tvValue != null) {
                tvValue.setTextColor(ContextCompat.getColor(context, R.color.colorGrey));
            }
        }
    }

    @Override
    protected View initTitle() {
        llMain = (LinearLayout) getChildAt(0);
        tvTitle = (TextView) llMain.getChildAt(0);
        // The spinner is child 2 of the layout; child 1 is not touched here.
        spinner = (Spinner) llMain.getChildAt(2);
        // This can be null while the spinner has no child yet; handleActive skips a null tvValue.
        tvValue = (TextView) spinner.getChildAt(0);
        spinner.setOnItemSelectedListener(this);
        setItem("");
        titleText = spinnerDataHelper.getTitle();
        tvTitle.setText(titleText);
        return tvTitle;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // Re-reads the value view on every selection, then reapplies the stored active state so
        // its colour matches the title.
        tvValue = (TextView) parent.getChildAt(0);
        handleActive(isActive);
        if(spinnerChangedListener != null) {
            spinnerChangedListener.onSpinnerChanged(spinner);
        }
    }

    @Override
    public void setEntries(List<String> stringList) {
        // Unlike the base class, the list is used as given, with no title inserted at index 0.
        this.stringList = stringList;
        setSpinnerAdapter();
        setItem(titleText);
    }
}
