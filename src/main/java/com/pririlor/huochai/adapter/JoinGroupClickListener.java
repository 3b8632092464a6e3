/*
 * Handles a tap on a group row's join button, and does nothing unless UIHelper.checkLogin passes.
 * For a private group it opens an input dialog whose confirm button, ApplyReasonConfirmListener,
 * reads a reason and sends the request. For a public group it marks the row joined at once, on the
 * button and in the stored item. It then records two statistics events and sends the request with
 * an empty reason through the adapter.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.R;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.bean.Group;
import com.pririlor.huochai.ui.dialog.InputDialog;
import com.pririlor.huochai.util.UIHelper;

class JoinGroupClickListener implements View.OnClickListener {
    final DynamicAdapter adapter;
    final Group group;
    final DynamicAdapter.ViewHolder holder;
    /**
     * The adapter position at bind time, used to find the stored item whose group status is
     * updated.
     */
    final int position;

    JoinGroupClickListener(DynamicAdapter dynamicAdapter, Group group, DynamicAdapter.ViewHolder h, int i) {
        this.adapter = dynamicAdapter;
        this.group = group;
        this.holder = h;
        this.position = i;
    }

    @Override
    public void onClick(View v) {
        if (UIHelper.checkLoggedIn(adapter.context)) {
            if (group.getIs_private()) {
                // The empty string is the dialog's second argument; the reason itself is read
                // later from the dialog's input.
                final InputDialog dialog = new InputDialog(adapter.context, "");
                dialog.setTitle("请输入申请理由");
                dialog.setPositiveButton("确定", new ApplyReasonConfirmListener(this, dialog));
                dialog.show();
            } else {
                holder.tv_dynamic_join_group.setText(R.string.group_has_join_str);
                holder.tv_dynamic_join_group.setTextColor(adapter.context.getResources().getColor(R.color.lightgray));
                // Writing 0 into the stored group makes the next bind of this row take the joined
                // branch, which matches the button text set above.
                adapter.items.get(position).getGroup().setJoin_status(0);
                HuochaiApi.sendStats("follow_group", "in_group", "group_id",
                        group.getId() + "");
                MobclickAgent.c(adapter.context, "add_group_uc");
                adapter.joinGroupWithReason(group, holder, "");
            }
        }
    }
}
