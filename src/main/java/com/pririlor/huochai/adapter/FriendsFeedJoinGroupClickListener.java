/*
 * Handles a tap on a feed row's join-group control, doing nothing unless UIHelper.checkLoggedIn
 * passes for the adapter's context. A private group opens an InputDialog, and its confirm button
 * is given to FriendsFeedApplyReasonConfirmListener along with this listener and the dialog, which
 * leaves the join to that class. A public group is joined at once through the adapter's joinGroup.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.R;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.bean.Group;
import com.pririlor.huochai.bean.Item;
import com.pririlor.huochai.ui.dialog.InputDialog;
import com.pririlor.huochai.util.UIHelper;

class FriendsFeedJoinGroupClickListener implements View.OnClickListener {
    /**
     * Captured when the row is bound; position indexes adapter.dataList, whose entries are cast to
     * Item below.
     */
    final IndexDynamicAdapter adapter;
    final Group group;
    final IndexDynamicAdapter.ViewHolder holder;
    final int position;

    FriendsFeedJoinGroupClickListener(IndexDynamicAdapter indexDynamicAdapter, Group group, IndexDynamicAdapter.ViewHolder viewHolder, int i) {
        this.adapter = indexDynamicAdapter;
        this.group = group;
        this.holder = viewHolder;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        if (UIHelper.checkLoggedIn(this.adapter.context)) {
            MobclickAgent.c(this.adapter.context, "follow_group_in_friends");
            InputDialog dialog;
            if (this.group.getIs_private()) {
                // Private groups need a reason for the join request
                dialog = new InputDialog(this.adapter.context, "");
                dialog.setTitle("请输入申请理由");
                dialog.setPositiveButton("确定", new FriendsFeedApplyReasonConfirmListener(this, dialog));
                dialog.show();
            } else {
                // For a public group the label text and color change, and join status 0 is written
                // into the Item at position, all before joinGroup is called, so the row shows the
                // joined state before any request result. The reason passed for a public group is
                // the empty string.
                this.holder.tv_dynamic_join_group.setText(R.string.group_has_join_str);
                this.holder.tv_dynamic_join_group.setTextColor(this.adapter.context.getResources().getColor(R.color.lightgray));
                this.adapter.dataList.get(this.position).getGroup().setJoin_status(0);
                HuochaiApi.sendStats("follow_group", "in_group", "group_id", "" + this.group.getId());
                this.adapter.joinGroup(this.group, this.holder, "");
            }
        }
    }
}
