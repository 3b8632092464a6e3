/*
 * Lists groups as selectable rows showing title, avatar, member count, up to two friends who are
 * members, a selection mark and a collapsible description. Selection lives in each Group's join
 * status, where 0 shows as selected and any other value as unselected. Tapping the join area flips
 * the mark, reports the change to the SelectedListener and then updates the status. Tapping the
 * row toggles the description.
 */
package com.pririlor.huochai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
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
import com.pririlor.huochai.bean.Group;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.widget.RoundView;

import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

public class GroupSelectAdapter extends ListBaseAdapter<Group> {
    private Context context;
    SelectedListener listener;

    /**
     * listener is called without a null check on every join tap, so it must not be null.
     */
    public GroupSelectAdapter(Context context, SelectedListener listener) {
        this.context = context;
        this.listener = listener;
        // Marks the list as having no further pages in ListBaseAdapter.
        setHasMore(false);
    }

    @Override
    protected View getCellView(int position, View convertView, ViewGroup parent) {
        // Final so both click listeners can change this row's views.
        final ViewHolder holder;


        if (convertView == null || convertView.getTag() == null) {
            convertView = getInflater(parent.getContext()).inflate(
                    R.layout.list_cell_group_select, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Group group = dataList.get(position);
        holder.title.setText(group.getTitle());

        holder.rv_group_avatar.setAvatarUrl(group.getAvatarUrl());

        // The plain count, e.g. 8 gives "8人"; it is replaced below with "等8人" when friends are
        // shown.
        holder.userNum.setText(group.getUser_num() + "人");

        if (group.getJoin_status() == 0) {
            holder.iv_join_status.setImageResource(R.drawable.selected);
        } else {
            holder.iv_join_status.setImageResource(R.drawable.unselected);
        }

        holder.ry_group_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Icon, callback, then status, in that order, so the listener sees the Group while
                // it still holds its previous status.
                if (group.getJoin_status() == 0) {
                    holder.iv_join_status.setImageResource(R.drawable.unselected);
                    listener.onGroupUnselected(group);
                    // Any non-zero value works here: the next tap takes the select branch and the
                    // next bind draws the unselected icon.
                    group.setJoin_status(-2);
                } else {
                    holder.iv_join_status.setImageResource(R.drawable.selected);
                    listener.onGroupSelected(group);
                    group.setJoin_status(0);
                }
            }
        });

        // Friend views from an earlier bind are removed first; without this a reused row would
        // keep adding entries.
        holder.ll_group_select_user.removeAllViews();

        List<User> users = group.getFriends();

        if (users != null && !users.isEmpty()) {
            int i = 0;

            holder.userNum.setText("等" + group.getUser_num() + "人");
            for (User user : users) {

                View view = LayoutInflater.from(context).inflate(R.layout.cell_group_select_user, null);
                FrescoImageView recommendAvatarIv = (FrescoImageView) view.findViewById(R.id.av_group_select_user);
                recommendAvatarIv.a(user.getAvatarUrl());

                TextView tv_group_select_user = (TextView) view.findViewById(R.id.tv_group_select_user);
                tv_group_select_user.setText(user.getUsername());
                holder.ll_group_select_user.addView(view);

                // i counts the added friend views and the loop stops after the second, e.g. five
                // friends give two entries.
                i++;
                if (i >= 2) {
                    break;
                }

            }
        }

        holder.tv_group_des.setText(group.getAbout());
        // The description always starts collapsed on bind, so an expanded row collapses again when
        // it is reused.
        holder.ll_cell_group_des.setVisibility(View.GONE);

        holder.rl_cell_group_select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.ll_cell_group_des.getVisibility() == View.GONE) {
                    holder.ll_cell_group_des.setVisibility(View.VISIBLE);

                } else {
                    holder.ll_cell_group_des.setVisibility(View.GONE);
                }
            }
        });


        return convertView;
    }

    static class ViewHolder {

        @InjectView(R.id.rl_cell_group_select)
        RelativeLayout rl_cell_group_select;

        @InjectView(R.id.group_title)
        TextView title;

        @InjectView(R.id.tv_group_usernum)
        TextView userNum;

        @InjectView(R.id.rv_group_avatar)
        RoundView rv_group_avatar;

        @InjectView(R.id.ry_group_join)
        RelativeLayout ry_group_join;

        @InjectView(R.id.iv_join_status)
        ImageView iv_join_status;

        @InjectView(R.id.ll_group_select_user)
        LinearLayout ll_group_select_user;

        @InjectView(R.id.ll_cell_group_des)
        LinearLayout ll_cell_group_des;

        @InjectView(R.id.tv_group_des)
        TextView tv_group_des;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }


    /**
     * Both methods receive the row's Group on a join tap, and its join status is changed right
     * after the call returns.
     */
    public interface SelectedListener {

        public void onGroupSelected(Group group);

        public void onGroupUnselected(Group group);

    }
}
