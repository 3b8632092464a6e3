/*
 * Handles the logout response: it parses the body into a Result, and on success clears the login,
 * opens the login screen and closes this screen and MainActivity. On an error result it shows the
 * server's message. The progress dialog is dismissed on every path.
 */
package com.pririlor.huochai.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.AppManager;
import com.pririlor.huochai.bean.Result;
import com.pririlor.huochai.ui.MainActivity;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.UIHelper;

import cz.msebera.android.httpclient.Header;

class LogoutResponseHandler extends AsyncHttpResponseHandler {
    final SettingFragment fragment;

    LogoutResponseHandler(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String json = StringUtils.bytesToString(responseBody);
            TLog.logInfoWithTag("repsonse", json);
            Result result = new Gson().fromJson(json, Result.class);
            // Only an OK result clears the stored login. A non-OK result leaves the user logged in
            // and shows the server's error text.
            if (result.OK()) {
                AppContext.getInstance().logout();
                AppContext.showToast("退出成功");
                UIHelper.showLogin(this.fragment.getActivity());
                this.fragment.getActivity().finish();
                AppManager.getInstance().finishActivityOfClass(MainActivity.class);
            } else {
                AppContext.showToast(result.getError_msg());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parsing or navigation errors go to the same failure path that a network error uses.
            onFailure(statusCode, headers, responseBody, e);
        } finally {
            // Runs whether parsing succeeds or throws, so the progress dialog never stays open on
            // this path.
            this.fragment.dismissLoading();
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        AppContext.showToast("数据出错!退出登录失败~");
        this.fragment.dismissLoading();
    }
}
