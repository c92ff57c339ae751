/*
 * Base adapter that lets subclasses inflate row layouts from a layout resource id.
 */
package com.selraria.e2.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class BaseRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected View getViewFromRes(int layoutRes, ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
    }
}
