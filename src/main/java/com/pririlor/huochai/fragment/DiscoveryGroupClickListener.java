/*
 * Opens a tapped group from the discovery screen's group list, after logging a MobclickAgent
 * event. The group id comes from the groups list at the click position.
 */
package com.pririlor.huochai.fragment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.bean.Group;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.widget.LinearLayoutForListView;

import java.util.List;

class DiscoveryGroupClickListener implements LinearLayoutForListView.OnItemClickListener {
    final DiscoveryIndexFragment fragment;
    final List groups;

    DiscoveryGroupClickListener(DiscoveryIndexFragment fragment, List groups) {
        this.fragment = fragment;
        this.groups = groups;
    }

    @Override
    public void onItemClick(View view, Object item, int position) {
        MobclickAgent.onEvent(this.fragment.context, "group_detail_in_discover");
        // Position must index groups, and that element must be a Group. The item argument is
        // ignored.
        UIHelper.openGroup(this.fragment.context, ((Group) this.groups.get(position)).getId());
    }
}
