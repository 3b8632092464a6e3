/*
 * Builds one row per recommended user for a linear list, binding the avatar, name, introduction
 * and divider with the current theme's colours, and wiring two tap targets. createItemView takes
 * the user at the given position, inflates the row and binds its views through ViewHolder. Tapping
 * the row opens that user's profile. Tapping the add-friend label acts on the user's friend
 * status: -1 or 0 opens a reason dialog whose confirm button sends the reason and user id through
 * HuochaiApi.followUser, and the result is reported only by toast.
 */
package com.pririlor.huochai.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.LinearLayoutBaseAdapter;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.ui.ChangeUserDialog;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.ThemeSwitchUtils;
import com.pririlor.huochai.util.UIHelper;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

/**
 * 推荐好友
 * 
 */
public class HomeFriendAdapter extends
		LinearLayoutBaseAdapter<User> {
	/**
	 * Kept so the listeners and colour lookups can reach resources and open screens after
	 * construction.
	 */
	Context context;

	public HomeFriendAdapter(Context context, List<User> data) {
		super(context, data);
		this.context = context;
	}

	@Override
	public View createItemView(int position) {
		// Final because both anonymous listeners capture it, so each row keeps acting on the user
		// it was built for.
		final User user = getItem(position);
		View view = getInflater().inflate(
				R.layout.item_recommend_friend, null);
		ViewHolder holder = new ViewHolder(view);
		
		//设置背景
		holder.rlItemHomeFriend.setBackgroundResource(ThemeSwitchUtils.getClickBgRes());
		
		//设置跳转
		holder.rlItemHomeFriend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				UIHelper.openUserProfile(context, user.getId(),user.getUsername());
				
			}
		});
		
		//设置分割线
		if(position==(getCount()-1)){
			// The last row hides its divider so the list ends without a trailing line; in a list
			// of 5 that is position 4. Every other row tints the divider with the theme line
			// colour.
			holder.lineItemHomeFriend.setVisibility(View.GONE);
		}else{
			holder.lineItemHomeFriend.setBackgroundColor(context.getResources().getColor(ThemeSwitchUtils.getLineColorRes()));
		}
		
		//头像
		holder.fivItemHomeFriend.a(user.getAvatarUrl());
		
		//名字
		if(!StringUtils.isEmpty(user.getUsername())){
			// Colour and text are set only for a non-empty name, so an empty name leaves the
			// layout's default text.
			holder.tvItemHomeFriendName.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
			holder.tvItemHomeFriendName.setText(user.getUsername());
		}
		
		//简介
		if(!StringUtils.isEmpty(user.getIntroduction())){
			holder.tvItemHomeFriendIntroduce.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
			holder.tvItemHomeFriendIntroduce.setText(user.getIntroduction());
		}
		
		//设置添加好友
		holder.tvItemHomeAddFriend.setText(context.getString(R.string.add_friend));
		holder.tvItemHomeAddFriend.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Status -1 or 0 starts a request and 1 only reports the existing friendship; any
				// other value makes the tap do nothing.
				if(user.getFriend_status()==-1||user.getFriend_status()==0){//加好友
					
					final ChangeUserDialog dialog = new ChangeUserDialog(context, "");
					dialog.setTitle("申请好友理由");
					dialog.setCancelable(true);
					dialog.setCanceledOnTouchOutside(true);
					dialog.setNegativeButton("取消", null);
					// Created before the confirm button so its listener can hand it to the API
					// call. It only shows toasts and never changes the user's status, so later
					// taps open the dialog again.
					final AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
							
							AppContext.showToast("申请成功,请耐心等待对方确认!");
							
						}

						@Override
						public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
							AppContext.showToast("由于网络问题导致申请失败,请重新发起申请");
						}
					};
					dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int i) {
							AppContext.showToast("已提交申请");
							dialog.dismiss();
							// The dialog text, read through getUsername after dismiss, is sent as
							// the request reason with the target user's id.
							HuochaiApi.followUser(user.getId(), dialog.getUsername(), handler);
						}
					});
					dialog.show();
				}else if (user.getFriend_status()==1) {//已是好友
					AppContext.showToast("已是好友");
				}
			}
		});

		return view;
	}

	/**
	 * Holds the row's views; the constructor fills every annotated field through
	 * ButterKnife.inject.
	 */
	class ViewHolder {
		@InjectView(R.id.rl_item_home_friend)
		RelativeLayout rlItemHomeFriend;
		@InjectView(R.id.fiv_item_home_friend)
		FrescoImageView fivItemHomeFriend;
		@InjectView(R.id.tv_item_home_friend_name)
		TextView tvItemHomeFriendName;
		@InjectView(R.id.tv_item_home_friend_introduce)
		TextView tvItemHomeFriendIntroduce;
		@InjectView(R.id.tv_item_home_add_friend)
		TextView tvItemHomeAddFriend;
		@InjectView(R.id.line_item_home_friend)
		View lineItemHomeFriend;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

}
