/*
 * Takes the reply to the social sign-in that LoginActivity$8 sends: the loading dialog is hidden in
 * both cases; success finishes the login through the activity, failure shows a toast.
 */
package com.pririlor.huochai.ui;

import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.util.UIHelper;

class LoginActivity$8$1 implements UIHelper.BoolCallback {

    final LoginActivity$8 outer;

    LoginActivity$8$1(LoginActivity$8 outer) {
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
