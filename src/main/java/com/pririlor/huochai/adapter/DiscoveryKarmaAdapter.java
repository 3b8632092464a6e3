/*
 * Builds the grid cells for a list of users, each showing the user's avatar, username and karma
 * delta with a leading "+". getView reuses a recycled cell when it already carries a ViewHolder
 * tag. Otherwise it inflates grid_cell_xinrui, lets ButterKnife bind its views into a new
 * ViewHolder, and stores that holder as the tag. Theme colours and backgrounds are applied on
 * every call, whether the cell is new or reused.
 */
package com.pririlor.huochai.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pririlor.huochai.R;
import com.pririlor.huochai.base.GridBaseAdapter;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.util.ThemeSwitchUtils;

import lib.lhh.fiv.library.FrescoImageView;

/**
 * 动态页面声望榜的Adapter
 */

public class DiscoveryKarmaAdapter extends GridBaseAdapter<User> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// dataList is inherited from GridBaseAdapter, and position must be a valid index into it.
		final User user = dataList.get(position);
		ViewHolder holder = null;
		// A recycled view without a tag was not built here, so it is not reused; a fresh cell is
		// inflated instead.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.grid_cell_xinrui, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		// Theme resources are applied on every bind so that reused cells pick up a theme switch.
		holder.ll_grid_cell_xinrui.setBackgroundResource(ThemeSwitchUtils.getClickBgRes());
		holder.av_cell_xinrui.a(user.getAvatarUrl());
		holder.tv_cell_xinrui_username.setText(user.getUsername());
		holder.tv_cell_xinrui_rank_hint.setTextColor(parent.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
		// A karma delta of 12 is shown as "+12".
		holder.tv_cell_xinrui_rank.setText("+"+String.valueOf(user.getKarma_delta()));
		return convertView;
	}

	// GirdView的ViewHolder
	class ViewHolder {
		@InjectView(R.id.ll_grid_cell_xinrui)
		LinearLayout ll_grid_cell_xinrui;
		@InjectView(R.id.av_cell_xinrui)
		FrescoImageView av_cell_xinrui;
		@InjectView(R.id.tv_cell_xinrui_username)
		TextView tv_cell_xinrui_username;
		@InjectView(R.id.tv_cell_xinrui_rank)
		TextView tv_cell_xinrui_rank;
		@InjectView(R.id.tv_cell_xinrui_rank_hint)
		TextView tv_cell_xinrui_rank_hint;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
