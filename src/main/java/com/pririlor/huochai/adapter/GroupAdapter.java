/*
 * Shows a list of groups and ends it with a footer row that changes with the load state kept in
 * ListBaseAdapter. getView sends the last position to a freshly inflated footer when the footer
 * state is 0, 1, 2 or 5, and every other row to getCellView. getCellView reuses a ViewHolder kept
 * in the view's tag, fills in title, counts and theme colors, then shows or hides controls
 * according to mode and the group's join and admin status. A tap on the join label either asks for
 * a reason (private groups) or marks the group joined at once, then calls joinGroup. joinGroup
 * sends the follow request and, on failure, sets public groups back to status -2 and refreshes the
 * list.
 */
package com.pririlor.huochai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.Group;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.ui.dialog.InputDialog;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.ThemeSwitchUtils;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.widget.RoundView;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

/**
 * 群组适配器
 */
public class GroupAdapter extends ListBaseAdapter<Group> {
	/**
	 * Fixed at construction; when false every cell hides the avatar, member count and separator
	 * dot.
	 */
	private boolean showUserCount = true;
	Context context;
	/**
	 * Read only for footer state 2, where it swaps the plain no-more text for the create and
	 * more-groups links.
	 */
	private boolean showActions = false;

	public GroupAdapter(Context context) {
		this.context = context;
	}

	public GroupAdapter(Context context, boolean show_user_count) {
		this.context = context;
		showUserCount = show_user_count;
	}

	/**
	 * Read on each bind: 2 shows the friend strip, 5 shows the forbidden reason instead of join
	 * controls, and 1, 4 or 6 show the role badge; set it before the list is drawn.
	 */
	private int mode;

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setShowActions(boolean b) {
		this.showActions = b;
	}

