/*
 * Confirm button of the unfreeze-group dialog: it shows the fragment's loading state, then asks
 * the server to unfreeze the fragment's group, and UnfreezeGroupResponseHandler handles the reply.
 */
package com.pririlor.huochai.fragment;

import android.content.DialogInterface;

import com.pririlor.huochai.api.remote.HuochaiApi;

class UnfreezeGroupConfirmListener implements DialogInterface.OnClickListener {
    final NewGroupDetailFragment fragment;

    UnfreezeGroupConfirmListener(NewGroupDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.showLoading();
        HuochaiApi.unfreezeGroup(this.fragment.groupId, new UnfreezeGroupResponseHandler(this));
    }
}
