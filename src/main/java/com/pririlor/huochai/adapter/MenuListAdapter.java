/*
 * Backs a list of simple text menu rows: each MenuItem's name fills a row and tapping the text
 * runs that item's listener through MenuListItemClickListener. The list is supplied through
 * setItems, which must be called before the adapter is queried, since items starts unset.
 */
package com.pririlor.huochai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pririlor.huochai.R;
import com.pririlor.huochai.bean.MenuItem;

import java.util.ArrayList;

public class MenuListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Package-visible so MenuListItemClickListener can read the current item at click time.
     */
    ArrayList<MenuItem> items;

    public MenuListAdapter(Context context) {
        super();
        this.context = context;
    }

    public ArrayList<MenuItem> getItems() {
        return this.items;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return ((long)position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call and convertView is not reused.
        convertView = LayoutInflater.from(this.context).inflate(R.layout.list_cell_menu_simpletext, null);
        TextView menuText = (TextView)convertView.findViewById(R.id.tv_cell_menu);
        if(this.items.size() != position) {
            menuText.setText(this.items.get(position).getMenuName());
            menuText.setOnClickListener(new MenuListItemClickListener(this, position));
        }

        return convertView;
    }

    public void setItems(ArrayList<MenuItem> items) {
        if(items == null) {
            this.items = new ArrayList<MenuItem>();
        } else {
            this.items = items;
        }

        // A null argument becomes an empty list, and attached views are told to redraw either way.
        this.notifyDataSetChanged();
    }
}
