/*
 * Shows the plan-type icon on a menu item or image view, and hides it when the type is null or
 * empty.
 */
package com.selraria.e2.ui.utils;

import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.selraria.e2.R;

public class PlanDesignHelper {
    private static int getTypeIconRes(String type) {
        int iconRes;

        if (type == null || type.equals("")) {
            iconRes = 0;
        } else {
            // Any non-empty type other than "distance", including unknown values, gets the
            // duration icon.
            if ("distance".equals(type)) {
                iconRes = R.drawable.distance_icon;
            } else {
                iconRes = R.drawable.duration_icon;
            }
        }

        return iconRes;
    }

    public static void setTypeIcon(String type, MenuItem menuItem) {
        if (type == null || type.equals("")) {
            // A hidden menu item keeps its old icon.
            menuItem.setVisible(false);
        } else {
            menuItem.setVisible(true);
            menuItem.setIcon(getTypeIconRes(type));
        }
    }

    public static void setTypeIcon(String type, ImageView imageView) {
        if (type == null || type.equals("")) {
            // INVISIBLE keeps the view's layout space, unlike GONE.
            imageView.setVisibility(View.INVISIBLE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(getTypeIconRes(type));
        }
    }
}
