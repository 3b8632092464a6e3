/*
 * Stand-in for Umeng social's com.umeng.socialize.bean.SocializeConfig. No platform app takes part
 * in a sign-in here, so a (getSsoHandler) has no SSO handler for any request code.
 */
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {
    public UMSsoHandler a(int requestCode) {
        return null;
    }
}
