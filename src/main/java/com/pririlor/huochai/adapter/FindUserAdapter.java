/*
 * Fills list rows with a user's name and avatar. It reuses a row's tagged holder where one exists,
 * and hides the status icon and publish text that the same cell layout also contains.
 */
package com.pririlor.huochai.adapter;

import android.annotation.SuppressLint;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pririlor.huochai.R;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.User;

import lib.lhh.fiv.library.FrescoImageView;

public class FindUserAdapter extends ListBaseAdapter<User> {
	@SuppressLint("InflateParams") 
	@Override
	protected View getCellView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;

		// A recycled view without a tag is handled like a fresh one, so a missing tag is never
		// cast to ViewHolder.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getInflater(parent.getContext()).inflate(R.layout.list_cell_friend, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		User userInfo = dataList.get(position);

		// The username is parsed as HTML, so markup in it is rendered rather than shown as literal
		// text.
		vh.name.setText(Html.fromHtml(userInfo.getUsername()));
		// Both extra views are set to GONE on every bind, so a recycled row never keeps them
		// visible.
		vh.iv_friend_status.setVisibility(View.GONE);
		vh.avatar.a(userInfo.getAvatarUrl());
		vh.tv_user_publish.setVisibility(View.GONE);
		return convertView;
	}

	static class ViewHolder {
		@InjectView(R.id.tv_name)
		TextView name;
		@InjectView(R.id.iv_avatar)
		FrescoImageView avatar;
		@InjectView(R.id.iv_friend_status)
		ImageView iv_friend_status;
		@InjectView(R.id.tv_user_publish)
		TextView tv_user_publish;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
