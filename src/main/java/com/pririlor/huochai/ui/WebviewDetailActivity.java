/*
 * Hosts an article detail screen that shows a WebviewDetailFragment when the intent's display type
 * is TYPE_WEBVIEW, with an operator toolbar, an emoji keyboard and a comment reply dialog.
 * initFragments builds or restoreFragments re-finds the fragments, and initData then wires the
 * toolbar so each action reports analytics and forwards to the content fragment held in the
 * inherited contentListener field. The reply dialog and the option bar are never changed directly:
 * their show and hide calls post messages to WebviewDetailHandler, which reads replyFragment and
 * optionBar back from this activity.
 */
package com.pririlor.huochai.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.view.View;
import android.widget.FrameLayout;

import com.nineoldandroids.view.ViewHelper;
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.R;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.emoji.KJEmojiFragment;
import com.pririlor.huochai.emoji.OnSendClickListener;
import com.pririlor.huochai.fragment.CommentReplyFragment;
import com.pririlor.huochai.fragment.OperatorFragment;
import com.pririlor.huochai.fragment.WebviewDetailFragment;

public class WebviewDetailActivity extends DetailActivity implements View.OnFocusChangeListener{

	public static final String ARTICLE_LIST_KEY =  "article_list";
	public static final String ARTICLE_POSITION_KEY = "article_position";
	public static final int TYPE_WEBVIEW = 31;
	/**
	 * These values must match the literal 1281 and 1282 cases in
	 * WebviewDetailHandler.handleMessage, which switches on the numbers rather than these
	 * constants.
	 */
	private static final  int MSG_SHOW_COMMENT_REPLY = 1281;
	private static final  int MSG_HIDE_COMMENT_REPLY = 1282;
	/**
	 * Created during field initialization on the main thread, so every message posted to it, from
	 * any thread, is handled on the main thread where the views and dialog may be touched.
	 */
	private Handler handler = new WebviewDetailHandler(this);

	private FrameLayout emojiKeyboardContainer;
	private FrameLayout detailEmojiKeyboardContainer;

	public CommentReplyFragment replyFragment;
	FrameLayout optionBar;

	@Override
	protected boolean isActionBarEnabled() {
		return false;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.activity_webview_detail;
	}

	@Override
	protected void restoreFragments() {
		// After recreation the FragmentManager already holds the toolbar and emoji fragments, so
		// they are looked up by container id instead of being created again; this happens only
		// when the restored content is a WebviewDetailFragment.
		super.restoreFragments();
		if(contentListener instanceof WebviewDetailFragment){
			operatorFragment = (OperatorFragment) getSupportFragmentManager().findFragmentById(R.id.emoji_keyboard);
			kjEmojiFragment = (KJEmojiFragment) getSupportFragmentManager().findFragmentById(R.id.fl_detail_emoji_keyboard);
		}
	}

	@Override
	protected void initFragments() {
		WebviewDetailFragment contentFragment = null;
		// Only display type 31 (TYPE_WEBVIEW) yields a content fragment; a missing extra gives 0,
		// leaving contentFragment null and selecting the no-op listener below.
		int type = getIntent().getIntExtra("BUNDLE_KEY_DISPLAY_TYPE",0);
		if(type == TYPE_WEBVIEW){
			contentFragment = new WebviewDetailFragment();
		}

		if(contentFragment != null){
			FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
			tx.replace(R.id.container, contentFragment);
			tx.commitAllowingStateLoss();
		}

		if(contentFragment != null && contentFragment instanceof OnSendClickListener){
			contentListener = (OnSendClickListener)contentFragment;
		}else{
			contentListener = new OnSendClickListener(){

				@Override
				public void onSend(Editable content) {
					// Do nothing.
				}

				@Override
				public void onTextCleared() {
					// Do nothing.
				}
				
			};
		}

		// The toolbar and emoji keyboard are attached only for a web view article, so every other
		// display type gets neither.
		if(contentListener instanceof WebviewDetailFragment){
			getSupportFragmentManager().beginTransaction().replace(R.id.emoji_keyboard,operatorFragment).commit();
			getSupportFragmentManager().beginTransaction().replace(R.id.fl_detail_emoji_keyboard,kjEmojiFragment).commit();
		}
		// A fresh reply dialog is made on each initialization, and again by each hide message.
		replyFragment = new CommentReplyFragment();
	}

