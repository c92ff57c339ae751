/*
 * Converts between dp and px using the app context's display density, reads the activity's display
 * size, and tests whether a view's centre lies inside another view on screen.
 */
package com.selraria.e2.ui.utils;

import android.app.Activity;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.Display;
import android.view.View;

import com.selraria.e2.app.SelraRia;

public class PixelHelper {
    public static float dpFromPx(float px) {
        // Divides by density; at density 2, 100 px gives 50 dp.
        return px / SelraRia.baseContext.getResources().getDisplayMetrics().density;
    }

    private static Point getDisplayDimen(Activity activity) {
        Point point = new Point();
        Display display = activity.getWindow().getWindowManager().getDefaultDisplay();
        display.getSize(point);
        return point;
    }

    public static int getDisplayHeight(Activity activity) {
        return getDisplayDimen(activity).y;
    }

    public static int getDisplayWidth(Activity activity) {
        return getDisplayDimen(activity).x;
    }

    /**
     * Only the centre point of view is tested, so a view that is partly outside still counts as
     * inside when its centre is within.
     */
    public static boolean isViewPositionInside(View parent, View view) {
        Rect rect = new Rect();
        int[] location = new int[2];

        parent.getDrawingRect(rect);
        parent.getLocationOnScreen(location);
        // Shifting the parent's rect by its screen location puts both points in screen
        // coordinates.
        rect.offset(location[0], location[1]);

        location = new int[2];

        view.getLocationOnScreen(location);

        int x = location[0] + view.getWidth() / 2;
        int y = location[1] + view.getHeight() / 2;

        return rect.contains(x, y);
    }

    public static float pxFromDp(float dp) {
        return dp * SelraRia.baseContext.getResources().getDisplayMetrics().density;
    }
}
