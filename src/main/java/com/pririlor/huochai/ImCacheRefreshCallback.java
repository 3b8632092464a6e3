/*
 * Callback for client operations that logs a failure under the IMexcept tag and, only on success,
 * calls AVIMConversationCacheUtils.refreshCache with 0.
 */
package com.pririlor.huochai;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.pririlor.huochai.util.AVIMConversationCacheUtils;
import com.pririlor.huochai.util.TLog;

class ImCacheRefreshCallback extends AVIMClientCallback {
	private final AppContext appContext;

	ImCacheRefreshCallback(AppContext appcontext) {
		this.appContext = appcontext;
	}

	@Override
	public void done(AVIMClient client, AVIMException e) {
		if (e != null)
			TLog.logInfoWithTag("IMexcept", e.toString());
		else {
			AVIMConversationCacheUtils.refreshCache(0);
		}
		
		
	}
}
