/*
 * List adapter for choosing friends to invite. Each row shows a user's avatar and name, and rows
 * whose join status is not 0 toggle the user's id in selectedUserIds when tapped, with
 * ivInviteFriend marking the selection. Rows with join status 0 show tvHasInGroup instead and
 * cannot be selected. selectJoinedUsers and clearSelectedUsers change the whole selection and
 * redraw.
 */
package com.pririlor.huochai.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pririlor.huochai.R;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.util.ThemeSwitchUtils;

import java.util.ArrayList;

import lib.lhh.fiv.library.FrescoImageView;

public class InviteFriendAdapter extends ListBaseAdapter<User> {
    /**
     * Each id appears at most once, because every add path checks contains first. The list
     * outlives row recycling, which is why getCellView rebuilds each checkmark from it rather than
     * from the view.
     */
    ArrayList<Integer> selectedUserIds = new ArrayList<>();

    static class ViewHolder {
        @InjectView(R.id.av_invite_friend)
        FrescoImageView avInviteFriend;
        @InjectView(R.id.iv_invite_friend)
        ImageView ivInviteFriend;
        @InjectView(R.id.ll_invite_friend)
        LinearLayout llInviteFriend;
        @InjectView(R.id.rl_invite_friend)
        RelativeLayout rlInviteFriend;
        @InjectView(R.id.tv_has_in_group)
        TextView tvHasInGroup;
        @InjectView(R.id.tv_invite_friend_name)
        TextView tvInviteFriendName;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    @Override
    protected View getCellView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A convertView without a tag is inflated fresh, since only views tagged with a holder can
        // be reused.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getInflater(parent.getContext()).inflate(R.layout.list_cell_invite_friend, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        User user = this.dataList.get(position);
        // Join status 0: the user is already in the group and cannot be selected
        if (user.getJoin_status() == 0) {
            holder.rlInviteFriend.setBackgroundResource(ThemeSwitchUtils.getBgColorRes());
            holder.tvHasInGroup.setVisibility(View.VISIBLE);
            holder.ivInviteFriend.setVisibility(View.GONE);
            // A recycled view may still carry an InviteFriendSelectClickListener from a selectable
            // user, so the no-op InviteFriendNoOpClickListener replaces it.
            holder.rlInviteFriend.setOnClickListener(new InviteFriendNoOpClickListener(this));
        } else {
            holder.rlInviteFriend.setBackgroundResource(ThemeSwitchUtils.getClickBgRes());
            holder.tvHasInGroup.setVisibility(View.GONE);
            // Checkmark visibility is set in both branches because a reused view keeps whatever
            // state its previous user left behind.
            if (this.selectedUserIds.contains(user.getId())) {
                holder.ivInviteFriend.setVisibility(View.VISIBLE);
            } else {
                holder.ivInviteFriend.setVisibility(View.GONE);
            }
            holder.rlInviteFriend.setOnClickListener(new InviteFriendSelectClickListener(this, user, holder));
        }
        holder.avInviteFriend.a(user.getAvatarUrl());
        holder.tvInviteFriendName.setText(user.getUsername());
        holder.llInviteFriend.setOnClickListener(new InviteFriendProfileClickListener(this, user));
        return convertView;
    }

    /**
     * Returns the live list rather than a copy, so a caller's changes alter what rows show at the
     * next redraw.
     */
    public ArrayList<Integer> getSelectedUserIds() {
        return this.selectedUserIds;
    }

    /**
     * Selects every user whose join status is not 0 and skips ids already present. For rows with
     * status 1, 0 and 2 where the first id is already selected, only the third id is added.
     */
    public void selectJoinedUsers() {
        if (this.dataList != null && this.selectedUserIds != null) {
            for (User user : this.dataList) {
                if (user.getJoin_status() != 0 && !this.selectedUserIds.contains(user.getId())) {
                    this.selectedUserIds.add(Integer.valueOf(user.getId()));
                }
            }
            notifyDataSetChanged();
        }
    }

    public void clearSelectedUsers() {
        // Redraws only when something was selected, so clearing an empty selection does nothing.
        if (this.dataList != null && this.selectedUserIds != null && this.selectedUserIds.size() != 0) {
            this.selectedUserIds.clear();
            notifyDataSetChanged();
        }
    }
}
