/*
 * Shared base for the calendar list adapters. It holds the activity, the row data, a row click
 * listener and a delete callback, all of which subclass view holders read directly. refreshDataSet
 * swaps in a new list and redraws every row.
 */
package com.selraria.e2.ui.adapter.calendar;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.selraria.e2.service.manager.ManagerCallback;
import com.selraria.e2.ui.adapter.BaseRecyclerViewAdapter;

import java.util.ArrayList;

public abstract class CalendarListAdapter<DATA, VH extends RecyclerView.ViewHolder>
        extends BaseRecyclerViewAdapter<VH> {

    CalendarListClickListener<DATA> clickListener;

    Activity activity;
    /**
     * Null until refreshDataSet is first called; getItemCount then reports zero.
     */
    ArrayList<DATA> dataSet;

    ManagerCallback<Boolean> deleteCallback;

    public CalendarListAdapter(Activity activity, CalendarListClickListener<DATA> clickListener,
                               ManagerCallback<Boolean> deleteCallback)
    {
        this.activity = activity;
        this.clickListener = clickListener;
        this.deleteCallback = deleteCallback;
    }

    @Override
    public int getItemCount() {
        return dataSet != null ? dataSet.size() : 0;
    }

    public void refreshDataSet(ArrayList<DATA> dataSet) {
        this.dataSet = dataSet;
        notifyDataSetChanged();
    }

    /**
     * Handlers get the tapped index together with the whole current list rather than only the
     * tapped item.
     */
    public interface CalendarListClickListener<T> {
        void onItemClick(int position, ArrayList<T> dataSet);
    }
}
