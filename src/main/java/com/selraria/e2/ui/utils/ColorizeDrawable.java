package com.selraria.e2.ui.utils;

import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.MenuItem;

/**
 * Tints menu icons.
 */
public class ColorizeDrawable {

    /**
     * Tints a mutated copy of the item's icon, so other users of the drawable keep their colour.
     * An item without an icon is left as it is.
     */
    public static void setMenuItemColor(MenuItem item, int color) {
        Drawable icon = item.getIcon();
        if (icon != null) {
            icon = DrawableCompat.wrap(icon.mutate());
            DrawableCompat.setTint(icon, color);
            item.setIcon(icon);
        }
    }
}
