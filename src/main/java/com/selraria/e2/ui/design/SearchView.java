/*
 * Wraps a text field with a hint overlay, forwarding each finished edit to an optional
 * OnTextChangedListener and keeping the hint visible only while the field is empty and unfocused.
 * The view registers itself as the field's text, focus and editor-action listener in initUi, and
 * all three paths end in hideLLHintIfNeeded. Editor actions that finish input hide the keyboard
 * and drop focus, which fires onFocusChange and may bring the hint back.
 */
package com.selraria.e2.ui.design;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selraria.e2.R;
import com.selraria.e2.ui.utils.KeyBoard;

public class SearchView extends CustomUi implements TextWatcher, View.OnFocusChangeListener, TextView.OnEditorActionListener {

    private TextView etSearch;
    private LinearLayout llHint;
    private String searchString;
    private OnTextChangedListener onTextChangedListener;

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text is copied into searchString and the hint is recomputed only when a listener is
        // set; without one, getSearchString keeps its previous value, or "" if none was ever
        // stored.
        if (onTextChangedListener != null) {
            searchString = s.toString();
            onTextChangedListener.onTextChanged(searchString);
            hideLLHintIfNeeded();
        }
    }

    private void hideLLHintIfNeeded() {
        // show the hint only while the search field is empty and not focused
        if (etSearch.getText().toString().equals("")) {
            llHint.setVisibility(hasFocus() ? View.INVISIBLE : View.VISIBLE);
        } else {
            llHint.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_search;
    }

    public String getSearchString() {
        return searchString == null ? "" : searchString;
    }

    @Override
    protected void initUi() {
        // Relies on the layout order: the FrameLayout's first child is the hint row and its second
        // is the text field.
        FrameLayout container = (FrameLayout) getChildAt(0);
        llHint = (LinearLayout) container.getChildAt(0);
        etSearch = (TextView) container.getChildAt(1);
        etSearch.setOnEditorActionListener(this);
        etSearch.addTextChangedListener(this);
        etSearch.setOnFocusChangeListener(this);
        hideLLHintIfNeeded();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Next, Done, or a hardware Enter key-down reported as IME_NULL all count as finishing
        // input; the key-up of the same Enter does not.
        if (actionId == EditorInfo.IME_ACTION_NEXT ||
                (actionId == EditorInfo.IME_NULL && event != null && event.getAction() == KeyEvent.ACTION_DOWN) ||
                actionId == EditorInfo.IME_ACTION_DONE) {
            // context is cast to Activity, so this view must be created with an Activity context.
            KeyBoard.hide((Activity) context);
            etSearch.clearFocus();
        }
        // Returns true for every action, so the field never runs its own default handling for any
        // editor action.
        return true;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        hideLLHintIfNeeded();
    }

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }

    public interface OnTextChangedListener {
        void onTextChanged(String searchString);
    }
}
