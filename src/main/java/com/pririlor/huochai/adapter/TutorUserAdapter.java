/*
 * Shows a list of users, each row with an avatar and a name, and builds the list's last row as a
 * footer that follows the loading state. When type is non-zero, each row gets a remove control
 * that confirms, calls HuochaiApi.unsetSubAdmin and drops the row. In that mode the empty or end
 * footer is also swapped for buttons that select a new user or share an invite link. The
 * inviteEnabled flag decides whether those buttons are live and is set back to true after a
 * successful removal.
 */
package com.pririlor.huochai.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.google.gson.Gson;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.Result;
import com.pririlor.huochai.bean.TutorResult;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.ui.ShareDialog;
import com.pririlor.huochai.util.DialogHelp;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.UIHelper;

import cz.msebera.android.httpclient.Header;

import lib.lhh.fiv.library.FrescoImageView;

public class TutorUserAdapter extends ListBaseAdapter<User> {
	/**
	 * Zero gives a plain list with no remove or footer buttons; any other value turns them on and
	 * is passed unchanged to openSelectTutor and the API calls.
	 */
	int type = 0;
	/**
	 * Read only when the footer is built, so a change shows once the list next redraws its last
	 * row.
	 */
	private boolean inviteEnabled = true;
	Activity activity;

	public TutorUserAdapter(int type) {
		this.type = type;
	}

	public TutorUserAdapter(int type, Activity activity) {
		this.type = type;
		this.activity = activity;
	}
	public void setInviteEnabled(boolean b) {
		this.inviteEnabled = b;
	}

