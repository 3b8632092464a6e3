/*
 * Confirm action of the dialog that asks for a reason to join a group. An empty reason shows a
 * toast and returns without calling dismiss. Otherwise the fragment's joinGroup is called with the
 * group and reason, and the dialog is dismissed.
 */
package com.pririlor.huochai.fragment;

import android.content.DialogInterface;

import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.bean.Group;
import com.pririlor.huochai.ui.dialog.InputDialog;
import com.pririlor.huochai.util.StringUtils;

class JoinGroupReasonConfirmListener implements DialogInterface.OnClickListener {
    final InputDialog inputDialog;
    final Group group;
    final NewGroupDetailFragment fragment;

    JoinGroupReasonConfirmListener(NewGroupDetailFragment fragment, InputDialog inputDialog, Group group) {
        this.fragment = fragment;
        this.inputDialog = inputDialog;
        this.group = group;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String reason = this.inputDialog.getInputText();
        // A reason is required here; StringUtils.isEmpty decides what counts as empty. Returning
        // early skips both joinGroup and dismiss.
        if (StringUtils.isEmpty(reason)) {
            AppContext.showToast("申请理由必须提供");
            return;
        }
        this.fragment.joinGroup(this.group, reason);
        this.inputDialog.dismiss();
    }
}
