/*
 * Takes the reply to the social sign-in that SnsProfileListener sends: the loading dialog is hidden in
 * both cases; success finishes the login through the activity, failure shows a toast.
 */
package com.pririlor.huochai.ui;

import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.util.UIHelper;

class SnsLoginResultCallback implements UIHelper.BoolCallback {

    final SnsProfileListener outer;

    SnsLoginResultCallback(SnsProfileListener outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(boolean success) {
        outer.activity.hideLoading();
        if (success) {
            outer.activity.onLoginSuccess();
        } else {
            AppContext.showToast("登录失败");
        }
    }
}
