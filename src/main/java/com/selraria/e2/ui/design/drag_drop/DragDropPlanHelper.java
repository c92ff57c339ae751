/*
 * Lets plan rows in a RecyclerView be dragged onto a delete area to remove them. activate attaches
 * an ItemTouchHelper whose callback allows dragging only normal plan rows and shows llDelete while
 * a drag is active. On each redraw the callback records the dragged row's adapter position when
 * its view lies inside llDelete. When the drag ends, a recorded position is passed to
 * OnDeleteListener.
 */
package com.selraria.e2.ui.design.drag_drop;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.LinearLayout;

import com.selraria.e2.ui.adapter.PlanElementsAdapter;
import com.selraria.e2.ui.utils.PixelHelper;

public class DragDropPlanHelper {

    /**
     * -1 marks that the dragged row is not over the delete area, because adapter positions are 0
     * or more.
     */
    private static final int DEFAULT_DELETE_POSITON = -1;

    private int deletePosition = DEFAULT_DELETE_POSITON;
    private LinearLayout llDelete;
    private ItemTouchHelper.Callback dragDropCallback = new ItemTouchHelper.Callback() {
        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {

            if (viewHolder instanceof PlanElementsAdapter.ViewHolderPlanNormal) {
                // Dragging is allowed in all four directions and no swipe directions are set, so
                // swiping is disabled.
                return makeFlag(ItemTouchHelper.ACTION_STATE_DRAG, ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.START | ItemTouchHelper.END);
            } else {
                return 0;
            }
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

            // This check runs on every frame of the drag, so only the state at release counts, and
            // moving back out resets the position to -1.
            if (PixelHelper.isViewPositionInside(llDelete, viewHolder.itemView)) {
                deletePosition = viewHolder.getAdapterPosition();
            } else {
                deletePosition = DEFAULT_DELETE_POSITON;
            }
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder oldViewHolder, RecyclerView.ViewHolder newViewHolder) {
            // Returning false means rows are never reordered; the drag only serves to reach the
            // delete area.
            return false;
        }

        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            super.onSelectedChanged(viewHolder, actionState);

            if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
                llDelete.setVisibility(View.VISIBLE);
            } else {
                // Any state other than drag, such as idle after release, hides the area and
                // reports a recorded position.
                llDelete.setVisibility(View.INVISIBLE);

                if (deletePosition > DEFAULT_DELETE_POSITON) {
                    onDeleteListener.shouldDelete(deletePosition);
                }
            }
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

        }
    };
    /**
     * Declared after the callback but read only when the callback runs, by which time the
     * constructor has set it.
     */
    private OnDeleteListener onDeleteListener;
    private RecyclerView recyclerView;

    public DragDropPlanHelper(RecyclerView recyclerView, LinearLayout llDelete, OnDeleteListener onDeleteListener) {
        this.recyclerView = recyclerView;
        this.llDelete = llDelete;
        this.onDeleteListener = onDeleteListener;
    }

    public void activate() {
        ItemTouchHelper touchHelper = new ItemTouchHelper(dragDropCallback);
        touchHelper.attachToRecyclerView(recyclerView);
    }

    public interface OnDeleteListener {
        void shouldDelete(int position);
    }
}
