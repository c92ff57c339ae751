/*
 * Wires dashboard drag and drop and records which element tag sits in which slot. setAttrs makes
 * each DashBoardElement long-clickable so that onLongClick starts a drag carrying the element's
 * tag. It also attaches the shared DragEventListener to each DragDropLayout and registers this
 * helper for drag start and end. When a layout takes a drop it reports the tag through viewAdded,
 * which writes it into a position-to-tag map that starts with default tags in slots 0 to 4.
 */
package com.selraria.e2.ui.design.drag_drop;

import android.content.ClipData;
import android.content.ClipDescription;
import android.view.View;

import com.selraria.e2.R;
import com.selraria.e2.ui.design.dashboard_elements.DashBoardElement;

import java.util.HashMap;
import java.util.List;

public class DragDropDashboardHelper implements View.OnLongClickListener,
        DragDropLayout.DragDropLayoutListener,
        DragEventListener.DragDropListener {

    /**
     * Maps slot position to element tag; it is filled with defaults in the constructor and updated
     * by viewAdded, so getDashBoardLayoutHashMap returns the current arrangement.
     */
    private HashMap<Integer, String> dashBoardLayoutHashMap;
    /**
     * The element whose long click started the current drag; dragDropStart and dragDropEnd toggle
     * its dragged background.
     */
    private DashBoardElement draggedView;
    private DragEventListener dragEventListener;

    public DragDropDashboardHelper(DragEventListener dragEventListener) {
        this.dragEventListener = dragEventListener;
        initDefaultLayouts();
    }

    private void addDashboardLayoutHashMap(int position, String tag) {
            dashBoardLayoutHashMap.put(position, tag);
    }

    private void handleLongClick(DashBoardElement dashboardElement) {
        if (dashboardElement != null) {
            dashboardElement.setLongClickable(true);
            dashboardElement.setOnLongClickListener(this);
        }
    }

    private void handleOnDragListener(DragDropLayout dragDropLayout) {
        dragDropLayout.setOnDragListener(dragEventListener);
        dragDropLayout.setDragDropLayoutListener(this);
    }

    private void initDefaultLayouts() {
        if (dashBoardLayoutHashMap == null) {
            dashBoardLayoutHashMap = new HashMap<>();
            dashBoardLayoutHashMap.put(0, "strokes_min");
            dashBoardLayoutHashMap.put(1, "actual_1000_tag");
            dashBoardLayoutHashMap.put(2, "av_1000_tag");
            dashBoardLayoutHashMap.put(3, "duration");
            dashBoardLayoutHashMap.put(4, "distance");
        }
    }

    @Override
    public void dragDropEnd() {
        draggedView.setDraggedBackground(false);
    }

    @Override
    public void dragDropStart() {
        draggedView.setDraggedBackground(true);
    }

    public HashMap<Integer, String> getDashBoardLayoutHashMap() {
        return dashBoardLayoutHashMap;
    }

    @Override
    public boolean onLongClick(View view) {

        // The view must be a DashBoardElement whose tag is a String, because that tag becomes both
        // the clip label and the plain-text item that DragDropLayout reads on drop.
        draggedView = (DashBoardElement) view;

        String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};
        ClipData.Item item = new ClipData.Item((String) view.getTag());

        ClipData dragData = new ClipData( (String) view.getTag(),
                mimeTypes,
                item);

        DragShadowBuilder myShadow = new DragShadowBuilder(view);

        // No local state and no flags are passed, so drop targets learn what was dragged only from
        // the clip text.
        view.startDrag(dragData, myShadow, null, 0);
        return true;
    }

    public void setAttrs(List<DragDropLayout> dragDropLayouts, List<DashBoardElement> dashBoardElements) {
        for (DashBoardElement elem: dashBoardElements) {
            handleLongClick(elem);
        }

        for (DragDropLayout dragDropLayout: dragDropLayouts) {
            handleOnDragListener(dragDropLayout);
        }
        // Registers this helper on the listener that all layouts share, replacing any listener set
        // before.
        dragEventListener.setDragDropListener(this);
    }

    @Override
    public void viewAdded(DragDropLayout dragDropLayout, String tag) {
        // Maps the layout id to a slot: dragDrop1 to dragDrop4 give 1 to 4, and any other id keeps
        // 0, so a drop there overwrites slot 0.
        int position = 0;
        switch (dragDropLayout.getId()) {
            case R.id.dragDrop1:
                position = 1;
                break;
            case R.id.dragDrop2:
                position = 2;
                break;
            case R.id.dragDrop3:
                position = 3;
                break;
            case R.id.dragDrop4:
                position = 4;
                break;
        }
        addDashboardLayoutHashMap(position, tag);
    }
}
