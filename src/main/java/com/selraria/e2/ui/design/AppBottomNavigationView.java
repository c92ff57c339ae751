/*
 * Extends the support-library bottom navigation bar with fixed colours, a non-shifting layout and
 * selection by menu index that survives state saving. The constructor installs one colour list for
 * both icons and labels, then turns off shift mode through reflection. getCurrentItem finds the
 * checked item, and setCurrentItem checks only the matching index. The save and restore pair wraps
 * the parent's state in a Bundle together with that index.
 */
package com.selraria.e2.ui.design;

import android.content.Context;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.selraria.e2.R;

import java.lang.reflect.Field;

public class AppBottomNavigationView extends BottomNavigationView {
    /**
     * Bundle key for the checked index, stored next to the parent's own saved state under
     * SUPER_STATE.
     */
    private static final String POSITION = "position";
    protected static final String SUPER_STATE = "superState";

    public AppBottomNavigationView(Context context) {
        this(context, null);
    }

    public AppBottomNavigationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AppBottomNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setItemIconTintList(initIconColorStateList());
        setItemTextColor(initIconColorStateList());
        BottomNavigationHelper.disableShiftMode(this);
    }

    /**
     * Rows are matched top-down and the first fitting one wins. A disabled item is grey even when
     * checked, an enabled checked item uses the accent colour, and the empty row catches
     * everything else as white.
     */
    private ColorStateList initIconColorStateList() {
        int[][] states = new int[][] {
                new int[] { -android.R.attr.state_enabled},
                new int[] { android.R.attr.state_checked},
                new int[] {}
        };
        int[] colors = new int[] {
                ContextCompat.getColor(getContext(), R.color.colorGrey),
                ContextCompat.getColor(getContext(), R.color.colorAccent),
                ContextCompat.getColor(getContext(), R.color.colorWhite)
        };
        return new ColorStateList(states, colors);
    }

    /**
     * Each argument goes to getItem, which takes a position, so the values are menu indices (0 for
     * the first item).
     */
    public void disableItems(int... ids) {
        for (int id : ids) {
            getMenu().getItem(id).setEnabled(false);
        }
    }

    public int getCurrentItem() {
        for (int i = 0; i < getMenu().size(); i++) {
            if (getMenu().getItem(i).isChecked()) {
                return i;
            }
        }
        // Falls back to the first index when nothing is checked, so a menu with no checked item
        // saves position 0.
        return 0;
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Only a Bundle is unwrapped; any other Parcelable goes to the parent unchanged.
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            setCurrentItem(bundle.getInt(POSITION));
            state = bundle.getParcelable(SUPER_STATE);
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Bundle bundle = new Bundle();
        bundle.putParcelable(SUPER_STATE, super.onSaveInstanceState());
        bundle.putInt(POSITION, getCurrentItem());
        return bundle;
    }

    public void setCurrentItem(int position) {
        for (int i = 0; i < getMenu().size(); i++) {
            // Every item is rewritten, so the old selection is cleared; a position outside
            // 0..size-1 leaves no item checked.
            getMenu().getItem(i).setChecked(i == position);
        }
    }



    public static class BottomNavigationHelper {

        public static void disableShiftMode(BottomNavigationView navigationView) {
            // Takes the first child to be the internal menu view; this cast sits outside the try
            // block.
            BottomNavigationMenuView menuView = (BottomNavigationMenuView) navigationView.getChildAt(0);
            try {
                // Reaches the private shifting flag by name. If the field is not found, the
                // exception is printed below and the item loop does not run.
                Field shiftingMode = menuView.getClass().getDeclaredField("mShiftingMode");
                shiftingMode.setAccessible(true);
                shiftingMode.setBoolean(menuView, false);
                shiftingMode.setAccessible(false);
                for (int i = 0; i < menuView.getChildCount(); i++) {
                    BottomNavigationItemView item = (BottomNavigationItemView) menuView.getChildAt(i);
                    item.setShifting(false);
                    // set once again checked value, so view will be updated
                    item.setChecked(item.getItemData().isChecked());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
