/*
 * Forwards a tap on the group detail header toggle to NewGroupDetailFragment.toggleExpand.
 */
package com.pririlor.huochai.fragment;

import android.view.View;

class HeaderToggleClickListener implements View.OnClickListener {
    final NewGroupDetailFragment fragment;

    HeaderToggleClickListener(NewGroupDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.toggleExpand();
    }
}
