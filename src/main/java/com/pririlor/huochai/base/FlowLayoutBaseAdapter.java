/*
 * Adapter for a FlowLayout: it keeps the items and builds one view per item in getItemView; the
 * FlowLayout attached to it lays the views out again whenever the data changes.
 */
package com.pririlor.huochai.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pririlor.huochai.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class FlowLayoutBaseAdapter<T> {

    protected Context context;
    protected List<T> dataList;
    private LayoutInflater inflater;
    private FlowLayout attachedView;

    public FlowLayoutBaseAdapter(Context context, List<T> dataList) {
        this.context = context;
        this.dataList = dataList == null ? new ArrayList<T>() : dataList;
        this.inflater = LayoutInflater.from(context);
    }

    public abstract View getItemView(int position);

    /**
     * Called by FlowLayout.setAdapter so data changes redraw that layout.
     */
    public void attachView(FlowLayout view) {
        this.attachedView = view;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public int getCount() {
        return dataList.size();
    }

    public T getItem(int position) {
        return dataList.get(position);
    }

    public void addData(List<T> list) {
        if (list != null) {
            dataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (attachedView != null) {
            attachedView.bindViews();
        }
    }
}
