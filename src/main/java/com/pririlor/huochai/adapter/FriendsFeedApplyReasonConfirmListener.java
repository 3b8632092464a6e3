/*
 * Handles a button of the InputDialog on behalf of the join-button listener, whose holder, group
 * and adapter it reads. An empty reason shows a toast and returns without dismissing, so the
 * dialog stays open for input.
 */
package com.pririlor.huochai.adapter;

import android.content.DialogInterface;

import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.ui.dialog.InputDialog;
import com.pririlor.huochai.util.StringUtils;

class FriendsFeedApplyReasonConfirmListener implements DialogInterface.OnClickListener {
    final FriendsFeedJoinGroupClickListener joinListener;
    final InputDialog inputDialog;

    FriendsFeedApplyReasonConfirmListener(FriendsFeedJoinGroupClickListener joinListener, InputDialog inputDialog) {
        this.joinListener = joinListener;
        this.inputDialog = inputDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String input = inputDialog.getInputText();
        if (StringUtils.isEmpty(input)) {
            AppContext.showToast("申请理由必须提供");
            return;
        }
        // The row reads "等待批准" before the request is sent. The failure handler re-shows the button
        // but leaves this text as it is.
        this.joinListener.holder.tv_dynamic_join_group.setText("等待批准");
        HuochaiApi.sendStats("follow_group", "in_group", "group_id", this.joinListener.group.getId() + "");
        this.joinListener.adapter.joinGroup(this.joinListener.group, this.joinListener.holder, input);
        inputDialog.dismiss();
    }
}
