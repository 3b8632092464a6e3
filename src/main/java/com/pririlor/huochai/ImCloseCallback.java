/*
 * Callback for the chat logout in AppContext.logout. It logs only when the call succeeded, meaning
 * the exception is null, and ignores failures.
 */
package com.pririlor.huochai;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.pririlor.huochai.util.TLog;

class ImCloseCallback extends AVIMClientCallback {

  final AppContext appContext;

  ImCloseCallback(AppContext appContext) {
    this.appContext = appContext;
  }

  @Override
  public void done(AVIMClient client, AVIMException e) {
    if (e == null) {
      TLog.logInfo("no_chat");
    }
  }
}
