/*
 * Base view for one dashboard tile that shows a title and a value, inflated from
 * view_dashboard_element. Subclasses supply the tag, the formatted value, the metric and imperial
 * titles and the format pattern, and refreshUi writes the value text. A selected tile has a full
 * title and a visible value sized from the measured height of the value view. An unselected tile
 * has a one-line title and its value hidden. getDashBoardElementByTag rebuilds a tile from a
 * stored tag string, and setDraggedBackground tints the tile during drag and drop.
 */
package com.selraria.e2.ui.design.dashboard_elements;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selraria.e2.R;
import com.selraria.e2.ui.design.RefreshView;
import com.selraria.e2.ui.design.dashboard_elements.outdoor.DashBoardElement_Actual1000;
import com.selraria.e2.ui.design.dashboard_elements.outdoor.DashBoardElement_Actual200;
import com.selraria.e2.ui.design.dashboard_elements.outdoor.DashBoardElement_Actual500;
import com.selraria.e2.ui.design.dashboard_elements.outdoor.DashBoardElement_Av1000;
import com.selraria.e2.ui.design.dashboard_elements.outdoor.DashBoardElement_Av200;
import com.selraria.e2.ui.design.dashboard_elements.outdoor.DashBoardElement_Av500;
import com.selraria.e2.ui.design.dashboard_elements.outdoor.DashBoardElement_AvPullForce;
import com.selraria.e2.ui.design.dashboard_elements.outdoor.DashBoardElement_AvSpeed;
import com.selraria.e2.ui.design.dashboard_elements.outdoor.DashBoardElement_AvStrokes;
import com.selraria.e2.ui.design.dashboard_elements.outdoor.DashBoardElement_CurrentSpeed;
import com.selraria.e2.ui.design.dashboard_elements.outdoor.DashBoardElement_Distance;
import com.selraria.e2.ui.design.dashboard_elements.outdoor.DashBoardElement_Duration;
import com.selraria.e2.ui.design.dashboard_elements.outdoor.DashBoardElement_PullForce;
import com.selraria.e2.ui.design.dashboard_elements.outdoor.DashBoardElement_StrokesMin;
import com.selraria.e2.ui.utils.WindowHelper;

public abstract class DashBoardElement extends RefreshView {

    /**
     * The value text size is the measured height of the value view divided by one of these; see
     * setValueTextSize.
     */
    private final static float SCALE_TEXT_SIZE_VALUE_PORTRAIT = 1.5f;
    private final static float SCALE_TEXT_SIZE_VALUE_LANDSCAPE = 1.2f;

    private TextView tvTitle;
    protected TextView tvValue;

    private LinearLayout layout_main;

    /**
     * Only the boolean constructor sets this; the AttributeSet constructor leaves it false.
     */
    private boolean isSelected;

    /**
     * Used when the tile is inflated from XML: the value is hidden and the one-line title shown,
     * since isSelected stays false. Both constructors call subclass methods such as getTagString,
     * isMetric and the title getters before the subclass's own field initializers have run. They
     * also use tvTitle and tvValue, so initUi must already have assigned those during super(...).
     */
    public DashBoardElement(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTag(getTagString());
        showValue(false);
        setTitle();
    }

    /**
     * isSelected must be set before setTitle and showValue, which use it for the title and for
     * visibility and text sizing.
     */
    public DashBoardElement(Context context, boolean isSelected) {
        super(context, null);
        setTag(getTagString());
        this.isSelected = isSelected;
        setTitle();
        showValue(isSelected);
        setTextsSize();
    }

    protected abstract String getTagString();

    public abstract String getErgometerCommand();

    @Override
    protected int getLayoutRes() {
        return R.layout.view_dashboard_element;
    }

    @Override
    protected void initUi() {
        // The layout's root LinearLayout is the first child, and both text views are looked up
        // inside it.
        layout_main = (LinearLayout) getChildAt(0);
        tvTitle = (TextView) layout_main.findViewById(R.id.tvTitle);
        tvValue = (TextView) layout_main.findViewById(R.id.tvValue);
        // The value text uses a font file from the app's assets; the title keeps the font given by
        // the layout.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "font/bebas_neue.otf");
        tvValue.setTypeface(font);
        // Both constructors set the title again once isSelected is known.
        setTitle();
    }

    /**
     * Highlights the tile while it is dragged and returns it to transparent when the drag ends.
     */
    public void setDraggedBackground(boolean isDragging) {
        setBackground(isDragging ? R.color.drag_drop_start : R.color.colorTransparent);
    }

