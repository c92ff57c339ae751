/*
 * Wraps a RecyclerView with an optional header and a scrollable message shown in place of the list
 * when it has no items. An observer on the current adapter switches between the list and the
 * message on each full data change. Callers can also force either view through showEmptyList. The
 * message text and header layout can come from XML attributes.
 */
package com.selraria.e2.ui.design;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selraria.e2.R;

public class RecyclerViewEmptySupport extends CustomUi {
    private LinearLayout llRecycler;
    private View headerView;
    protected RecyclerView recyclerView;
    protected ScrollView emptyScrollView;
    protected TextView tvEmpty;


    public RecyclerViewEmptySupport(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Runs after initUi has bound the views, so setEmptyText and initHeader can use tvEmpty
        // and llRecycler.
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.RecyclerViewEmptySupport, 0, 0);
        try {
            // A missing header yields 0, so no header is added.
            String text = typedArray.getString(R.styleable.RecyclerViewEmptySupport_emptyText);
            setEmptyText(text);
            int layoutRes = typedArray.getResourceId(R.styleable.RecyclerViewEmptySupport_listHeader, 0);
            initHeader(layoutRes);
        } finally {
            typedArray.recycle();
        }
    }

    private void initHeader(int layoutRes) {
        if (layoutRes != 0) {
            // Inflated with no parent, so the layout_ attributes on the header's root are not
            // applied.
            headerView = LayoutInflater.from(context).inflate(layoutRes, null);
            headerView.setVisibility(VISIBLE);
            // Index 0 puts the header above the list inside the container that is hidden for an
            // empty list, so the header hides with it.
            llRecycler.addView(headerView, 0);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.view_recyclerview_empty;
    }

    @Override
    protected void initUi() {
        FrameLayout fl = (FrameLayout) getChildAt(0);
        llRecycler = (LinearLayout)fl.getChildAt(0);
        headerView = llRecycler.getChildAt(0);
        recyclerView = (RecyclerView)llRecycler.getChildAt(0);
        emptyScrollView = (ScrollView) fl.getChildAt(1);
        tvEmpty = (TextView)emptyScrollView.getChildAt(0);
    }

        public void setAdapter(RecyclerView.Adapter adapter) {
        // Moves the observer from the old adapter to the new one, so only the current adapter
        // drives the empty state.
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().unregisterAdapterDataObserver(emptyObserver);
        }
        recyclerView.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        // Called once directly so visibility matches the new adapter's count at once; with a null
        // adapter nothing changes.
        emptyObserver.onChanged();
    }

    private RecyclerView.AdapterDataObserver emptyObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            // Only onChanged is overridden, so notifyItemInserted and other range notifications do
            // not update the empty view.
            RecyclerView.Adapter<?> adapter = recyclerView.getAdapter();
            if (adapter != null) {
                boolean isEmpty = adapter.getItemCount() == 0;
                showEmptyList(isEmpty);
            }
        }
    };

    public void setEmptyText(String emptyText) {
        tvEmpty.setText(emptyText);
    }

    public void showEmptyList(boolean show) {
        if(show) {
            // INVISIBLE keeps the list's space in the layout, while GONE on the message means it
            // takes no space while the list shows.
            llRecycler.setVisibility(INVISIBLE);
            emptyScrollView.setVisibility(VISIBLE);
        } else {
            llRecycler.setVisibility(VISIBLE);
            emptyScrollView.setVisibility(GONE);
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }
}
