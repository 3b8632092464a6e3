/*
 * Confirms a private-group join request from the reason dialog. An empty reason shows a toast and
 * does not dismiss the dialog. Otherwise the button changes to waiting for approval, statistics
 * are recorded, the adapter sends the request with the reason, and the dialog is dismissed.
 */
package com.pririlor.huochai.adapter;

import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.ui.dialog.InputDialog;
import com.pririlor.huochai.util.StringUtils;

class ApplyReasonConfirmListener implements DialogInterface.OnClickListener {
    final JoinGroupClickListener outer;
    final InputDialog dialog;

    ApplyReasonConfirmListener(JoinGroupClickListener joinGroupClickListener, InputDialog dialog) {
        this.outer = joinGroupClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog1, int which) {
        // Reads the captured InputDialog; the DialogInterface argument is ignored.
        String reason = this.dialog.getInputText();
        if (StringUtils.isEmpty(reason)) {
            AppContext.getInstance().showToast("申请理由必须提供");
        } else {
            // Only the button text changes here; the stored group's join_status keeps its previous
            // value.
            outer.holder.tv_dynamic_join_group.setText("等待批准");
            HuochaiApi.sendStats("follow_group", "in_group", "group_id",
                    outer.group.getId() + "");
            MobclickAgent.c(outer.adapter.context, "add_private_group_uc");
            outer.adapter.joinGroupWithReason(outer.group, outer.holder, reason);
            this.dialog.dismiss();
        }
    }
}
