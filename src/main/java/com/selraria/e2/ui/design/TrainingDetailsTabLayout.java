/*
 * Shows three text tabs and colors the selected one with the accent color while the others stay
 * white. A click reports the tab's position constant to the optional listener and then recolors
 * the tabs. The chosen position is written to and read back from the saved-state bundle so the
 * highlight survives recreation, and initUi starts on the left tab.
 */
package com.selraria.e2.ui.design;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selraria.e2.R;

public class TrainingDetailsTabLayout extends CustomUi implements View.OnClickListener {

    /**
     * Bundle key under which selectedPosition is saved and restored.
     */
    private static final String KEY_POSITION = "key_position";

    public static final int POS_LEFT = 0;
    public static final int POS_CENTER = 1;
    public static final int POS_RIGHT = 2;

    private TextView tvLeft, tvCenter, tvRight;
    private OnTabSelectedListener onTabSelectedListener;
    /**
     * Position constant currently highlighted; this is the value that saveState persists.
     */
    private int selectedPosition;

    public TrainingDetailsTabLayout(Context context) {
        super(context);
    }

    public TrainingDetailsTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_training_details_tab;
    }

    @Override
    protected void initUi() {
        LinearLayout container = (LinearLayout) getChildAt(0);
        tvLeft = (TextView) container.findViewById(R.id.tvTable);
        tvCenter = (TextView) container.findViewById(R.id.tvTime);
        tvRight = (TextView) container.findViewById(R.id.tvDistance);
        tvLeft.setOnClickListener(this);
        tvCenter.setOnClickListener(this);
        tvRight.setOnClickListener(this);
        setPosition(POS_LEFT);
    }

    @Override
    protected void restoreState(Bundle savedInstanceState) {
        super.restoreState(savedInstanceState);
        // A missing key reads as 0, which is POS_LEFT.
        selectedPosition = savedInstanceState.getInt(KEY_POSITION);
        setPosition(selectedPosition);
    }

    @Override
    protected void saveState(Bundle outState) {
        super.saveState(outState);
        outState.putInt(KEY_POSITION, selectedPosition);
    }

    @Override
    public void onClick(View v) {
        // The ids tvTable, tvTime and tvDistance map to POS_LEFT, POS_CENTER and POS_RIGHT; the
        // listener sees the new position before the colors change, and clicks on any other id do
        // nothing.
        switch (v.getId()) {
            case R.id.tvTable:
                if (onTabSelectedListener != null) {
                    onTabSelectedListener.onTabSelected(POS_LEFT);
                }
                setPosition(POS_LEFT);
                break;
            case R.id.tvTime:
                if (onTabSelectedListener != null) {
                    onTabSelectedListener.onTabSelected(POS_CENTER);
                }
                setPosition(POS_CENTER);
                break;
            case R.id.tvDistance:
                if (onTabSelectedListener != null) {
                    onTabSelectedListener.onTabSelected(POS_RIGHT);
                }
                setPosition(POS_RIGHT);
                break;
        }
    }

    private void setPosition(int position) {
        // All three tabs are reset to white first so that only the chosen one keeps the accent; a
        // value outside 0 to 2 is still stored but leaves every tab white.
        selectedPosition = position;
        tvLeft.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
        tvCenter.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
        tvRight.setTextColor(ContextCompat.getColor(context, R.color.colorWhite));
        switch (position) {
            case POS_LEFT:
                tvLeft.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                break;
            case POS_CENTER:
                tvCenter.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                break;
            case POS_RIGHT:
                tvRight.setTextColor(ContextCompat.getColor(context, R.color.colorAccent));
                break;
        }
    }

    public void setOnTabSelectedListener(OnTabSelectedListener onTabSelectedListener) {
        this.onTabSelectedListener = onTabSelectedListener;
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int position);
    }
}
