/*
 * Adapter for a LinearLayoutForListView: it keeps the rows and builds one view per row, and the
 * layout attached to it rebuilds its children whenever the data changes (notifyDataSetChanged).
 * A subclass builds a row by overriding one of getView, createItemView or getItemView (the
 * screens use all three names); each one defaults to the next.
 */
package com.pririlor.huochai.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.pririlor.huochai.widget.LinearLayoutForListView;

import java.util.ArrayList;
import java.util.List;

public class LinearLayoutBaseAdapter<T> {

    protected Context context;
    protected List<T> comments;
    private LayoutInflater inflater;
    private LinearLayoutForListView attachedView;

    public LinearLayoutBaseAdapter(Context context, List<T> list) {
        this.context = context;
        this.comments = list == null ? new ArrayList<T>() : list;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Called by LinearLayoutForListView.setAdapter so data changes redraw that layout.
     */
    public void attachView(LinearLayoutForListView view) {
        this.attachedView = view;
    }

    public LayoutInflater getInflater() {
        return inflater;
    }

    public LayoutInflater getLayoutInflater() {
        return inflater;
    }

    public int getCount() {
        return comments.size();
    }

    public T getItem(int position) {
        return comments.get(position);
    }

    public List<T> getData() {
        return comments;
    }

    public View getView(int position) {
        return createItemView(position);
    }

    public View createItemView(int position) {
        return getItemView(position);
    }

    public View getItemView(int position) {
        return null;
    }

    public void setData(List<T> list) {
        comments = list == null ? new ArrayList<T>() : list;
        notifyDataSetChanged();
    }

    public void addData(List<T> list) {
        if (list != null) {
            comments.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void insertData(List<T> list, int index) {
        if (list != null) {
            comments.addAll(index, list);
        }
        notifyDataSetChanged();
    }

    public void removeItem(T item) {
        comments.remove(item);
        notifyDataSetChanged();
    }

    public void clear() {
        comments.clear();
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        if (attachedView != null) {
            attachedView.bindLinearLayout();
        }
    }
}
