/*
 * Opens the profile of a tapped user in the discovery karma list, which is an AdapterView, after
 * logging a MobclickAgent event.
 */
package com.pririlor.huochai.fragment;

import android.view.View;
import android.widget.AdapterView;

import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.util.UIHelper;

import java.util.List;

class DiscoveryKarmaUserClickListener implements AdapterView.OnItemClickListener {
    final DiscoveryIndexFragment fragment;
    final List users;

    DiscoveryKarmaUserClickListener(DiscoveryIndexFragment fragment, List users) {
        this.fragment = fragment;
        this.users = users;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        MobclickAgent.onEvent(parent.getContext(), "karma_detail_in_discover");
        // The context comes from the AdapterView parent, not the fragment. Both id and username
        // are read from users at the click position, and the row id argument is ignored.
        UIHelper.openUserProfile(parent.getContext(), ((User) this.users.get(position))
                .getId(), ((User) this.users.get(position)).getUsername());
    }
}