	/**
	 * The footer is inflated anew on every call rather than recycled. For example, with getCount()
	 * at 8 and footer state 2, position 7 gets the footer while positions 0 to 6 get group cells.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 如果是最后一条 则特殊处理
		if (position == this.getCount() - 1
				&& (this.getFooterState() == 1
						|| this.getFooterState() == 2
						|| this.footerState == 0 || this
						.getFooterState() == 5)) {
			// 底部的View
			this.footerView = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_footer, null);

			// 如果只想显示项 而不显示底部整个背景的话 则set空
			if (!hasFooterBackground())
				footerView.setBackgroundDrawable(null);

			ProgressBar progressBar = (ProgressBar) footerView.findViewById(R.id.progressbar);
			TextView tvFooter = (TextView) footerView.findViewById(R.id.text);
			switch (this.getFooterState()) {
			case 0: // 空数据项
				progressBar.setVisibility(View.GONE);
				setFooterVisible(true);
				tvFooter.setText(noDataTextRes);
				break;
			case 1: // 加载更多数据
				this.showDefaultLoading();
				break;
			case 2: // 没有更多数据
				if (showActions) {
					// This replaces the footer inflated above, so the progress bar and text found
					// earlier belong to a view that is not returned; each link logs an analytics
					// event before opening its screen.
					this.footerView = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_group_action, null);
					((TextView) this.footerView.findViewById(R.id.tv_group_action_create)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MobclickAgent.onEvent(context, "create_mygroup");
							UIHelper.openGroupCreate(parent.getContext());
						}
					});
					((TextView) this.footerView.findViewById(R.id.tv_group_action_more)).setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MobclickAgent.onEvent(context, "more_mygroup");
							UIHelper.openUserGroups(v.getContext(), AppContext.getInstance().getUserId());
						}
					});
				} else {
					setFooterVisible(true);
					progressBar.setVisibility(View.GONE);
					tvFooter.setVisibility(View.VISIBLE);
					tvFooter.setText(noMoreTextRes);
				}
				break;
			case 5: // 网络错误
				setFooterVisible(true);
				progressBar.setVisibility(View.GONE);
				tvFooter.setVisibility(View.VISIBLE);
				// Tells a failed load apart from having no connection at all.
				if (TDevice.hasInternet()) {
					tvFooter.setText("加载出错了");
				} else {
					tvFooter.setText("没有可用的网络");
				}
				break;
			default:
				progressBar.setVisibility(View.GONE);
				setFooterVisible(false);
				tvFooter.setVisibility(View.GONE);
				break;
			}
			return footerView;
		}

		// A negative position is clamped to 0 so dataList is never indexed below zero.
		convertView = getCellView(position < 0 ? 0 : position, convertView, parent);
		return convertView;
	}

	@Override
	protected View getCellView(int position, View convertView, ViewGroup parent) {
		final ViewHolder vh;
		// A recycled view without a tag, such as a footer built in getView, is never reused as a
		// cell; a new cell is inflated instead.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getInflater(parent.getContext()).inflate(R.layout.list_cell_group, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		final Group group = dataList.get(position);
		// Background and text colors are looked up on every bind, so rebinding after a theme
		// switch picks up the new colors.
		convertView.findViewById(R.id.rl_cell_group_layout).setBackgroundResource(ThemeSwitchUtils.getClickBgRes());
		vh.title.setText(Html.fromHtml(group.getTitle()));
		vh.title.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
		vh.postNum.setText(group.getPost_num() + "篇");
		vh.postNum.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
		vh.rv_group_avatar.setAvatarUrl(group.getAvatarUrl());
		if (showUserCount) {
			vh.userNum.setText(group.getUser_num() + "人");
			vh.userNum.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
		} else {
			vh.rv_group_avatar.setVisibility(View.GONE);
			vh.userNum.setVisibility(View.GONE);
			vh.dot.setVisibility(View.GONE);
		}

		// Mode 2 clears the strip and adds at most two friend rows, since the loop breaks once
		// count reaches 2, then appends userNum with the prefix "等". For example, five friends and
		// a user_num of 30 give two rows followed by "等30人". With no friends the strip stays
		// empty.
		if (mode == 2) {
			vh.lyUserRole.setVisibility(View.GONE);
			vh.joinGroupText.setVisibility(View.VISIBLE);
			vh.postNum.setVisibility(View.GONE);
			vh.dot.setVisibility(View.GONE);
			vh.ll_group_select_user.setVisibility(View.VISIBLE);
			vh.ll_group_select_user.removeAllViews();
			List<User> friends = group.getFriends();
			if (friends != null && !friends.isEmpty()) {
				vh.userNum.setText("等" + group.getUser_num() + "人");
				int count = 0;
				for (User user : friends) {
					View itemView = LayoutInflater.from(context).inflate(R.layout.cell_group_select_user, null);
					FrescoImageView user_avatar = (FrescoImageView) itemView.findViewById(R.id.av_group_select_user);
					user_avatar.a(user.getAvatarUrl());
					TextView user_name = (TextView) itemView.findViewById(R.id.tv_group_select_user);
					user_name.setText(user.getUsername());
					vh.ll_group_select_user.addView(itemView);
					count++;
					if (count >= 2) {
						break;
					}
				}
				vh.ll_group_select_user.addView(vh.userNum);
			}
		} else {
			vh.ll_group_select_user.setVisibility(View.GONE);
		}

		// Forbidden groups show their reason; group_forbidden_text is not in the holder, so it is
		// looked up on each bind.
		if (mode == 5) {
			vh.lyGroupJoin.setVisibility(View.GONE);
			vh.lyUserRole.setVisibility(View.GONE);
			if (group.isForbidden()) {
				vh.lyInGroup.setVisibility(View.VISIBLE);
				TextView gf = (TextView) convertView.findViewById(R.id.group_forbidden_text);
				gf.setText(group.getForbidden_reason());
			} else {
				vh.lyInGroup.setVisibility(View.GONE);
			}
		} else {
			vh.lyInGroup.setVisibility(View.GONE);
			// Status 0 shows a grey joined label whose tap only shows a toast; 1 shows "等待批准" and
			// -2 shows a join prompt, both in red, and only those two statuses get the join
			// action.
			if (group.getJoin_status() == 0) {
				vh.joinGroupText.setText(R.string.group_has_join_str);
				vh.joinGroupText.setTextColor(parent.getResources().getColor(R.color.lightgray));
				vh.joinGroupText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						AppContext.showToast(R.string.group_has_join_str);
					}
				});
			} else if (group.getJoin_status() == 1 || group.getJoin_status() == -2) {
				vh.joinGroupText.setVisibility(View.VISIBLE);
				vh.joinGroupText.setTextColor(parent.getResources().getColor(R.color.light_red));
				if (group.getJoin_status() == 1) {
					vh.joinGroupText.setText("等待批准");
				} else {
					if (group.getIs_private()) {
						vh.joinGroupText.setText("申请加入");
					} else {
						vh.joinGroupText.setText("加入");
					}
				}
				vh.joinGroupText.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Nothing happens unless the user is logged in. A private group needs a
						// reason: with an empty one a toast is shown and dismiss is not called,
						// and with a filled one the label changes to pending before the request. A
						// public group is marked status 0 in dataList before the request, so a
						// rebind shows it as joined unless joinGroup's failure path sets it back
						// to -2.
						if (UIHelper.checkLoggedIn(context)) {
							if (group.getIs_private()) {
								final InputDialog dialog = new InputDialog(context, "");
								dialog.setTitle("请输入申请理由");
								dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog2, int i) {
										String reason = dialog.getInputText();
										if (StringUtils.isEmpty(reason)) {
											AppContext.showToast("申请理由必须提供");
										} else {
											vh.joinGroupText.setText("等待批准");
											HuochaiApi.sendStats("follow_group", "in_group", "group_id", "" + group.getId());
											MobclickAgent.onEvent(context, "add_private_group");
											joinGroup(group, vh, reason);
											dialog.dismiss();
										}
									}
								});
								dialog.show();
							} else {
								vh.joinGroupText.setText(R.string.group_has_join_str);
								vh.joinGroupText.setTextColor(parent.getResources().getColor(R.color.lightgray));
								dataList.get(position).setJoin_status(0);
								HuochaiApi.sendStats("follow_group", "in_group", "group_id", "" + group.getId());
								MobclickAgent.onEvent(context, "add_group");
								joinGroup(group, vh, "");
							}
						}
					}
				});
			}
		}

		// Runs after the join handling; an admin_status of 0 hides the badge, 1 shows the leader
		// text and 2 the tutor text.
		if (mode == 1 || mode == 4 || mode == 6) {
			vh.lyUserRole.setVisibility(View.VISIBLE);
			if (group.getAdmin_status() == 0) {
				vh.lyUserRole.setVisibility(View.GONE);
			} else if (group.getAdmin_status() == 1) {
				vh.tvGroupRole.setText(R.string.group_leader_hint_str);
				vh.tvGroupRole.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
			} else if (group.getAdmin_status() == 2) {
				vh.tvGroupRole.setText(R.string.group_tutor_hint_str);
				vh.tvGroupRole.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
			}
		}

		return convertView;
	}

	/**
	 * Filled by ButterKnife.inject through GroupAdapter$ViewHolder$$ViewInjector, so field names
	 * and types must stay in step with that class.
	 */
	static class ViewHolder {
		@InjectView(R.id.group_title)
		TextView title;
		@InjectView(R.id.tv_group_postnum)
		TextView postNum;
		@InjectView(R.id.tv_group_usernum)
		TextView userNum;
		@InjectView(R.id.tv_dot)
		TextView dot;
		@InjectView(R.id.rv_group_avatar)
		RoundView rv_group_avatar;
		@InjectView(R.id.ly_group_tv)
		TextView joinGroupText;
		@InjectView(R.id.ly_group_join)
		LinearLayout lyGroupJoin;
		@InjectView(R.id.ly_in_group)
		LinearLayout lyInGroup;
		@InjectView(R.id.ll_group_select_user)
		LinearLayout ll_group_select_user;
		@InjectView(R.id.ly_user_role)
		LinearLayout lyUserRole;
		@InjectView(R.id.group_role_text)
		TextView tvGroupRole;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	/**
	 * The label's listener is replaced first, so further taps on this cell only show a toast and
	 * do not send a second request while the answer is pending. On success the app's group count
	 * goes up by one and the toast depends on whether the group is private. On failure a public
	 * group returns to status -2, so the next rebind offers the join prompt again, while a private
	 * group keeps its status; the label is then made visible in case the cell had hidden it.
	 */
	protected void joinGroup(final Group group, final ViewHolder vh, String reason) {

		vh.joinGroupText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AppContext.showToast(R.string.group_has_join_str);
			}
		});

		HuochaiApi.followGroup(group.getId(), reason, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, byte[] bytes) {
				AppContext.getInstance().addGroupNum(1);
				if (group.getIs_private()) {
					AppContext.showToast("申请发送成功");
				} else {
					AppContext.showToast(R.string.tip_join_group_success);
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
				AppContext.showToast(R.string.tip_join_group_failed);
				if (!group.getIs_private()) {
					group.setJoin_status(-2);
				}
				GroupAdapter.this.notifyDataSetChanged();
				try {
					vh.joinGroupText.setVisibility(View.VISIBLE);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

}
