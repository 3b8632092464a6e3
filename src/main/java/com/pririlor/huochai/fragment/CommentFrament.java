/*
 * Shows the comment list for one article inside DetailActivity, with a header built from the
 * Article passed in the launching intent, and sends new comments or replies typed into the
 * activity's emoji input fragment. Comment pages come from HuochaiApi or, only when the device is
 * offline, from a cache keyed by article id. A post is handed to ServerTaskUtils together with
 * resultReceiver; onResult then calls addComment, which puts the comment in the list, raises the
 * article's comment count, rewrites the cached article detail and broadcasts the change. The share
 * menu builds its title, URL and image from the same Article.
 */
package com.pririlor.huochai.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.adapter.CommentAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseActivity;
import com.pririlor.huochai.base.BaseRefreshListFragment;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.bean.ArticleDetail;
import com.pririlor.huochai.bean.Comment;
import com.pririlor.huochai.bean.CommentList;
import com.pririlor.huochai.bean.ListEntity;
import com.pririlor.huochai.cache.CacheManager;
import com.pririlor.huochai.emoji.InputHelper;
import com.pririlor.huochai.emoji.OnSendClickListener;
import com.pririlor.huochai.service.CommentTask;
import com.pririlor.huochai.service.MyResultReceiver;
import com.pririlor.huochai.service.ServerTaskUtils;
import com.pririlor.huochai.ui.DetailActivity;
import com.pririlor.huochai.ui.ShareDialog;
import com.pririlor.huochai.util.HTMLUtil;
import com.pririlor.huochai.util.StringConverter;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.util.URLsUtils;
import com.pririlor.huochai.widget.AvatarView;
import com.pririlor.huochai.widget.TweetTextView;

import java.io.InputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 评论
 */
