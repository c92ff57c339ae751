/*
 * Measures with the height spec in place of the width spec, so the width follows the same
 * constraint as the height; for example, an exact 48dp height yields a 48dp by 48dp square.
 */
package com.selraria.e2.ui.design;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SquaredView extends View {

    public SquaredView(Context context) {
        super(context);
    }

    public SquaredView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquaredView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }
}
