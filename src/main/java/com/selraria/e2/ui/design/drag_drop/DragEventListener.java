/*
 * One shared OnDragListener forwards every drag event to the DragDropLayout it is attached to. It
 * also tells a single DragDropListener whether the drag is active or has ended. Every action other
 * than drag ended, including each location update, calls dragDropStart, so that callback runs many
 * times per drag.
 */
package com.selraria.e2.ui.design.drag_drop;

import android.view.DragEvent;
import android.view.View;

public class DragEventListener implements View.OnDragListener {

    private DragDropListener dragDropListener;
    private static DragEventListener instance;

    private DragEventListener() {}

    public static DragEventListener getInstance() {
        if (instance == null) {
            instance = new DragEventListener();
        }
        return instance;
    }

    @Override
    public boolean onDrag(View view, DragEvent dragEvent) {

        boolean result;

        // The listener must only be set on DragDropLayout views, because the view is cast without
        // a check.
        DragDropLayout dragDropLayout = (DragDropLayout) view;

        int action = dragEvent.getAction();

        if (DragEvent.ACTION_DRAG_ENDED == action) {
            if (dragDropListener != null) {
                dragDropListener.dragDropEnd();
            }
        } else {
            if (dragDropListener != null) {
                dragDropListener.dragDropStart();
            }
        }

        result = dragDropLayout.setDragEvent(action, dragEvent);

        return result;
    }

    public void setDragDropListener(DragDropListener dragDropListener) {
        this.dragDropListener = dragDropListener;
    }

    public interface DragDropListener {
        void dragDropEnd();
        void dragDropStart();
    }
}
