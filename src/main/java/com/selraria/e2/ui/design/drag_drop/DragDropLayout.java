/*
 * Custom drop target that shows one dashboard element and tints a fade overlay while a drag passes
 * over it. The shared drag listener forwards each DragEvent to setDragEvent, which picks the
 * overlay color. On a drop, setDragEvent builds the element named by the clip text and places it
 * in the container. The current tag is saved to and restored from a Bundle, and each added element
 * is reported to a DragDropLayoutListener.
 */
package com.selraria.e2.ui.design.drag_drop;

import android.content.ClipDescription;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.selraria.e2.R;
import com.selraria.e2.ui.design.CustomUi;
import com.selraria.e2.ui.design.dashboard_elements.DashBoardElement;

public class DragDropLayout extends CustomUi {

    private static final String CHILD_TAG = "child_tag";
    /**
     * Read from the colorize attribute and passed to DashBoardElement when the shown view is
     * built.
     */
    private boolean isColorize;
    private DragDropLayoutListener dragDropLayoutListener;
    protected LinearLayout llContainer;
    /**
     * Tag of the element added last; it is saved under CHILD_TAG so the same element can be
     * rebuilt on restore.
     */
    private String tag;
    protected View viewFade;

    public DragDropLayout(Context context) {
        this(context, null);
    }

    // Allows to set mode to use colorized views
    public DragDropLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Colorized views are the default when it is not set.
        TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.DragDropLayout,
                0, 0);

        // recycle runs in finally so the TypedArray is released even if reading the attribute
        // throws.
        try {
            isColorize = ta.getBoolean(R.styleable.DragDropLayout_colorize, true);
        } finally {
            ta.recycle();
        }
    }

    private void addView(String tag) {
        // Only add a view for a non-null tag
        if (tag != null) {
            // The tag is stored and the listener notified even when no view exists for the tag;
            // only the container contents depend on a non-null view.
            this.tag = tag;
            // Get the element defined by the tag
            View view = DashBoardElement.getDashBoardElementByTag(context, tag, isColorize);
            // Set width and height of the view
            LinearLayout.LayoutParams lpView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            if (view != null) {
                // Clearing first keeps at most one element in the container, so a new drop
                // replaces the previous one.
                llContainer.removeAllViews();
                view.setLayoutParams(lpView);
                llContainer.addView(view);
            }
            if (dragDropLayoutListener != null) {
                dragDropLayoutListener.viewAdded(this, tag);
            }
        }
    }

    private void setFadeColor(int color) {
        viewFade.setBackgroundColor(ContextCompat.getColor
                (context, color));
        invalidate();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_drag_drop_layout;
    }

    @Override
    protected void initUi() {
        // Relies on view_drag_drop_layout having a RelativeLayout as its first child, with the
        // element container at index 0 and the fade overlay at index 1.
        RelativeLayout rlDragDrop = (RelativeLayout) getChildAt(0);

        llContainer = (LinearLayout) rlDragDrop.getChildAt(0);
        viewFade = rlDragDrop.getChildAt(1);
    }

    @Override
    protected void restoreState(Bundle state) {
        super.restoreState(state);
        // A missing key gives null, which addView ignores, so the container stays empty.
        addView(state.getString(CHILD_TAG));
    }

    @Override
    protected void saveState(Bundle outState) {
        super.saveState(outState);
        outState.putString(CHILD_TAG, tag);
    }

    public void setDragDropLayoutListener(DragDropLayoutListener dragDropLayoutListener) {
        this.dragDropLayoutListener = dragDropLayoutListener;
    }

    /* React to the different DragEvents
    * returns boolean value to define if we stay in the flow
    * returns false to exit from the flow
    * defines fade color depending of the drag event
     */
    public boolean setDragEvent(int event, DragEvent dragEvent) {
        // The overlay stays transparent for a drop, for drag ended, for unknown actions and for a
        // start whose clip is not plain text.
        int fadeColor = R.color.colorTransparent;
        boolean result;

        switch (event) {
            case DragEvent.ACTION_DRAG_STARTED:
                // Returning false tells Android this layout does not accept the drag, so it gets
                // no enter, location or drop events for it.
                result = dragEvent.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN);
                if (result) {
                    fadeColor = R.color.drag_drop_start;
                }
                break;
            case DragEvent.ACTION_DRAG_LOCATION:
                result = true;
                fadeColor = R.color.drag_drop_enter;
                break;
            case DragEvent.ACTION_DRAG_ENTERED:
                result = true;
                fadeColor = R.color.drag_drop_enter;
                break;
            case DragEvent.ACTION_DRAG_EXITED:
                result = true;
                fadeColor = R.color.drag_drop_start;
                break;
            case DragEvent.ACTION_DROP:
                // The text of the first clip item is used as the tag of the element to show.
                addView((String)dragEvent.getClipData().getItemAt(0).getText());

                // Return true. DragEvent.getResult() will return true.
                result = true;
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                result = true;
                break;
            // An unknown action type was received.
            default:
                result = false;
                break;
        }
        // The color is applied for every action, so each event either sets or clears the tint.
        setFadeColor(fadeColor);
        return result;
    }

    public interface DragDropLayoutListener {
        void viewAdded(DragDropLayout dragDropLayout, String tag);
    }
}
