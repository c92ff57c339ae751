/*
 * A numeric on-screen keypad that types into whichever PlanEditText has focus in the hosting
 * Activity, then reports each key to an optional listener. initUi binds the twelve keys by their
 * position in a four-row layout and makes this view their click handler. onClick turns the clicked
 * view's id into a digit 0–9 or one of the negative codes and passes it to onClicked. onClicked
 * edits the focused field's text, applies it through setTextValidate, moves the cursor to the end
 * and then notifies the listener. enableEnter greys out or restores the Next key.
 */
package com.selraria.e2.ui.design.plan;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selraria.e2.R;
import com.selraria.e2.ui.design.CustomUi;
import com.selraria.e2.ui.design.plan.plan_edit_text.PlanEditText;

public class KeyboardNumView extends CustomUi implements View.OnClickListener{

    /**
     * The special keys use negative codes so they can never collide with the digits 0–9, which
     * onClicked detects with value >= 0.
     */
    public static final int VALUE_BACKSPACE = -1;
    public static final int VALUE_OK = -2;

    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;
    private TextView tv5;
    private TextView tv6;
    private TextView tv7;
    private TextView tv8;
    private TextView tv9;
    private LinearLayout llBackspace;
    private TextView tv0;
    private TextView tvNext;

    public KeyboardNumView(Context context) {
        super(context);
    }

    public KeyboardNumView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_keyboard_num;
    }

    @Override
    protected void initUi() {
        // Keys are found by child index, not by id, so the layout must keep a root LinearLayout
        // holding four rows, with the last row ordered backspace, 0, next; reordering the XML
        // changes which field each view lands in.
        LinearLayout ll = (LinearLayout)getChildAt(0);

        LinearLayout ll1To3 = (LinearLayout)ll.getChildAt(0);
        tv1 = (TextView)ll1To3.getChildAt(0);
        tv2 = (TextView)ll1To3.getChildAt(1);
        tv3 = (TextView)ll1To3.getChildAt(2);

        LinearLayout ll4To6 = (LinearLayout)ll.getChildAt(1);
        tv4 = (TextView)ll4To6.getChildAt(0);
        tv5 = (TextView)ll4To6.getChildAt(1);
        tv6 = (TextView)ll4To6.getChildAt(2);

        LinearLayout ll7To9 = (LinearLayout)ll.getChildAt(2);
        tv7 = (TextView)ll7To9.getChildAt(0);
        tv8 = (TextView)ll7To9.getChildAt(1);
        tv9 = (TextView)ll7To9.getChildAt(2);

        LinearLayout llEnter = (LinearLayout)ll.getChildAt(3);
        llBackspace = (LinearLayout)llEnter.getChildAt(0);
        tv0 = (TextView)llEnter.getChildAt(1);
        tvNext = (TextView)llEnter.getChildAt(2);

        tv1.setOnClickListener(this);
        tv2.setOnClickListener(this);
        tv3.setOnClickListener(this);
        tv4.setOnClickListener(this);
        tv5.setOnClickListener(this);
        tv6.setOnClickListener(this);
        tv7.setOnClickListener(this);
        tv8.setOnClickListener(this);
        tv9.setOnClickListener(this);
        llBackspace.setOnClickListener(this);
        tv0.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    public void enableEnter(boolean isEnabled){
        tvNext.setEnabled(isEnabled);
        // A disabled Next key turns grey and an enabled one white, using the context field
        // inherited from CustomUi.
        int colorId = !isEnabled ? R.color.colorGrey : R.color.colorWhite;
        tvNext.setTextColor(ContextCompat.getColor(context, colorId));
    }

    private void onClicked(int value){
        // Text is edited only when the context is an Activity whose focused view is a
        // PlanEditText; in every other case the field is untouched but the listener below still
        // fires.
        if(getContext() instanceof Activity && ((Activity)getContext()).getCurrentFocus() instanceof PlanEditText){
            PlanEditText planEditText = (PlanEditText)((Activity)getContext()).getCurrentFocus();
            if(planEditText != null){
                String value_string = planEditText.getText().toString();
                // Digits are appended as text, so "12" plus key 3 gives "123"; VALUE_OK matches
                // neither branch and the unchanged text is simply passed through setTextValidate.
                if(value >= 0) value_string += value;
                else if(value == VALUE_BACKSPACE){
                    // Backspace on an empty field leaves it empty instead of throwing on
                    // substring(0, -1).
                    if(value_string.length()>0)
                        value_string = value_string.substring(0, value_string.length()-1);
                }
                planEditText.setTextValidate(value_string);

                // The text is read back, not taken from value_string, so the cursor lands at the
                // end of whatever setTextValidate actually stored.
                String final_value_string = planEditText.getText().toString();
                planEditText.setSelection(final_value_string.length(), final_value_string.length());
            }
        }

        // Every key reaches the listener, backspace and OK included, and only after the focused
        // field has been updated.
        if(keyboardClickedListener != null){
            keyboardClickedListener.onClicked(value);
        }
    }

    @Override
    public void onClick(View v) {
        // A click from a view whose id is not listed does nothing.
        switch (v.getId()){
            case R.id.tv1:
                onClicked(1);
                break;
            case R.id.tv2:
                onClicked(2);
                break;
            case R.id.tv3:
                onClicked(3);
                break;
            case R.id.tv4:
                onClicked(4);
                break;
            case R.id.tv5:
                onClicked(5);
                break;
            case R.id.tv6:
                onClicked(6);
                break;
            case R.id.tv7:
                onClicked(7);
                break;
            case R.id.tv8:
                onClicked(8);
                break;
            case R.id.tv9:
                onClicked(9);
                break;
            case R.id.llBackSpace:
                onClicked(VALUE_BACKSPACE);
                break;
            case R.id.tv0:
                onClicked(0);
                break;
            case R.id.tvNext:
                onClicked(VALUE_OK);
                break;
        }
    }

    //ANDROID
    private OnKeyboardClickedListener keyboardClickedListener;
    public interface OnKeyboardClickedListener{
        void onClicked(int value);
    }
    public void setKeyboardClickedListener(OnKeyboardClickedListener keyboardClickedListener) {
        this.keyboardClickedListener = keyboardClickedListener;
    }
}
