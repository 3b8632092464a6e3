/*
 * Callback for the update check started in onCreate; on completion it only logs a fixed message
 * and takes no other action.
 */
package com.pririlor.huochai;

import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.pririlor.huochai.util.TLog;

class AutoUpdateCheckCallback implements UICheckUpdateCallback {

  final AppContext appContext;

  AutoUpdateCheckCallback(AppContext appContext) {
    this.appContext = appContext;
  }

  @Override
  public void onCheckComplete() {
    TLog.logInfo("autoUpdate");
  }
}
