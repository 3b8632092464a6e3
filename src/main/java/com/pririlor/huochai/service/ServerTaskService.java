/*
 * Publishes comments, articles and links in the background. onHandleIntent picks the action, and a
 * publish method stamps the task with a time-based id, adds a prefixed token to pendingTasks and
 * starts the HuochaiApi call with a handler on the main looper. Each handler parses the reply as a
 * Result, shows a toast, removes the token and reports to the intent's ResultReceiver. After each
 * call finishes, the service stops itself once no tokens remain.
 */
package com.pririlor.huochai.service;

import android.app.IntentService;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.api.OperationResponseHandler;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.bean.Draft;
import com.pririlor.huochai.bean.Result;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class ServerTaskService extends IntentService {
	private static final String TAG = "ServerTaskService";
	public static final String EXTRA_ADAPTER = "adapter";
	public static final String EXTRA_PUB_COMMENT_TASK = "BUNDLE_PUB_COMMENT_TASK";
	public static final String EXTRA_PUB_LINK_TASK = "BUNDLE_PUB_LINK_TASK";
	public static final String EXTRA_PUB_ARTICLE_TASK = "BUNDLE_PUB_ARTICLE_TASK";

	/** A list of the pending task ids, e.g. comment_2. */
	public static List<String> pendingTasks = Collections.synchronizedList(new ArrayList<String>());

	/** Intents started but not yet handled by onHandleIntent. */
	private final AtomicInteger queuedIntents = new AtomicInteger();

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		queuedIntents.incrementAndGet();
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Every handler's onFinish calls this, and stopSelf runs only when the list is empty and no
	 * started intent is still waiting. With two tasks in flight, the first to finish leaves the
	 * service running.
	 */
	private synchronized void stopIfIdle() {
		if ((pendingTasks == null || pendingTasks.size() == 0) && queuedIntents.get() == 0) {
			stopSelf();
		}
	}

	private synchronized void addPendingTask(String token) {
		pendingTasks.add(token);
	}

	/**
	 * Duplicate tokens are kept and remove drops only the first equal entry, so each add needs its
	 * own remove before the list can empty.
	 */
	private synchronized void removePendingTask(String token) {
		pendingTasks.remove(token);
	}
	
	public static final String ACTION_PUB_COMMENT = "com.pririlor.huochai.ACTION_PUB_COMMENT";
	public static final String ACTION_PUB_ARTICLE = "com.pririlor.huochai.ACTION_PUB_ARTICLE";
	public static final String ACTION_PUB_LINK = "com.pririlor.huochai.ACTION_PUB_LINK";

	private static final String COMMENT_PREFIX = "comment_";
	private static final String ARTICLE_PREFIX = "article_";
	private static final String LINK_PREFIX = "link_";

	/**
	 * Set from each intent's "receiver" extra; each handler keeps the value current when it is
	 * created, so it reports to the receiver of its own intent.
	 */
	ResultReceiver receiver;

	public ServerTaskService() {
		this("ServerTaskService");
	}

	public ServerTaskService(String name) {
		super(name);
	}

	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		String action = intent.getAction();
		 receiver = intent.getParcelableExtra("receiver");
		// Actions other than these three are ignored, and a missing task extra skips publishing.
		if (ACTION_PUB_COMMENT.equals(action)) {
			CommentTask task = intent.getParcelableExtra(EXTRA_PUB_COMMENT_TASK);
			if (task != null)
				publishComment(task);
		} else if (ACTION_PUB_ARTICLE.equals(action)) {
			Draft draft = (Draft) intent.getSerializableExtra(EXTRA_PUB_ARTICLE_TASK);
			// A missing groupId extra gives 0, which is passed on as the group.
			int groupId = intent.getIntExtra("groupId",0);
			TLog.logInfo("groupId "+groupId);
			TLog.logInfoWithTag("handle",draft != null ? draft.getTitle() : null);
			if (draft != null)
				publishArticle(draft,groupId);
		}else if (ACTION_PUB_LINK.equals(action)) {
			LinkTask task = intent.getParcelableExtra(EXTRA_PUB_LINK_TASK);
			int group_id = intent.getIntExtra("groupId",0);
			if (task != null)
				publishLink(task,group_id);
		}
		queuedIntents.decrementAndGet();
	}

	private void publishComment(CommentTask task) {
		// Casting the millisecond clock to int keeps its low 32 bits, so the id may be negative.
		// Two tasks stamped in the same millisecond get equal tokens.
		task.setId((int) System.currentTimeMillis());
		int id = task.getId();
		TLog.logInfo("comment id" + id);
		addPendingTask(COMMENT_PREFIX + id);
		// A positive replyId sends a reply to that comment. Zero or below adds a comment to
		// postId; for example, replyId 0 with postId 42 calls addComment(42, ...).
		if (task.getReplyId()>0) {
			HuochaiApi.replyComment(task.getReplyId(), task.getContent(), task.getAuthor(),
					new PublicCommentResponseHandler(getMainLooper(), task));
		} else {
			HuochaiApi.addComment(task.getPostId(), task.getContent(), task.getAuthor(),
					new PublicCommentResponseHandler(getMainLooper(), task));
		}
	}
	
	private void publishLink(LinkTask task, int groupId) {
		task.setId((int) System.currentTimeMillis());
		addPendingTask(LINK_PREFIX + task.getId());
		// The prefix goes to the handler as its second argument, so the handler can rebuild the
		// same token, link_ plus id, when removing it.
		HuochaiApi.submitSourcePost(task.getUrl(), groupId, task.getTitle(), task.getDescription(), task.getPosition(),
				new PublicLinkResponseHandler(getMainLooper(), task,LINK_PREFIX));
	}
	
	private void publishArticle(Draft draft,int group_id) {
		draft.setId((int) System.currentTimeMillis());
		addPendingTask(ARTICLE_PREFIX + draft.getId());
		HuochaiApi.publishPost(group_id, draft.getTitle(),draft.toHtml(),draft.getFirst_image_id(),
				draft.getPost_id(),draft,draft.getOriginal(),
				new PublicArticleResponseHandler(getMainLooper(), draft,ARTICLE_PREFIX));
	}

	class PublicCommentResponseHandler extends OperationResponseHandler {
		ResultReceiver receiver = ServerTaskService.this.receiver;

		/**
		 * The task must be the first extra argument, because the callbacks cast args[0] back to
		 * CommentTask.
		 */
		public PublicCommentResponseHandler(Looper looper, Object... ts) {
			super(looper, ts);
		}

		@Override
		public void onSuccess(int statusCode, ByteArrayInputStream content, Object... args) throws Exception {
			String response = StringUtils.streamToString(content);
			TLog.logInfoWithTag("response", response);
			Gson gson = new Gson();
			CommentTask task = (CommentTask) args[0];
			int id = task.getId();
			Result result = gson.fromJson(response, Result.class);
			if (result.OK()) {
				AppContext.showToast(R.string.comment_publish_success);
				removePendingTask(COMMENT_PREFIX + id);
				Bundle bundle = new Bundle();
				bundle.putInt("id",task.getId());
				bundle.putSerializable("comment", result.getComment());
				// Success sends code 0 with the local id and the server's comment, so the listener
				// can match the reply to the task it sent.
				receiver.send(0, bundle);
			} else {
				// A rejected reply goes through the same toast, code 1 report and token removal as
				// any other failure.
				onFailure(100, result.getError_msg(), args);
			}
		}

		@Override
		public void onFailure(int errorCode, String strMsg, Object... args) {
			CommentTask task = (CommentTask) args[0];
			int id = task.getId();
			// 100 marks a server-side rejection whose message is shown as is
			if (errorCode != 100)
				strMsg = getString(R.string.comment_publish_faile);			
			AppContext.showToast(strMsg);
			Bundle bundle = new Bundle();
			bundle.putInt("id",id);
			// Listeners tell failure from success by code 1 here versus code 0 in onSuccess, and
			// the id says which task it was.
			receiver.send(1, bundle);
			removePendingTask(COMMENT_PREFIX + id);
			task.setId(0);
		}

		@Override
		public void onFinish() {
			stopIfIdle();
		}
	}
	
	class PublicLinkResponseHandler extends OperationResponseHandler {
		ResultReceiver receiver = ServerTaskService.this.receiver;
		String prefix = null;
		public PublicLinkResponseHandler(Looper looper, Object... ts) {
			super(looper, ts);
			// Takes the token prefix from the second constructor argument; the first must be the
			// LinkTask.
			prefix= (String) ts[1];
		}

		@Override
		public void onSuccess(int statusCode, ByteArrayInputStream content, Object... args) throws Exception {
			LinkTask task = (LinkTask) args[0];
			String response = StringUtils.streamToString(content);
			TLog.logInfoWithTag("response", response);
			Gson gson = new Gson();
			Result result = gson.fromJson(response, Result.class);
			int id = task.getId();
			// post_id is read before OK is checked, but only the success path sends it, under the
			// key postId.
			int postId =result.getPost_id();
			if (result.OK()) {
				AppContext.showToast(result.getSuccess_msg());
				removePendingTask(prefix + id);
				Bundle bundle = new Bundle();
				bundle.putInt("postId", postId);
				receiver.send(0, bundle);
			} else {
				// A rejection is still reported with code 0, so listeners must look for the failed
				// key to tell it from success. onFailure then shows the error and drops the token.
				Bundle bundle = new Bundle();
				bundle.putInt("failed", 1);
				receiver.send(0, bundle);
				onFailure(100, result.getError_msg(), args);
			}
		}

		@Override
		public void onFailure(int errorCode, String strMsg, Object... args) {
			LinkTask task = (LinkTask) args[0];
			int id = task.getId();
			// This method sends nothing to the receiver; it only toasts the message and drops the
			// token.
			AppContext.showToast(strMsg);
			removePendingTask(prefix+id);
		}

		@Override
		public void onFinish() {
			stopIfIdle();
		}
	}
	
	class PublicArticleResponseHandler extends OperationResponseHandler {
		ResultReceiver receiver = ServerTaskService.this.receiver;
		String prefix = null;
		public PublicArticleResponseHandler(Looper looper, Object... ts) {
			super(looper, ts);
			// As in the link handler, the prefix comes from ts[1] and the Draft from the first
			// argument.
			prefix =(String) ts[1];
		}

		@Override
		public void onSuccess(int statusCode, ByteArrayInputStream content, Object... args) throws Exception {
			Draft draft = (Draft) args[0];
			String response = StringUtils.streamToString(content);
			TLog.logInfoWithTag("response", response);
			Gson gson = new Gson();
			Result result = gson.fromJson(response, Result.class);
			int id = draft.getId();
			int new_postId =result.getPost_id();
			if (result.OK()) {
				AppContext.showToast(result.getSuccess_msg());
				Bundle bundle = new Bundle();
				bundle.putInt("postId", new_postId);
				receiver.send(0, bundle);
				// Unlike the link handler, the token is removed only after postId has been sent.
				removePendingTask(prefix+id);
			} else {
				// Here onFailure runs before the failed report, the reverse of the link handler's
				// order; both report code 0.
				onFailure(100, result.getError_msg(), args);
				Bundle bundle = new Bundle();
				bundle.putInt("failed", 1);
				receiver.send(0, bundle);
			}
		}

		@Override
		public void onFailure(int errorCode, String strMsg, Object... args) {
			Draft draft = (Draft) args[0];
			int id = draft.getId();
			TLog.logInfo("failed "+id);
			AppContext.showToast(strMsg);
			removePendingTask(prefix+id);
		}

		@Override
		public void onFinish() {
			stopIfIdle();
		}
	}

	/**
	 * Posting again with the same notification_id replaces the earlier notification, and
	 * cancelNotification removes it by that id.
	 */
	private void showNotification(int notification_id, String ticker, String title, String text, boolean ongoing,
			boolean onlyAlertOnce) {
		Notification notify = new NotificationCompat.Builder(this).setTicker(ticker).setContentTitle(title)
				.setContentText(text).setAutoCancel(true).setOngoing(false)
				.setOnlyAlertOnce(true).setContentIntent(PendingIntent.getActivity(this, 0, new Intent(), 0))
				.setSmallIcon(R.drawable.ic_launcher).build();
		NotificationManagerCompat.from(this).notify(notification_id, notify);
	}

	private void cancelNotification(int notification_id) {
		NotificationManagerCompat.from(this).cancel(notification_id);
	}
}
