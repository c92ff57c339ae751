/*
 * Draws a light gray rectangle, half the dragged view's width and height, as the drag shadow, held
 * at its center.
 */
package com.selraria.e2.ui.design.drag_drop;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

public class DragShadowBuilder extends View.DragShadowBuilder {
    private Drawable shadow;

    public DragShadowBuilder(View view) {
        super(view);
        shadow = new ColorDrawable(Color.LTGRAY);
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        shadow.draw(canvas);
    }

    @Override
    public void onProvideShadowMetrics (Point shadowSize, Point shadowTouchPoint) {
        int width;
        int height;

        // Integer division halves each side: a 200 by 101 view gives a 100 by 50 shadow touched at
        // (50, 25).
        width = getView().getWidth() / 2;
        height = getView().getHeight() / 2;

        shadow.setBounds(0, 0, width, height);
        shadowSize.set(width, height);
        shadowTouchPoint.set(width/2, height/2);
    }
}
