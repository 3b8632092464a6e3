/*
 * Log sink for the push SDK that writes messages to Logcat under the tag XIAOMI. The one-argument
 * a variant drops its input.
 */
package com.pririlor.huochai;

import android.util.Log;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

class MiPushLogger implements LoggerInterface {

  final AppContext appContext;

  MiPushLogger(AppContext appContext) {
    this.appContext = appContext;
  }

  @Override
  public void a(String content, Throwable t) {
    Log.d("XIAOMI", content, t);
  }

  @Override
  public void a(String content) {
  }

  @Override
  public void b(String content) {
    Log.d("XIAOMI", content);
  }
}
