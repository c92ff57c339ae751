/*
 * Builds a two-tab switch whose labels come from XML attributes and shows the selected side by
 * swapping text colours and backgrounds. The parent constructor inflates the layout and calls
 * initUi, which binds the views, wires clicks and selects the left tab; only after that does this
 * class's constructor set the upper-cased labels. Clicks, restored state and callers all go
 * through setPosition. It stores the index, notifies the listener and repaints, and the stored
 * index is what gets saved.
 */
package com.selraria.e2.ui.design;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selraria.e2.R;
import com.selraria.e2.ui.utils.StringUppercase;

public class AppTabLayout extends CustomUi implements View.OnClickListener {
    /**
     * Any value other than POS_LEFT is drawn as the right tab by setPosition.
     */
    public static final int POS_LEFT = 0;
    public static final int POS_RIGHT = 1;

    private static final String KEY_POSITION = "key_position";
    private TextView tvLeft;
    private TextView tvRight;
    private LinearLayout llLeft;
    private LinearLayout llRight;
    private int selectedPosition;
    private OnTabSelectedListener onTabSelectedListener;


    public AppTabLayout(Context context) {
        this(context, null);
    }

    public AppTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after the parent constructor, so tvLeft and tvRight are already bound by initUi.
        // The TypedArray is recycled in finally even if setting the text throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.AppTabLayout, 0, 0);
        try {
            String left = a.getString(R.styleable.AppTabLayout_leftTabText);
            String right = a.getString(R.styleable.AppTabLayout_rightTabText);
            tvLeft.setText(StringUppercase.toUpperCase(left));
            tvRight.setText(StringUppercase.toUpperCase(right));
        } finally {
            a.recycle();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_tab_layout;
    }

    @Override
    protected void initUi() {
        // Expects the inflated layout to start with a FrameLayout whose first child is the row
        // holding both tabs.
        FrameLayout fl = (FrameLayout) getChildAt(0);
        LinearLayout llBackground = (LinearLayout) fl.getChildAt(0);
        tvLeft = (TextView) llBackground.findViewById(R.id.tvLogin);
        tvRight = (TextView) llBackground.findViewById(R.id.tvRegister);
        llLeft = (LinearLayout) llBackground.findViewById(R.id.llLeft);
        llRight = (LinearLayout) llBackground.findViewById(R.id.llRight);

        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        // No listener can be set yet at this point, so this first selection only paints the left
        // tab and reports nothing.
        setPosition(POS_LEFT);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLogin:
                setPosition(POS_LEFT);
                break;
            case R.id.tvRegister:
                setPosition(POS_RIGHT);
                break;
        }
    }

    @Override
    protected void restoreState(Bundle state) {
        super.restoreState(state);
        // getInt returns 0 when the key is absent, so a Bundle without it restores the left tab.
        // setPosition also notifies any listener again.
        selectedPosition = state.getInt(KEY_POSITION);
        setPosition(selectedPosition);
    }

    @Override
    protected void saveState(Bundle state) {
        super.saveState(state);
        state.putInt(KEY_POSITION, selectedPosition);
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    public void setPosition(int position) {
        selectedPosition = position;
        if (onTabSelectedListener != null) {
            onTabSelectedListener.onTabSelected(selectedPosition);
        }
        // The selected label gets the primary colour and its half gets the tab drawable. The other
        // label gets the accent colour and its half is made transparent.
        if (position == 0) {
            tvLeft.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            tvRight.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            llLeft.setBackground(ContextCompat.getDrawable(context, R.drawable.background_app_tab_left));
            llRight.setBackgroundColor(ContextCompat.getColor(context, R.color.colorTransparent));
        } else { // POS_RIGHT
            tvLeft.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
            tvRight.setTextColor(ContextCompat.getColor(context, R.color.colorPrimary));
            llLeft.setBackgroundColor(ContextCompat.getColor(context, R.color.colorTransparent));
            llRight.setBackground(ContextCompat.getDrawable(context, R.drawable.background_app_tab_right));
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }
}
