/*
 * Opens the group screen, through the adapter's context, for the group captured at bind time when
 * its card is tapped.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import com.pririlor.huochai.bean.Group;
import com.pririlor.huochai.util.UIHelper;

class GroupClickListener implements View.OnClickListener {
    final DynamicAdapter adapter;
    final Group group;

    GroupClickListener(DynamicAdapter dynamicAdapter, Group group) {
        this.adapter = dynamicAdapter;
        this.group = group;
    }

    @Override
    public void onClick(View v) {
        UIHelper.openGroup(adapter.context, group.getId());
    }
}
