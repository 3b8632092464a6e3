/*
 * Final screen for publishing an image draft: the user picks a target group, a cover image, the
 * original-mode flag and an optional share channel, then submits. onCreateView binds views, reads
 * the draft and a preselected groupId from the arguments, sets up a result receiver and fetches
 * the group list to choose a default group. The group and cover choices come back through
 * onActivityResult under request codes 102 and 103. A cover change saves the draft to the local
 * database on a background task. publish hands the draft and groupId to a server task. When
 * onResult gets a positive postId, the draft is deleted locally and the article is opened.
 */
package com.pririlor.huochai.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.AppManager;
import com.pririlor.huochai.R;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseFragment;
import com.pririlor.huochai.bean.Draft;
import com.pririlor.huochai.bean.ForwardArticle;
import com.pririlor.huochai.bean.Group;
import com.pririlor.huochai.bean.SimpleBackPage;
import com.pririlor.huochai.db.DraftDatabase;
import com.pririlor.huochai.service.MyResultReceiver;
import com.pririlor.huochai.service.ServerTaskUtils;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.widget.RoundView;
import com.pririlor.huochai.widget.togglebutton.ToggleButton;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class PublishImageFragment extends BaseFragment implements MyResultReceiver.Receiver {
	@InjectView(R.id.publish_pic_group_iv)
	RoundView publish_group_pic;
	@InjectView(R.id.publish_pic_group_title_tv)
	TextView publish_group_title;
	@InjectView(R.id.publish_pic_group_rl)
	RelativeLayout publish_group_pic_rl;
	@InjectView(R.id.publish_pic_first_image_iv)
	SimpleDraweeView publish_first_image;
	@InjectView(R.id.publish_pic_first_image_rl)
	RelativeLayout publish_first_image_rl;
	@InjectView(R.id.share_wechat_circle)
	ImageView share_wechat_circle;
	@InjectView(R.id.share_wechat)
	ImageView share_wechat;
	@InjectView(R.id.share_qq)
	ImageView share_qq;
	@InjectView(R.id.share_weibo)
	ImageView share_weibo;
	@InjectView(R.id.btn_submit)
	Button btnSubmit;
	@InjectView(R.id.tb_original_mode)
	ToggleButton tbOriginalMode;
	/**
	 * Kept in step with groupId; 0 and null mean no group is selected.
	 */
	Group selectedGroup = null;
	int groupId = 0;
	/**
	 * Empty means no share channel is selected; otherwise it holds the name of the active share
	 * button.
	 */
	private String shareChannel = "";
	private Draft draft;
	private DraftDatabase draftDb;
	public MyResultReceiver resultReceiver;
	/**
	 * The save that is in flight; startSaveTask cancels any earlier one, and the task clears this
	 * field when it finishes.
	 */
	private SaveTask saveTask = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_publish_image,
				container, false);
		ButterKnife.inject(this, view);
		Bundle args = getArguments();
		// The draft has to be read before initViews, whose updateCover call reads and may save it.
		draft = (Draft) args.getSerializable("draft");
		initViews(view);
		draftDb = new DraftDatabase(getActivity());
		groupId = args.getInt("groupId", 0);
		// The Handler is bound to the looper of the thread running onCreateView; the receiver is
		// later passed to the publish task, and its results reach onResult.
		resultReceiver = new MyResultReceiver(new Handler());
		resultReceiver.setListener(this);
		loadGroupList();
		return view;
	}

	protected void loadGroupList() {
		HuochaiApi.getPostForm(new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					Gson gson = new Gson();
					String response = StringUtils.bytesToString(responseBody);
					TLog.logInfoWithTag("response", response);
					// Loading is dismissed before parsing, so the spinner goes away even if
					// parsing throws.
					dismissLoading();
					ForwardArticle resp = gson.fromJson(response,
							ForwardArticle.class);
					if (resp.getStatus() != 0) {
						AppContext.showToastShort("获得小组列表失败");
					} else {
						List<Group> groups = resp.getGroups();
						if (!groups.isEmpty()) {
							Group newSelectedGroup = null;
							// A preselected groupId wins when it is in the list; otherwise the
							// first group is used. For example, groupId 7 with no group 7 listed
							// becomes the first group's id.
							if (groupId != 0) {
								for (Group group : groups) {
									if (group.getId() == groupId) {
										newSelectedGroup = group;
										break;
									}
								}
							}
							if (newSelectedGroup == null) {
								newSelectedGroup = groups.get(0);
							}
							groupId = newSelectedGroup.getId();
							selectedGroup = newSelectedGroup;
							publish_group_pic.setAvatarUrl(newSelectedGroup
									.getAvatarUrl());
							publish_group_title.setText(newSelectedGroup
									.getTitle());
						} else {
							// With no groups to publish into, the avatar is hidden and the
							// selection is cleared to 0 and null.
							publish_group_title.setText("没有可发布的小组");
							publish_group_pic.setVisibility(View.GONE);
							groupId = 0;
							selectedGroup = null;
						}
					}
				} catch (Exception e) {
					// Parse errors are only logged, and onFailure does nothing, so the group
					// display stays as it was.
					TLog.logInfo(e.toString());
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

			}
		});
	}

	public void publish() {
		createProgressDialog(R.string.article_publishing);
		// Blocks repeated taps while publishing; this class never makes the button clickable
		// again.
		btnSubmit.setClickable(false);
		// Copies the global original-mode setting, which tbOriginalMode toggles, into the draft as
		// 1 or 0.
		if (AppContext.isOriginalMode()) {
			draft.setOriginal(1);
		} else {
			draft.setOriginal(0);
		}
		// The outcome comes back asynchronously through resultReceiver to onResult.
		ServerTaskUtils.publishArticle(getActivity(), draft, groupId, resultReceiver);
	}

	public void navigateToArticle(int id) {
		HuochaiApi.sendStats("publish_image", "to_article", "", "");
		// The local draft is removed once the post exists. The article then opens with the chosen
		// share channel, and the activities are unwound to the main screen.
		draftDb.deleteDraft(draft.getLocal_id());
		UIHelper.openWebviewDetailShare((Context) getActivity(), id, shareChannel);
		AppManager.getInstance().finishActivitiesToMain();
	}

	@Override
	public void initViews(View view) {
		publish_group_pic_rl.setOnClickListener(this);
		publish_first_image_rl.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		share_wechat_circle.setOnClickListener(this);
		share_wechat.setOnClickListener(this);
		share_qq.setOnClickListener(this);
		share_weibo.setOnClickListener(this);
		updateCover(null);
		if (AppContext.isOriginalMode()) {
			tbOriginalMode.setToggleOn();
		}
		tbOriginalMode
				.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
					@Override
					public void onToggle(boolean toggleOn) {
						AppContext.getInstance().toggleOriginalMode();
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.publish_pic_group_rl:
			// A positive post_id marks a draft that was already published, so its group is locked.
			if (draft.getPost_id() > 0) {
				AppContext.getInstance().showToast("已发布过的图文不能重新选择小组");
				HuochaiApi.sendStats("publish_image", "duplicated_draft", "", "");
			} else {
				HuochaiApi.sendStats("publish_image", "choose_group", "", "");
				Bundle args = new Bundle();
				// The chosen group is returned to onActivityResult with request code 102.
				args.putInt("BUNDLE_KEY_CATALOG", 2);
				args.putInt("groupId", groupId);
				UIHelper.startFragmentPageFromFragment(this,
						102,
						SimpleBackPage.GROUP_CHOOSE, args);
			}
			break;
		case R.id.publish_pic_first_image_rl:
			// The chosen image id is returned under request code 103 and becomes the cover through
			// updateCover.
			UIHelper.openFirstImageSelect(this, draft.getAllImageIds(),
					103);
			HuochaiApi.sendStats("publish_image", "choose_cover", "", "");
			break;
		case R.id.btn_submit:
			publish();
			HuochaiApi.sendStats("publish_image", "publish", "", "");
			break;
		case R.id.share_wechat_circle:
			// resetShareSelection deactivates every share button and clears shareChannel first, so
			// the tapped button becomes the single active channel, and its name is sent in the
			// stats.
			resetShareSelection();
			if (!share_wechat_circle.isActivated()) {
				share_wechat_circle.setActivated(true);
				shareChannel = "wechat_circle";
			}
			HuochaiApi.sendStats("publish_image", shareChannel, "", "");
			break;
		case R.id.share_wechat:
			resetShareSelection();
			if (!share_wechat.isActivated()) {
				share_wechat.setActivated(true);
				shareChannel = "wechat";
			}
			HuochaiApi.sendStats("publish_image", shareChannel, "", "");
			break;
		case R.id.share_qq:
			resetShareSelection();
			if (!share_qq.isActivated()) {
				share_qq.setActivated(true);
				shareChannel = "qq";
			}
			HuochaiApi.sendStats("publish_image", shareChannel, "", "");
			break;
		case R.id.share_weibo:
			resetShareSelection();
			if (!share_weibo.isActivated()) {
				share_weibo.setActivated(true);
				shareChannel = "weibo";
			}
			HuochaiApi.sendStats("publish_image", shareChannel, "", "");
			break;
		default:
			break;
		}
	}

	protected void resetShareSelection() {
		if (share_wechat_circle.isActivated()) {
			share_wechat_circle.setActivated(false);
		}
		if (share_wechat.isActivated()) {
			share_wechat.setActivated(false);
		}
		if (share_qq.isActivated()) {
			share_qq.setActivated(false);
		}
		if (share_weibo.isActivated()) {
			share_weibo.setActivated(false);
		}
		shareChannel = "";
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Canceled pickers change nothing.
		if (resultCode == Activity.RESULT_OK) {
			TLog.logInfo("requestCode " + requestCode);
			if (requestCode == 102) {
				// A Group is rebuilt from the id, avatar id and title extras only; its avatar URL
				// is then taken from that avatar id.
				groupId = data.getIntExtra("groupId", 0);
				selectedGroup = new Group();
				selectedGroup.setId(groupId);
				String groupAvatar = data.getStringExtra("groupAvatar");
				selectedGroup.setAvatar_id(groupAvatar);

				String groupTitle = data.getStringExtra("groupTitle");
				selectedGroup.setTitle(groupTitle);
				publish_group_title.setText(selectedGroup.getTitle());
				publish_group_pic.setAvatarUrl(selectedGroup.getAvatarUrl());
			} else if (requestCode == 103) {
				updateCover(data.getStringExtra("image_id"));
			}
		}
	}

	private void updateCover(String cover_image_id) {
		// 如果没选择，默认选第一张
		if (cover_image_id == null
				&& StringUtils.isEmpty(draft.getFirst_image_id())) {
			List<String> picIds = draft.getAllImageIds();
			if (picIds.size() > 0) {
				cover_image_id = picIds.get(0);
			}
		}
		// Any cover that is set triggers a background save. The preview is always redrawn from the
		// draft's stored first image id.
		if (cover_image_id != null) {
			draft.setFirst_image_id(cover_image_id);
			startSaveTask();
		}
		publish_first_image.setController(UIHelper.loadQiniuImage(
				draft.getFirst_image_id(), "w100h100c"));
	}

	protected void saveDraft() {
		if (draft != null && draftDb != null) {
			// A positive local_id means the draft is already a database row and is updated;
			// otherwise it is inserted.
			if (draft.getLocal_id() > 0) {
				draftDb.updateDraft(draft);
			} else {
				draftDb.insertDraft(draft);
			}
		} else {
			TLog.logInfoWithTag("PublishImageFragment", "mDraft is null?"
					+ (draft == null) + " mDraftDb is null?" + (draftDb == null));
		}
	}

	protected void startSaveTask() {
		if (saveTask != null) {
			// The earlier save is cancelled with interruption. A new task is created each time,
			// because an AsyncTask instance can only be executed once.
			saveTask.cancel(true);
		}
		saveTask = new SaveTask();
		saveTask.execute();
	}

	/**
	 * Runs saveDraft off the UI thread and clears saveTask when done.
	 */
	class SaveTask extends AsyncTask<Void, Void, String> {
		protected String doSave(Void... arg0) {
			saveDraft();
			return null;
		}

		protected void onSaveDone(String result) {
			super.onPostExecute(result);
			saveTask = null;
		}

		@Override
		protected String doInBackground(Void... params) {
			return doSave(params);
		}

		@Override
		protected void onPostExecute(String result) {
			onSaveDone(result);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Paired with the matching analytics call in onPause, both using this fragment's name.
		MobclickAgent.a("PublishImageFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.b("PublishImageFragment");
	}

	@Override
	public void onResult(int resultCode, Bundle data) {
		// Loading is dismissed whatever the outcome, but only a positive postId moves on to the
		// article; otherwise the screen stays, with submit still disabled.
		dismissLoading();
		int postId = data.getInt("postId");
		if (postId > 0) {
			navigateToArticle(postId);
		}
		TLog.logInfoWithTag("received", "received result from postId=" + postId);
	}
}