    private void setBackground(int color) {
        layout_main.setBackgroundColor(ContextCompat.getColor(context, color));
    }

    /**
     * Maps a stored tag string to a new tile of the matching subclass. A null or unrecognised tag
     * returns null, so callers must check the result. The case strings are literals, and nothing
     * here checks them against each subclass's getTagString.
     */
    public static DashBoardElement getDashBoardElementByTag(Context context, String tag, boolean isSelected) {
        DashBoardElement dashBoardElement = null;

        if (tag != null) {
            switch (tag) {
                case "av_200_tag":
                    dashBoardElement = new DashBoardElement_Av200(context, isSelected);
                    break;
                case "av_500_tag":
                    dashBoardElement = new DashBoardElement_Av500(context, isSelected);
                    break;
                case "av_1000_tag":
                    dashBoardElement = new DashBoardElement_Av1000(context, isSelected);
                    break;
                case "actual_200_tag":
                    dashBoardElement = new DashBoardElement_Actual200(context, isSelected);
                    break;
                case "actual_500_tag":
                    dashBoardElement = new DashBoardElement_Actual500(context, isSelected);
                    break;
                case "actual_1000_tag":
                    dashBoardElement = new DashBoardElement_Actual1000(context, isSelected);
                    break;
                case "strokes_min":
                    dashBoardElement = new DashBoardElement_StrokesMin(context, isSelected);
                    break;
                case "pull_force":
                    dashBoardElement = new DashBoardElement_PullForce(context, isSelected);
                    break;
                case "distance":
                    dashBoardElement = new DashBoardElement_Distance(context, isSelected);
                    break;
                case "duration":
                    dashBoardElement = new DashBoardElement_Duration(context, isSelected);
                    break;
                case "current_speed_tag":
                    dashBoardElement = new DashBoardElement_CurrentSpeed(context, isSelected);
                    break;
                case "av_speed_tag":
                    dashBoardElement = new DashBoardElement_AvSpeed(context, isSelected);
                    break;
                case "av_strokes_tag":
                    dashBoardElement = new DashBoardElement_AvStrokes(context, isSelected);
                    break;
                case "av_pull_force_tag":
                    dashBoardElement = new DashBoardElement_AvPullForce(context, isSelected);
                    break;
            }
        }

        return dashBoardElement;
    }

    @Override
    public void refreshUi() {
        tvValue.setText(getFormattedText());
    }

    protected abstract String getFormattedText();

    protected abstract double getValue();

    protected abstract String getTitleMetric();

    protected abstract String getTitleImperial();

    protected abstract String getTitleOneLineMetric();

    protected abstract String getTitleOneLineImperial();

    protected abstract boolean isMetric();

    protected abstract String getStringFormatter();

    private boolean isLandscape() {
        return WindowHelper.isLandscape(context);
    }

    /**
     * Hiding uses GONE, so the value takes no space; showing also schedules text sizing for the
     * next layout pass.
     */
    protected void showValue(boolean show) {
        if (!show) {
            tvValue.setVisibility(GONE);
        } else {
            tvValue.setVisibility(VISIBLE);
            setTextsSize();
        }
    }

    private void setTextsSize() {
        // The height is known only after layout, so sizing waits for a global layout pass. The
        // listener removes itself, so each registration acts once.
        tvValue.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tvValue.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                float size = tvValue.getHeight();
                setValueTextSize(size);
            }
        });
    }

    /**
     * Unselected tiles use the one-line titles and selected tiles the full ones, each in metric or
     * imperial form as isMetric decides.
     */
    private void setTitle() {
        if (!isSelected) {
            if (isMetric()) {
                tvTitle.setText(getTitleOneLineMetric());
            } else {
                tvTitle.setText(getTitleOneLineImperial());
            }
        } else {
            if (isMetric()) {
                tvTitle.setText(getTitleMetric());
            } else {
                tvTitle.setText(getTitleImperial());
            }
        }
    }

    /**
     * Example: a value view 150 px tall gets 100 px text in portrait (150 / 1.5) and 125 px text
     * in landscape (150 / 1.2). The size is given in pixels, so no density scaling is applied.
     */
    private void setValueTextSize(float size) {
        float scaleValue;
        if (isLandscape()) {
            scaleValue = SCALE_TEXT_SIZE_VALUE_LANDSCAPE;
        } else {
            scaleValue = SCALE_TEXT_SIZE_VALUE_PORTRAIT;
        }

        tvValue.setTextSize(TypedValue.COMPLEX_UNIT_PX, size / scaleValue);
    }
}
