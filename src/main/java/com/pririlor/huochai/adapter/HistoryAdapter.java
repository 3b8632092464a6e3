/*
 * Backs a list view of search-history keywords held as plain strings. Each row shows one keyword
 * with a remove icon, and tapping the icon drops that keyword both from the in-memory list and
 * from GroupDatabase. The setters, append and insert methods change the list and call
 * notifyDataSetChanged so the attached list view redraws.
 */
package com.pririlor.huochai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririlor.huochai.R;
import com.pririlor.huochai.db.GroupDatabase;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends BaseAdapter{
	List<String> items = new ArrayList<String>();
	private LayoutInflater inflater;
    GroupDatabase database;
    @Override
    public Object getItem(int position) {
        return getKeyword(position);
    }

	/**
	 * Created from the first context passed in and reused for every later row.
	 */
	protected LayoutInflater getInflater(Context context) {
        if (inflater == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        return inflater;
    }

	@Override
	public int getCount() {
		return getItems().size();
	}

	/**
	 * Positions outside 0..size-1 make List.get throw, so callers must stay within getCount().
	 */
	public String getKeyword(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The ID is just the row index, so it shifts when an earlier keyword is removed.
		return position;
	}

	/**
	 * Keeps the caller's list object itself, so later changes to it show up here; a null list is
	 * replaced with an empty one by getItems.
	 */
	public void setItems(List<String> items){
        this.items = items;
        notifyDataSetChanged();
    }
    public List<String> getItems(){
        if(items == null){
            items = new ArrayList<>();
        }
        return items;
    }
    /**
     * A null or empty argument adds nothing, but the view is still told to refresh.
     */
    public void addItems(List<String> item){
        if(items != null && item != null && !item.isEmpty()){
            items.addAll(item);
        }
        notifyDataSetChanged();
    }
    /**
     * Position may equal size to append at the end; with 3 keywords, position 3 appends, while
     * position 4 or -1 is ignored.
     */
    public void insertItems(int position, List<String> items){
        if(this.items != null && items != null && !items.isEmpty()
                && position >= 0 && position <= this.items.size()){
            this.items.addAll(position, items);
        }
        notifyDataSetChanged();
    }
    /**
     * Removes only the first equal keyword, and refreshes only when one was actually found.
     */
    public void removeItem(String item){
    	if(items != null && items.contains(item)){
    		items.remove(item);
    		notifyDataSetChanged();
    	}
    }
	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
        // The database is opened lazily on the first row bind, using the parent's context.
        if(database == null)
            database = new GroupDatabase(parent.getContext());
		if(convertView == null){
			convertView = getInflater(parent.getContext()).inflate(R.layout.list_cell_search_history, null);
		}
		TextView searchText = ((TextView) convertView.findViewById(R.id.tv_search_history));
		searchText.setText(items.get(position));
		ImageView item_remove = (ImageView) convertView.findViewById(R.id.iv_search_history_remove);
        // A new listener is set on every bind, so a recycled row always acts on the position it
        // currently shows.
        item_remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is read again at click time from the captured position, then removed
                // from the list before it is deleted from the database.
                String keyword = items.get(position);
                removeItem(keyword);
                database.deleteKeyword(keyword);
            }
        });
		return convertView;
	}

}