public class CommentFrament extends BaseRefreshListFragment<Comment> implements
		OnSendClickListener, MyResultReceiver.Receiver {

	protected static final String TAG = CommentFrament.class.getSimpleName();

	/**
	 * Intent extra holding the article id; when it is absent, articleId stays 0.
	 */
	public static final String KEY_ID = "BUNDLE_KEY_ID";

	/**
	 * Request code that onActivityResult matches to accept a comment returned by another screen.
	 */
	private static final int REQUEST_CODE_REPLY = 0x10;

	private int articleId;
	private Article article;
	private static final String COMMENT_LIST_KEY = "comment_list";
	private DetailActivity detailActivity;
	
	/**
	 * Receives publish results from ServerTaskUtils and passes them to onResult; built in
	 * onCreateView.
	 */
	public MyResultReceiver resultReceiver;

	@Override
	protected ListBaseAdapter createAdapter() {
		return createCommentAdapter();
	}

	@Override
	public void initViews(View root) {
		// The header is built first, so it sits above the comment rows in the list.
		addArticleHeader();
		super.initViews(root);
		ButterKnife.inject(this, root);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// detailActivity and the receiver are set before the base view setup runs, because the
		// header code and onSend read detailActivity and its emoji fragment.
		detailActivity = (DetailActivity) getActivity();
		resultReceiver = new MyResultReceiver(new Handler());
		resultReceiver.setListener(this);

		detailActivity.kjEmojiFragment.setCatalog(articleId);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Comments load only when a refresh is requested, never automatically when the fragment is
	 * shown.
	 */
	protected boolean isAutoRefresh() {
		//评论刷新不能自动刷新
		return false;
	}
	
	/**
	 * Inflates the article summary header and adds it to the list; if article is null, the header
	 * is still added but left unfilled.
	 */
	private void addArticleHeader() {
		LayoutInflater inflater = LayoutInflater.from(detailActivity);
		View view = inflater.inflate(R.layout.article_comment_header, null);
		TextView title = (TextView) view.findViewById(R.id.article_publish_title_tv);
		TextView author = (TextView) view.findViewById(R.id.article_publish_author_tv);
		TweetTextView digest = (TweetTextView) view.findViewById(R.id.article_publish_digest_tv);
		TextView create_time = (TextView) view.findViewById(R.id.article_publish_time_tv);
		AvatarView avatar = (AvatarView) view.findViewById(R.id.article_publish_user_av);
		if (article != null) {
			title.setText(article.getTitle());
			if (article.getCreator() != null) {
				author.setText(article.getCreator().getUsername());
			}
			String source = article.getDigest();
			if (!StringUtils.isEmpty(source)) {
				// The digest is turned into HTML, then into spans, then back to plain text, where
				// displayEmoji swaps emoji codes for images.
				String blockquoteStyle = HTMLUtil.formatHtml(source, "http://www.app.example");
				String effect = TweetTextView.formatContent(blockquoteStyle);
				Spanned obj = Html.fromHtml(effect);
				Spanned spanned = InputHelper.displayEmoji(getActivity().getResources(),
						obj.toString());
				digest.setText(spanned);
			} else {
				// With no digest, the whole recommendation block is hidden rather than shown
				// empty.
				view.findViewById(R.id.article_publish_tuijian_ll).setVisibility(View.GONE);
			}
			
			create_time.setText(StringUtils.friendlyTime(article.getCreate_time()));
			if (article.getCreator() != null
					&& !StringUtils.isEmpty(article.getCreator().getAvatar())) {
				avatar.setAvatarUrl(article.getCreator().getAvatar());
			}
		}
		
		// The fragment itself handles the author tap; see onClick.
		author.setOnClickListener(this);
		
		ListView listview = mListView.getRefreshableView();
		listview.addHeaderView(view);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getActivity().getIntent().getExtras();
		if (extras != null) {
			articleId = extras.getInt(KEY_ID, 0);
			// The article may be missing from the extras; onSend then returns without posting.
			article = (Article) extras.getSerializable("article");
		}
		setHasOptionsMenu(true);
		// 发评论
		BaseActivity actionBar = (BaseActivity) getActivity();
		actionBar.setTitleResource(R.string.post_answer);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.a("CommentFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.b("CommentFragment");
	}

	@Override
	protected long getCacheExpiryTime() {
		// Cached comments expire after 10, far sooner than the 1800 used by the discovery list,
		// using the base class's time unit.
		return 10;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_REPLY && resultCode == Activity.RESULT_OK) {
			Comment c = (Comment) data.getSerializableExtra("bundle_key_comment");
			if (c != null) {
				// A comment returned by the reply screen goes to the top of the list.
				mAdapter.insertData(0, c);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 创建评论Adapter,默认为CommentAdapter
	 */
	protected CommentAdapter createCommentAdapter() {
		return new CommentAdapter();
	}

	@Override
	protected String getCacheKeyPrefix() {
		// Each article gets its own cache entry, for example "comment_list_15" for article 15.
		return COMMENT_LIST_KEY + "_" + articleId;
	}

	@Override
	protected ListEntity<Comment> parseStream(InputStream is) throws Exception {
		CommentList list = null;
		String response;
		try {
			response = StringUtils.streamToString(is);
			TLog.logInfoWithTag("response", response);
			GsonBuilder gsonb = new GsonBuilder();
			// StringConverter decides how every String field in the JSON is read.
			gsonb.registerTypeAdapter(String.class, new StringConverter());
			Gson mGson = gsonb.create();
			list = mGson.fromJson(response, CommentList.class);
		} catch (Exception e) {
			TLog.logInfoWithTag("except", e.toString());
			// The error is logged and then rethrown, so the base class sees the failure.
			throw e;
		}
		return list;
	}

	@Override
	protected ListEntity<Comment> parseCache(Serializable data) {
		return (CommentList) data;
	}

	@Override
	protected void loadFromNetwork() {
		HuochaiApi.getPostComments(articleId, mCurrentPage, responseHandler);
	}

	@Override
	protected boolean shouldUseCache(boolean loadFromCache) {
		// Cached data is used only when there is no network connection; online, every load goes to
		// the server.
		return TDevice.hasInternet() ? false : true;
	}

	@Override
	public void onSend(Editable text) {
		if (!TDevice.hasInternet()) {
			AppContext.showToast(R.string.tip_network_error);
			return;
		}
		if (TextUtils.isEmpty(text)) {
			AppContext.showToast(R.string.tip_comment_content_empty);
			return;
		}
		if (!AppContext.getInstance().isLoggedIn()) {
			UIHelper.showLogin(getActivity());
			return;
		}
		if(article == null) {
			return;
		}
		if(detailActivity.kjEmojiFragment.getInputText().getTag() != null) {
			replyToComment((Comment)detailActivity.kjEmojiFragment.getInputText().getTag(), text.toString());
		}else{
			publishComment(text.toString());
		}
	}
	
	/**
	 * Updates only an existing cached detail entry, for example "article_detail_15"; if nothing is
	 * cached, nothing is written. The read happens on the calling thread and the write in
	 * SaveCacheTask.
	 */
	protected void cacheArticleDetail(Article article) {
		String cacheKey = "article_detail_" + article.getId();
		ArticleDetail detail_temp = (ArticleDetail) CacheManager.readObject(
				getActivity(), cacheKey);
		if(detail_temp != null) {
			detail_temp.setPost(article);
			new SaveCacheTask(getActivity(), detail_temp, cacheKey).execute();
		}
	}

	/**
	 * Lowers the article's comment count by one and rewrites its cached detail.
	 */
	public void decrementCommentsNum() {
		article.setComments_num(article.getComments_num() - 1);
		cacheArticleDetail(article);
	}

	private void publishComment(String content) {
		// The progress dialog stays up until onResult or addComment dismisses it.
		createProgressDialog(R.string.comment_publishing);

		CommentTask task = new CommentTask();
		task.setContent(content);
		task.setPostId(articleId);
		task.setUserId(AppContext.getInstance().getUserId());
		ServerTaskUtils.publishComment(getActivity(), task, resultReceiver);
	}

	/**
	 * Puts a published comment into the list. A top-level comment goes to position 0. A reply is
	 * added under the top-level comment that holds its target: if reply_to_id 42 is a child of
	 * top-level comment 7, the reply is appended to 7's children and takes 42's creator as
	 * reply_to_creator. If 42 is itself top-level, the reply is appended there and
	 * reply_to_creator is left unchanged. If no comment matches, the list is unchanged.
	 */
	public void addComment(Comment comment) {
		dismissLoading();
		List<Comment> newComments = new ArrayList<Comment>();
		newComments.add(comment);
		if (comment.getReply_to_id() > 0) {
			// 回复挂到被回复评论所在的顶层评论下
			boolean found = false;
			for (Comment c : mAdapter.dataList) {
				if (c.getId() == comment.getReply_to_id()) {
					if (c.getChildrens() == null) {
						c.setChildrens(new ArrayList<Comment>());
					}
					c.getChildrens().add(comment);
					found = true;
					// found breaks the outer loop once the inner child search succeeds.
					break;
				} else {
					List<Comment> childrens = c.getChildrens();
					if (childrens != null) {
						for (Comment child : childrens) {
							if (child.getId() == comment.getReply_to_id()) {
								comment.setReply_to_creator(child.getCreator());
								c.getChildrens().add(comment);
								found = true;
								break;
							}
						}
					}
				}
				if (found) {
					break;
				}
			}
		} else {
			mAdapter.insertAllData(0, newComments);
		}
		mAdapter.notifyDataSetChanged();

		// After insertion the input is cleared, the article's count and cache are updated, and a
		// broadcast carries the article id to other screens.
		detailActivity.kjEmojiFragment.resetInput();
		AppContext.getInstance().clearRecentComments();
		article.addCommentsNum();
		article.setUserChange(true);
		cacheArticleDetail(article);

		UIHelper.broadcastPost("inner.post_comment", articleId);
	}

	/**
	 * 接收回复结果
	 */
	@Override
	public void onResult(final int resultCode, Bundle resultData) {
		// A nonzero "id" in the result means the server accepted the comment, which arrives under
		// "comment"; zero only closes the progress dialog.
		if(resultData.getInt("id")!= 0){
			Comment c = (Comment) resultData.getSerializable("comment");
			addComment(c);
		}else{
			dismissLoading();
		}
		
		TLog.logInfoWithTag("recieved", "received result from Service="+resultData.getInt("id"));
	}

	/**
	 * Unlike publishComment, sets the id of the replied-to comment instead of the post id.
	 */
	private void replyToComment(Comment comment, String content) {
		createProgressDialog(R.string.comment_publishing);
		if (!AppContext.getInstance().isLoggedIn()) {
			UIHelper.showLogin(getActivity());
			return;
		}
		CommentTask task = new CommentTask();
		task.setContent(content);
		TLog.logMessage("replyComment"+ comment.getId());
		task.setReplyId(comment.getId());
		task.setUserId(AppContext.getInstance().getUserId());
		ServerTaskUtils.publishComment(getActivity(), task, resultReceiver);
	}

	public void onLoadEmpty() {

	}

	@Override
	public void onTextCleared() {

	}

	/**
	 * Writes one object to CacheManager off the main thread, holding the Context only weakly so
	 * the task does not keep the activity alive.
	 */
	private class SaveCacheTask extends AsyncTask<Void, Void, Void> {
		private final WeakReference<Context> mContext;
		private final Serializable seri;
		private final String key;

		private SaveCacheTask(Context context, Serializable seri, String key) {
			mContext = new WeakReference<Context>(context);
			this.seri = seri;
			this.key = key;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// mContext.get() may return null if the Context has been collected; that value goes
			// straight to CacheManager.
			CacheManager.saveObject(mContext.get(), seri, key);
			return null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.article_publish_author_tv:
			// The profile opens only when the article carries creator details.
			if (article.getCreator() != null)
				UIHelper.openUserProfile(getActivity(), article.getCreator_id(),
						article.getCreator().getUsername());
			break;
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.comment_menu, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// A logged-out user is sent to login whatever item was chosen; the method always reports
		// the item as handled.
		if (!(AppContext.getInstance().isLoggedIn())) {
			UIHelper.showLogin(getActivity());
		} else {
			switch (item.getItemId()) {
			case R.id.comment_share:
				//分享
				ShareDialog shareDlg = new ShareDialog(getActivity());
				shareDlg.setCancelable(true);
				shareDlg.setCanceledOnTouchOutside(true);
				shareDlg.setTitle(R.string.share_to);
				shareDlg.setShareInfo(buildShareTitle(), buildShortShareTitle(), buildShareUrl(), buildShareImage(), 0, 0);
				shareDlg.show();
				break;
			}
		}
		return true;

	}
	
	private String buildShareTitle() {
		// Full share title: the article title followed by a fixed suffix.
		return String.format("%s - 精彩评论 － 示例", article.getTitle());
	}
	
	private String buildShortShareTitle() {
		// Short share title: the article title trimmed by StringUtils.cutString with bounds 0 and
		// 55, then the same suffix.
		return String.format("%s － 精彩评论 － 示例",
				StringUtils.cutString(0, 55, article.getTitle()));
	}
	
	private String buildShareUrl() {
		String url;
		// A logged-in user's id is added as share_uid, for example path
		// "/p/d/15/?comments=1&share_uid=3" for article 15 and user 3; otherwise the query has
		// only comments=1.
		if (AppContext.getInstance().isLoggedIn()) {
			url = String.format("%s/p/d/%s/?comments=1&share_uid=%s",
					"http://www.app.example", article.getId(), AppContext.getInstance().getUserId());
		} else {
			url = String.format("%s/p/d/%s/?comments=1", "http://www.app.example",
					article.getId());
		}
		
		return url;		
	}
	
	private String buildShareImage() {
		String image;
		// Uses the site logo when there is no article or it has no first image id; otherwise
		// builds the image URL from that id.
		if (article == null || TextUtils.isEmpty(article.getFirst_image_id())) {
			image = "http://www.app.example/static/img/logo.jpg";
		} else {
			image = String.format("%s", URLsUtils.getQiniuUrl(article
					.getFirst_image_id()));
		}
		return image;
	}

	public int getArticleId() {
		return articleId;
	}
}