	@SuppressLint("InflateParams") @Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The last position is the footer when the footer state is 0, 1, 2 or 5, and a fresh
		// footer view is inflated on every such call instead of reusing convertView.
		if (position == getCount() - 1
				&& (getFooterState() == 1
						|| getFooterState() == 2
                || footerState == 0
				|| getFooterState() == 5)) {
			// footerView is a shared field: setupFooterButtons looks up its buttons in whatever
			// layout was assigned last, so the swap to footer_set_tutor in cases 0 and 2 must come
			// before that call.
			footerView = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.list_cell_footer, null);
			if (!hasFooterBackground()) {
				footerView.setBackgroundDrawable(null);
			}
			ProgressBar pg = (ProgressBar) footerView.findViewById(R.id.progressbar);
			TextView tv = (TextView) footerView.findViewById(R.id.text);
			switch (getFooterState()) {
			case 0:
				// The listener set here is replaced right after by setupFooterButtons, which
				// either clears it or installs its own.
				if (type != 0) {
					footerView = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_set_tutor, null);
					TextView tv_add_tutor = (TextView) footerView.findViewById(R.id.tv_add_tutor);
					tv_add_tutor.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							if (activity != null) {
								UIHelper.openSelectTutor(activity, type);
							} else {
								AppContext.showToast("数据异常");
							}
						}
					});
					setupFooterButtons();

				} else {
					pg.setVisibility(View.GONE);
					setFooterVisible(true);
					tv.setText(noDataTextRes);
				}
				break;
			case 2:
				if (type != 0) {
					footerView = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_set_tutor, null);
					setupFooterButtons();

				} else {
					setFooterVisible(true);
					pg.setVisibility(View.GONE);
					tv.setVisibility(View.VISIBLE);
					tv.setText(noMoreTextRes);
				}
				break;
			case 1:
				showDefaultLoading();
				break;

			// The message depends on TDevice.hasInternet, so the same state reads as a load error
			// when connected and as no network otherwise.
			case 5:
				setFooterVisible(true);
				pg.setVisibility(View.GONE);
				tv.setVisibility(View.VISIBLE);
				if (TDevice.hasInternet()) {
					tv.setText("加载出错了");
				} else {
					tv.setText("没有可用的网络");
				}
				break;
			default:
				pg.setVisibility(View.GONE);
				setFooterVisible(false);
				tv.setVisibility(View.GONE);
				break;
			}
			return footerView;
		} else {
			// A negative position is clamped to 0 before it reaches getCellView.
			return getCellView(position < 0 ? 0 : position, convertView, parent);
		}
	}

	/**
	 * With invites disabled, both buttons lose their listeners and turn gray. Otherwise they get
	 * the red selector: add opens tutor selection and invite requests share data for type.
	 */
	private void setupFooterButtons() {
		TextView tv_add_tutor = (TextView) footerView.findViewById(R.id.tv_add_tutor);
		TextView tv_invite_tutor = (TextView) footerView.findViewById(R.id.tv_invite_tutor);

		if (!inviteEnabled) {
			tv_add_tutor.setOnClickListener(null);
			tv_add_tutor.setBackgroundColor(AppContext.context().getResources().getColor(R.color.graywhite));
			tv_invite_tutor.setOnClickListener(null);
			tv_invite_tutor.setBackgroundColor(AppContext.context().getResources().getColor(R.color.graywhite));
		} else {
			tv_add_tutor.setBackgroundDrawable(AppContext.context().getResources().getDrawable(R.drawable.btn_round_red_selector));
			tv_add_tutor.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (activity != null) {
						UIHelper.openSelectTutor(activity, type);
					} else {
						AppContext.showToast("数据异常");
					}
				}
			});
			tv_invite_tutor.setClickable(true);
			tv_invite_tutor.setBackgroundDrawable(AppContext.context().getResources().getDrawable(R.drawable.btn_round_red_selector));
			tv_invite_tutor.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The response is parsed as TutorResult; when OK, its title, link and image
					// URL fill a ShareDialog, otherwise the server's error message is toasted.
					HuochaiApi.getSubAdminInvites(type, new AsyncHttpResponseHandler() {
						@Override
						public void onSuccess(int statusCode, Header[] headers, byte[] bytes) {
							String json = StringUtils.bytesToString(bytes);
							final TutorResult r = new Gson().fromJson(json, TutorResult.class);
							if (r.OK()) {
								ShareDialog dialog = new ShareDialog(activity);
								dialog.setCancelable(true);
								dialog.setCanceledOnTouchOutside(true);
								dialog.setTitle(R.string.share_to);
								dialog.setShareInfo(r.getTitle(), "", r.getLink(), r.getImgUrl(), 0, type);
								dialog.setSnsPostListener(new SocializeListeners.SnsPostListener() {
									@Override
									public void onStart() {
									}

									@Override
									public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {
										AppContext.showToast(R.string.invite_complete_tip);
									}
								});
								dialog.show();
							} else {
								AppContext.showToast(r.getError_msg());
							}
						}

						@Override
						public void onFailure(int statusCode, Header[] headers, byte[] bytes, Throwable throwable) {
							AppContext.showToast(TDevice.hasInternet() ? "邀请失败，请稍后重试" : "没有可用的网络");

						}
					});
				}
			});
		}
	}

	@Override
	protected View getCellView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		// A recycled view without a tag carries no ViewHolder, so it is re-inflated just like a
		// missing one.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getInflater(parent.getContext()).inflate(R.layout.list_cell_tutor_user, null);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// data is captured final, so the confirm dialog removes the user this row showed when it
		// was bound.
		final User data = dataList.get(position);
		vh.av_tutor_user.a(data.getAvatarUrl());
		vh.tv_tutor_user_name.setText(data.getUsername());

		// Type 0 hides the remove control; otherwise a tap asks for confirmation before calling
		// removeTutor.
		if (type == 0) {
			vh.tv_unset_tutor.setVisibility(View.GONE);
		} else {
			vh.tv_unset_tutor.setVisibility(View.VISIBLE);
			vh.tv_unset_tutor.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//移除家教或导师
					DialogHelp.getConfirmDialog(parent.getContext(), parent.getContext().getString(R.string.cancel_tutor_confirm_msg), new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							removeTutor(data);
						}
					}).show();
				}
			});
		}

		return convertView;
	}

	/**
	 * Only an OK Result removes the row locally and re-enables the footer buttons; a non-OK result
	 * toasts the error and keeps the row.
	 */
	private void removeTutor(final User data) {
		HuochaiApi.unsetSubAdmin(type, data.getId(), new TextHttpResponseHandler() {
			@Override
			public void onSuccess(int i, Header[] headers, String s) {
				Result r = new Gson().fromJson(s, Result.class);
				if (!r.OK()) {
					AppContext.showToastShort(r.getError_msg());
				} else {
					AppContext.showToast("取消成功");
					removeData(data);
					setInviteEnabled(true);
				}
			}

			@Override
			public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
				AppContext.showToast(TDevice.hasInternet() ? "取消失败，请稍后重试" : "没有可用的网络");
			}
		});
	}

	static class ViewHolder {
		@InjectView(R.id.av_tutor_user)
		FrescoImageView av_tutor_user;
		@InjectView(R.id.tv_tutor_user_name)
		TextView tv_tutor_user_name;
		@InjectView(R.id.tv_unset_tutor)
		TextView tv_unset_tutor;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
