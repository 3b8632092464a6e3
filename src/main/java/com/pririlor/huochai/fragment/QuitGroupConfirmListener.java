/*
 * On confirming the quit-group dialog, shows the group page's loading indicator and sends the quit
 * request; the reply goes to a QuitGroupResponseHandler wrapping this listener.
 */
package com.pririlor.huochai.fragment;

import android.content.DialogInterface;

import com.pririlor.huochai.api.remote.HuochaiApi;

class QuitGroupConfirmListener implements DialogInterface.OnClickListener {
    final NewGroupDetailFragment fragment;

    QuitGroupConfirmListener(NewGroupDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.showLoading();
        HuochaiApi.quitGroup(this.fragment.groupId, new QuitGroupResponseHandler(this));
    }
}
