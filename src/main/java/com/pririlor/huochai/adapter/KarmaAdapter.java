/*
 * Fills list rows with a user's name, avatar and karma gain from the adapter's User data list.
 * Each row keeps its ViewHolder as the view tag, and getCellView inflates list_cell_karma only
 * when no tagged view can be reused.
 */
package com.pririlor.huochai.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pririlor.huochai.R;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.User;

import lib.lhh.fiv.library.FrescoImageView;

/**
 * ListView声望Adapter
 */
public class KarmaAdapter extends ListBaseAdapter<User> {

	@SuppressLint("InflateParams")
	@Override
	protected View getCellView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A recycled view without a tag has no holder to cast, so it is inflated anew.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getInflater(parent.getContext()).inflate(R.layout.list_cell_karma, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		//隐藏分享信息，显示声望信息
		vh.lyShare.setVisibility(View.GONE);
		vh.lyKarma.setVisibility(View.VISIBLE);
		
		//设置头像、用户名和声望值
		User user = dataList.get(position);
		// Every view is set on each call so a recycled row keeps nothing from the previous user.
		vh.name.setText(user.getUsername());
		vh.avatar.a(user.getAvatarUrl());
		// A karma_delta of 5 gives the text 声望+5.
		vh.tvKarma.setText("声望+" + user.getKarma_delta());

		return convertView;
	}

	/**
	 * Field names and ids here must match the generated injector that fills them.
	 */
	static class ViewHolder {
		@InjectView(R.id.tv_name) TextView name;
		@InjectView(R.id.iv_avatar) FrescoImageView avatar;
		@InjectView(R.id.tv_karma) TextView tvKarma;
		@InjectView(R.id.ly_karma_message) LinearLayout lyKarma;
		@InjectView(R.id.ly_share_message) LinearLayout lyShare;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
