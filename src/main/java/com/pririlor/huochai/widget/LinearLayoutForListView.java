/*
 * Vertical LinearLayout that shows the rows of a LinearLayoutBaseAdapter as its children, for
 * short lists placed inside a scrolling page. The rows are rebuilt whenever the adapter's data
 * changes, and a tap on a row is reported with the row's item and position.
 */
package com.pririlor.huochai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.pririlor.huochai.base.LinearLayoutBaseAdapter;

public class LinearLayoutForListView extends LinearLayout {

    private LinearLayoutBaseAdapter<?> adapter;
    private OnItemClickListener onItemClickListener;

    public LinearLayoutForListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setAdapter(LinearLayoutBaseAdapter<?> adapter) {
        this.adapter = adapter;
        adapter.attachView(this);
        bindLinearLayout();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /**
     * Drops the current rows and adds one view per adapter row, each wired to the item listener
     * unless the row handles its own taps.
     */
    public void bindLinearLayout() {
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            final View row = adapter.getView(i);
            if (row == null) {
                continue;
            }
            final int position = i;
            if (!row.hasOnClickListeners()) row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(v, adapter.getItem(position), position);
                    }
                }
            });
            addView(row);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Object item, int position);
    }
}
