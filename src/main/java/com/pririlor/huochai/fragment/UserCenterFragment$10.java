/*
 * Handles the response of a user-info HTTP request. It parses the JSON body into UserInfo, copies
 * the rank displays onto the user, saves the user in AppContext and has the fragment redraw. Any
 * exception while parsing or copying is routed to onFailure, whose only effect is hiding the
 * loading indicator.
 */
package com.pririlor.huochai.fragment;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.bean.UserInfo;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;

import cz.msebera.android.httpclient.Header;

class UserCenterFragment$10 extends AsyncHttpResponseHandler {
    final UserCenterFragment fragment;

    UserCenterFragment$10(UserCenterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
        try {
            String response = StringUtils.bytesToString(responseBody);
            TLog.logInfoWithTag("response", response);
            this.fragment.dismissLoading();
            Gson gson = new Gson();
            // The parsed objects are stored on the fragment before any check, so if a later step
            // throws, userInfo and user keep the partly used result.
            this.fragment.userInfo = gson.fromJson(response, UserInfo.class);
            this.fragment.user = this.fragment.userInfo.getUser_info();
            // When user_ranks is present, karma, fire and exchange_value must all be non-null too,
            // or the exception path runs.
            if(this.fragment.userInfo.getUser_ranks() != null) {
                this.fragment.user.setKarmaDispay(this.fragment.userInfo.getUser_ranks().getKarma().getDisplay());
                this.fragment.user.setFireDisplay(this.fragment.userInfo.getUser_ranks().getFire().getDisplay());
                this.fragment.user.setExchangeDisplay(this.fragment.userInfo.getUser_ranks().getExchange_value().getDisplay());
            }

            if(this.fragment.user != null) {
                AppContext.getInstance().saveUser(this.fragment.user);
                this.fragment.bindUserInfo();
            } else {
                this.onFailure(statusCode, headers, responseBody, new Throwable());
            }
        } catch (Exception e) {
            // On this path dismissLoading runs a second time, since it was already called before
            // parsing.
            this.onFailure(statusCode, headers, responseBody, e);
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        this.fragment.dismissLoading();
    }
}
