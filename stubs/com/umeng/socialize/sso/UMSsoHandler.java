/*
 * Stand-in for Umeng social's com.umeng.socialize.sso.UMSsoHandler: receives a platform app's
 * sign-in result (a = authorizeCallBack). SocializeConfig hands out none, so none is ever called.
 */
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {
    public abstract void a(int requestCode, int resultCode, Intent data);
}
