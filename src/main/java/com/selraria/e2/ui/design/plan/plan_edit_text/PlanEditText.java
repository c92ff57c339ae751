/*
 * A single-line numeric input box for a workout plan, which reports to one listener whether it
 * holds text and tags each report with a type string that each subclass supplies. Construction
 * sets the typeface, grey hint and text watcher, and saves the starting hint. On the first layout
 * pass the text size is scaled to the view's height. Focus changes clear or restore the hint.
 * Programmatic input can go through setTextValidate, which asks the subclass's isTextValid before
 * writing.
 */
package com.selraria.e2.ui.design.plan.plan_edit_text;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import com.selraria.e2.R;
import com.selraria.e2.ui.design.BebasTextView;
import com.selraria.e2.ui.utils.KeyBoard;

public abstract class PlanEditText extends EditText implements TextWatcher {

    public static final String TYPE_MINUTE = "type_minute";
    public static final String TYPE_SEC = "type_sec";
    public static final String TYPE_DISTANCE = "type_distance";
    public static final String TYPE_INTENSITY = "type_intensity";

    /**
     * Set on every afterTextChanged; stays false until the first text edit happens.
     */
    private boolean hasText;
    private OnTextChangedListener onTextChangedListener;
    /**
     * Captured once at construction, so a hint set later is not restored on blur; stays null if
     * there was no hint then.
     */
    private String originalHint;



    public PlanEditText(Context context) {
        super(context);
        setProperties();
    }

    public PlanEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setProperties();
    }

    public PlanEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setProperties();
    }

    public abstract String getType();

    /**
     * Sizes text to the measured height, e.g. a 90px-tall view gets 90 / 1.8 = 50px text.
     */
    private void initTextSize(){
        this.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the resize run only on the first layout, not
                // on every later one.
                PlanEditText.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                float height = PlanEditText.this.getHeight();
                setTextSize(TypedValue.COMPLEX_UNIT_PX, height / 1.8f);
            }
        });
    }

    private void setProperties() {
        this.setTypeface(BebasTextView.getBebasTypeFace());
        this.setMaxLines(1);
        this.addTextChangedListener(this);
        this.setHintTextColor(ContextCompat.getColor(getContext(), R.color.colorGrey));

        if (getHint() != null) originalHint = getHint().toString();

        initTextSize();
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Each time the framework asks whether this is a text editor, KeyBoard.hide is called with
        // the context cast to Activity, so the context must be an Activity.
        KeyBoard.hide((Activity) getContext());
        return super.onCheckIsTextEditor();
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        KeyBoard.hide((Activity) getContext());
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        String hint;
        // Gaining focus clears the text, which fires afterTextChanged and reports hasText false;
        // losing focus puts back the saved hint.
        if (focused) {
            hint = "";
            setText(hint);
        } else hint = originalHint;
        setHint(hint);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any non-empty string counts, including whitespace.
        hasText = !"".equals(s.toString());
        if (onTextChangedListener != null) onTextChangedListener.onTextChanged(getType(), hasText);
    }

    public void setOnTextChangedListener(OnTextChangedListener onTextChangedListener) {
        this.onTextChangedListener = onTextChangedListener;
    }

    public boolean isHasText() {
        return hasText;
    }

    protected abstract boolean isTextValid(String text);

    /**
     * Rejected text is dropped silently and the current text stays.
     */
    public  void setTextValidate(String text) {
        if (isTextValid(text)) setText(text);
    }

    public interface OnTextChangedListener {
        void onTextChanged(String type, boolean hasText);
    }
}
