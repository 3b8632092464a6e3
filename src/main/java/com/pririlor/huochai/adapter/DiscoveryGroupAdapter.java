/*
 * Builds one row view per Group for a linear list. getView inflates a fresh cell layout, binds it
 * through a Butter Knife ViewHolder and applies the current theme's line, background and text
 * colours from ThemeSwitchUtils. The row footer has two forms, chosen by whether the group carries
 * friends: member and post counts with a separator dot, or a prefixed member count followed by up
 * to two friend avatar cells. Every call inflates new views, so nothing left over from an earlier
 * row has to be reset.
 */
package com.pririlor.huochai.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pririlor.huochai.R;
import com.pririlor.huochai.base.LinearLayoutBaseAdapter;
import com.pririlor.huochai.bean.Group;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.ThemeSwitchUtils;

import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

public class DiscoveryGroupAdapter extends LinearLayoutBaseAdapter<Group> {

    /**
     * Kept for resource lookups in getView: theme colours and the recommend_reason format string.
     */
    private Context context;

	public DiscoveryGroupAdapter(Context paramContext, List<Group> paramList) {
		super(paramContext, paramList);
        this.context = paramContext;
	}

	@Override
	public View getView(int paramInt) {
		Group localTuijianBtn = getItem(paramInt);
		// Inflated with a null parent, so the cell is not attached to any container here and a new
		// view tree is built for every position.
		View localView = getLayoutInflater().inflate(R.layout.linear_list_cell_group, null);
		ViewHolder viewHolder = new ViewHolder(localView);
        viewHolder.tuijian_bottom_line.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
        viewHolder.ll_list_cell_group.setBackgroundResource(ThemeSwitchUtils.getClickBgRes());
		viewHolder.fiv_tuijian_group.a(localTuijianBtn.getAvatarUrl(), R.drawable.icon_img_loading_square);
		viewHolder.tv_tuijian_group_title.setText(localTuijianBtn.getTitle());
        viewHolder.tv_tuijian_group_title.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
        // An empty recommendation message hides its line. Otherwise the message is inserted into
        // the recommend_reason format string and coloured with the content colour.
        if(StringUtils.isEmpty(localTuijianBtn.getRecommend_msg())){
            viewHolder.tv_tuijian_msg.setVisibility(View.GONE);
        }else
        {
            viewHolder.tv_tuijian_msg.setText(String.format(context.getString(R.string.recommend_reason), localTuijianBtn.getRecommend_msg()));
            viewHolder.tv_tuijian_msg.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
        }
		List<User> friends = localTuijianBtn.getFriends();
        viewHolder.tv_tuijian_group_usernum.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
        viewHolder.tv_tuijian_group_postnum.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
        viewHolder.tv_tuijian_group_dot.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
		// Null and empty friend lists both take the counts-only branch. For example, 12 members
		// and 30 posts show "12人" and "30篇" with the dot visible between them, and the friend
		// container is hidden.
		if (friends == null || friends.size() == 0) {
			viewHolder.tv_tuijian_group_usernum.setText(localTuijianBtn.getUser_num() + "人");
			viewHolder.tv_tuijian_group_postnum.setText(localTuijianBtn.getPost_num() + "篇");
			viewHolder.tv_tuijian_group_dot.setVisibility(View.VISIBLE);
			viewHolder.ll_tuijian_group_users.setVisibility(View.GONE);
		} else {
            // With friends present, the post count and dot are hidden and the member count gets
            // the "等" prefix, so 12 members reads "等12人".
            viewHolder.tv_tuijian_group_postnum.setVisibility(View.GONE);
            viewHolder.tv_tuijian_group_dot.setVisibility(View.GONE);
            viewHolder.tv_tuijian_group_usernum.setText("等" + localTuijianBtn.getUser_num()+"人");
			viewHolder.ll_tuijian_group_users.setVisibility(View.VISIBLE);
			// show at most two friends
			int max = 0;
            for (User it : friends) {
                View cellView = this.getLayoutInflater().inflate(R.layout.cell_group_select_user, null);
                FrescoImageView fiv_group_select_user = (FrescoImageView) cellView.findViewById(R.id.av_group_select_user);
                fiv_group_select_user.a(it.getAvatarUrl());

                TextView textView = (TextView) cellView.findViewById(R.id.tv_group_select_user);
                textView.setText(it.getUsername());
                textView.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
                viewHolder.ll_tuijian_group_users.addView(cellView);
                // The counter rises after each cell is added, so a list of three friends adds two
                // cells and breaks before the third, and a single friend adds one cell and ends
                // the loop normally.
                max++;
                if (max >= 2)
                    break;
            }
		}
		return localView;
	}

	/**
	 * Holds the views of one inflated group cell. The constructor injects every field, so each
	 * annotated id must exist in linear_list_cell_group.
	 */
	class ViewHolder {
		@InjectView(R.id.ll_list_cell_group)
        LinearLayout ll_list_cell_group;
		@InjectView(R.id.fiv_tuijian_group)
		FrescoImageView fiv_tuijian_group;
		@InjectView(R.id.tv_tuijian_group_title)
		TextView tv_tuijian_group_title;
		@InjectView(R.id.ll_tuijian_group_users)
		LinearLayout ll_tuijian_group_users;
		@InjectView(R.id.tv_tuijian_group_usernum)
		TextView tv_tuijian_group_usernum;
		@InjectView(R.id.tv_tuijian_group_dot)
		TextView tv_tuijian_group_dot;
		@InjectView(R.id.tv_tuijian_group_postnum)
		TextView tv_tuijian_group_postnum;
        @InjectView(R.id.tv_tuijian_msg)
        TextView tv_tuijian_msg;

		@InjectView(R.id.tuijian_bottom_line)
		View tuijian_bottom_line;

		public ViewHolder(View paramView) {
			ButterKnife.inject(this, paramView);
		}
	}

}
