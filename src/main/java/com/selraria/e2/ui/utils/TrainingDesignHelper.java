/*
 * Chooses the menu or image icon for a training type: outdoor gets a sun, and any other non-empty
 * type gets a light bulb.
 */
package com.selraria.e2.ui.utils;

import android.view.MenuItem;
import android.widget.ImageView;

import com.selraria.e2.R;

public class TrainingDesignHelper {
    private static int getTypeIconRes(String type) {
        int res = 0;
        if (type != null && !type.equals("")) {
            res = R.drawable.light_bulb_copy;
            if ("outdoor".equals(type)) {
                res = R.drawable.sun_copy;
            }
        }
        return res;
    }

    public static void setTypeIcon(String type, MenuItem menuItem) {
        // A null or empty type leaves the current icon untouched instead of setting resource 0.
        if (type != null && !type.equals("")) {
            menuItem.setIcon(getTypeIconRes(type));
        }
    }

    public static void setTypeIcon(String type, ImageView imageView) {
        if (type != null && !type.equals("")) {
            imageView.setImageResource(getTypeIconRes(type));
        }
    }
}
