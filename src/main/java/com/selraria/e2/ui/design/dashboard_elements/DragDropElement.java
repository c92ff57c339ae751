/*
 * A plain view that inflates view_drag_drop and needs no further setup, since its initUi is empty.
 */
package com.selraria.e2.ui.design.dashboard_elements;

import android.content.Context;
import android.util.AttributeSet;

import com.selraria.e2.R;
import com.selraria.e2.ui.design.CustomUi;

public class DragDropElement extends CustomUi {

    public DragDropElement(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_drag_drop;
    }

    @Override
    protected void initUi() { }
}
