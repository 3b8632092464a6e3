/*
 * Callback for client operations that logs the exception under the IMexcept tag on failure and
 * does nothing on success.
 */
package com.pririlor.huochai;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.pririlor.huochai.util.TLog;

class ImErrorLogCallback extends AVIMClientCallback {
	private final AppContext appContext;

	ImErrorLogCallback(AppContext appcontext) {
		this.appContext = appcontext;
	}

	@Override
	public void done(AVIMClient client, AVIMException e) {
		if (e != null)
			TLog.logInfoWithTag("IMexcept", e.toString());
	}
}
