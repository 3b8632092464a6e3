/*
 * Item-click handler for a list of groups. The clicked position is used unchanged as an index into
 * the captured GroupAdapter, and the resulting group's id is opened. A null item at that position
 * throws.
 */
package com.pririlor.huochai.adapter;

import android.view.View;
import android.widget.AdapterView;

import com.pririlor.huochai.bean.Group;
import com.pririlor.huochai.util.UIHelper;

class ItemAdapterClosure8 implements AdapterView.OnItemClickListener {
    final ItemAdapter adapter;
    final GroupAdapter groupAdapter;

    ItemAdapterClosure8(ItemAdapter adapter, GroupAdapter groupAdapter) {
        this.adapter = adapter;
        this.groupAdapter = groupAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Group group = this.groupAdapter.getItemAt(position);
        UIHelper.openGroup(view.getContext(), group.getId());
    }
}
