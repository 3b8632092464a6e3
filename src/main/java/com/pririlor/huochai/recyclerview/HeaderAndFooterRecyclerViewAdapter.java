/*
 * Wraps a RecyclerView adapter and shows header views above and footer views (the loading
 * footer) below its items. Changes reported by the wrapped adapter are passed on with the
 * positions moved past the headers.
 */
package com.pririlor.huochai.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class HeaderAndFooterRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Header types count up from Integer.MIN_VALUE and footer types from MIN_VALUE/2, so the two
     * ranges stay apart. The wrapped adapter's view types must avoid these negative ranges.
     */
    private static final int TYPE_HEADER_BASE = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER_BASE = Integer.MIN_VALUE / 2;

    private final RecyclerView.Adapter innerAdapter;
    private final List<View> headerViews = new ArrayList<View>();
    /**
     * Runs parallel to headerViews: index i holds the view type of header i.
     */
    private final List<Integer> headerTypes = new ArrayList<Integer>();
    /**
     * Types are never reused, so a header that is removed and added again gets a new type.
     */
    private int nextHeaderType = TYPE_HEADER_BASE;
    private final List<View> footerViews = new ArrayList<View>();

    /**
     * Passes the wrapped adapter's changes on, shifted by the current header count. For example,
     * an insert at inner position 0 with two headers is reported at position 2. Moves are reported
     * as a full change.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            notifyItemRangeChanged(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + getHeaderViewsCount(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    public HeaderAndFooterRecyclerViewAdapter(RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        // From here on, the wrapped adapter's notifications reach this adapter through observer.
        innerAdapter.registerAdapterDataObserver(observer);
    }

    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    public void addHeaderView(View header) {
        headerViews.add(header);
        headerTypes.add(nextHeaderType++);
        notifyDataSetChanged();
    }

    /**
     * Removing a view that was never added changes nothing, but still triggers a full refresh.
     */
    public void removeHeaderView(View header) {
        int index = headerViews.indexOf(header);
        if (index >= 0) {
            headerViews.remove(index);
            headerTypes.remove(index);
        }
        notifyDataSetChanged();
    }

    public View getHeaderView() {
        return headerViews.isEmpty() ? null : headerViews.get(0);
    }

    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    public void addFooterView(View footer) {
        footerViews.add(footer);
        notifyDataSetChanged();
    }

    public View getFooterView() {
        return footerViews.isEmpty() ? null : footerViews.get(0);
    }

    public int getFooterViewsCount() {
        return footerViews.size();
    }

    @Override
    public int getItemCount() {
        return headerViews.size() + innerAdapter.getItemCount() + footerViews.size();
    }

    /**
     * Positions are laid out as headers, then inner items, then footers. With 2 headers, 5 items
     * and 1 footer, position 7 is footer 0, whose type is TYPE_FOOTER_BASE.
     */
    @Override
    public int getItemViewType(int position) {
        int headers = headerViews.size();
        int inner = innerAdapter.getItemCount();
        if (position < headers) {
            return headerTypes.get(position);
        } else if (position < headers + inner) {
            return innerAdapter.getItemViewType(position - headers);
        }
        return TYPE_FOOTER_BASE + (position - headers - inner);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header types are found by lookup in headerTypes, and footer types map back to a footer
        // index by subtracting the base. Any other type is created by the wrapped adapter.
        int headerIndex = headerTypes.indexOf(viewType);
        if (headerIndex >= 0) {
            return new FixedViewHolder(headerViews.get(headerIndex));
        } else if (viewType >= TYPE_FOOTER_BASE && viewType < TYPE_FOOTER_BASE + footerViews.size()) {
            return new FixedViewHolder(footerViews.get(viewType - TYPE_FOOTER_BASE));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int headers = headerViews.size();
        // Header and footer views arrive already filled, so only positions inside the inner range
        // are bound, moved back by the header count.
        if (position >= headers && position < headers + innerAdapter.getItemCount()) {
            innerAdapter.onBindViewHolder(holder, position - headers);
        }
    }

    /**
     * Holds a header or footer view as it is, with nothing to bind.
     */
    static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
