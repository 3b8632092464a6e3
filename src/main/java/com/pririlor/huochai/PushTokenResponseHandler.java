/*
 * Response handler for the push-token registration in initMiPush. On success it decodes the body
 * with StringUtils.bytesToString and logs it under the tag "response". Failures are ignored, so a
 * rejected registration goes unreported.
 */
package com.pririlor.huochai;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;

import cz.msebera.android.httpclient.Header;

class PushTokenResponseHandler extends AsyncHttpResponseHandler {

  final AppContext appContext;

  PushTokenResponseHandler(AppContext appContext) {
    this.appContext = appContext;
  }

  @Override
  public void onSuccess(int statusCode, Header[] headers, byte[] body) {
    String response = StringUtils.bytesToString(body);
    TLog.logInfoWithTag("response", response);
  }

  @Override
  public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {

  }
}
