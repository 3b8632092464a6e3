/*
 * Opens a common web view for a tapped share item in the discovery screen, after logging a
 * MobclickAgent event.
 */
package com.pririlor.huochai.fragment;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.bean.Share;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.widget.LinearLayoutForListView;

import java.util.List;

class DiscoveryShareClickListener implements LinearLayoutForListView.OnItemClickListener {
    final DiscoveryIndexFragment fragment;
    final List shares;

    DiscoveryShareClickListener(DiscoveryIndexFragment fragment, List shares) {
        this.fragment = fragment;
        this.shares = shares;
    }

    @Override
    public void onItemClick(View view, Object item, int position) {
        MobclickAgent.onEvent(view.getContext(), "sharer_detail_in_discover");
        // The address is a fixed prefix, then the share's id, then a post_id query parameter with
        // its post id. For example, id 12 and post id 34 give a path ending in 12/?post_id=34.
        // Position must index shares.
        String url = "http://www.sharesite.example/p/share/map/" + ((Share) this.shares.get(position)).getId()
                + "/?post_id=" + ((Share) this.shares.get(position)).getPost_id();
        UIHelper.openCommonWebview(this.fragment.context, url);
    }
}
