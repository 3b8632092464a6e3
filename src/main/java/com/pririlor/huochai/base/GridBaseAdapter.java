/*
 * Base of the grid adapters (karma users, group cells, group applications): holds the rows in
 * dataList, counts and returns them; subclasses build the cells in getView.
 */
package com.pririlor.huochai.base;

import android.widget.BaseAdapter;

import java.util.ArrayList;

public abstract class GridBaseAdapter<T> extends BaseAdapter {

    protected ArrayList<T> dataList = new ArrayList<T>();

    public void setData(ArrayList<T> data) {
        dataList = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