	@Override
	public void initData() {
		emojiKeyboardContainer = (FrameLayout) findViewById(R.id.emoji_keyboard);
		detailEmojiKeyboardContainer = (FrameLayout) findViewById(R.id.fl_detail_emoji_keyboard);

		optionBar = (FrameLayout)findViewById(R.id.option);
		// initData dereferences operatorFragment, so the base class or restoreFragments must have
		// set it before this runs.
		operatorFragment.setActionClickListener(new OperatorFragment.OnActionClickListener(){
			private final Context context = WebviewDetailActivity.this;
			private final WebviewDetailActivity activity = WebviewDetailActivity.this;

			@Override
			public void onActionClick(OperatorFragment.ToolAction action) {
				// Each case first reports its own tag to MobclickAgent.c, and for share, comment
				// and reply also to HuochaiApi.sendStats under "detail"; the vote, share and
				// comment cases cast contentListener to WebviewDetailFragment, which holds only
				// when the display type was TYPE_WEBVIEW.
				switch(action) {
					case ACTION_UP:
						MobclickAgent.c(context, "upvote_in_detail");
						((WebviewDetailFragment)activity.contentListener).vote(true);
						break;
					case ACTION_DOWN:
						MobclickAgent.c(context, "downvote_in_detail");
						((WebviewDetailFragment)activity.contentListener).vote(false);
						break;
					case ACTION_SHARE:
						MobclickAgent.c(context, "share_article");
						HuochaiApi.sendStats("detail", "share", "", "");
						((WebviewDetailFragment)activity.contentListener).handleShare(null);
						break;
					case ACTION_VIEW_COMMENT:
						MobclickAgent.c(context, "comment_in_detail");
						HuochaiApi.sendStats("detail", "comment", "", "");
						((WebviewDetailFragment)activity.contentListener).showComments();
						break;
					case ACTION_REPLY:
						MobclickAgent.c(context, "write_comment_in_detail");
						HuochaiApi.sendStats("detail", "write_comment", "", "");
						// The reply dialog is not shown here but by the MSG_SHOW_COMMENT_REPLY
						// message this call queues.
						activity.releaseVelocityTracker();
						break;

					default:
						break;
				}
			}

		});

	}
	
	/**
	 * Queues MSG_SHOW_COMMENT_REPLY; the handler then sets the reply target from the intent's id
	 * extra and shows the dialog.
	 */
	public void releaseVelocityTracker(){
		handler.sendEmptyMessage(MSG_SHOW_COMMENT_REPLY);	
	}
	
	/**
	 * Queues MSG_HIDE_COMMENT_REPLY; the handler dismisses the reply dialog only while it is
	 * added.
	 */
	public void getAbsYVelocity(){
		handler.sendEmptyMessage(MSG_HIDE_COMMENT_REPLY);
	}
	
	@Override
	public void onTextCleared() {
		getAbsYVelocity();
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

	}

	/**
	 * Visibility changes go through the handler's messages 2 and 3, so these two methods can be
	 * called off the main thread.
	 */
	public void showOptionBar() {
		handler.sendEmptyMessage(2);
	}

	public void hideOptionBar() {
		handler.sendEmptyMessage(3);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		((WebviewDetailFragment)contentListener).onActivityResult(requestCode,resultCode,data);
		if(replyFragment != null){
			replyFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * The hide message is only queued, so the dialog is dismissed on a later main-thread pass,
	 * after finish() has been requested.
	 */
	public void dismissAndFinish() {
		getAbsYVelocity();
		finish();
	}

	public void setKeyboardTranslationY(int y){
		// Uses the container found in initData, so a call made before initData passes null.
		ViewHelper.setTranslationY(emojiKeyboardContainer, y);
	}

}
