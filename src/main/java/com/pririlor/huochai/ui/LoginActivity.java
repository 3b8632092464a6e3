/*
 * The login screen UIHelper.showLogin opens: phone login opens the PHONE_LOGIN page, the Weibo,
 * WeChat and QQ buttons sign in through the Umeng social service, and the agreement link opens the
 * AGREEMENT page. A social sign-in first authorizes (which stores accessToken, expiresIn and
 * openId), then asks the platform for the profile through SnsProfileListener, which sends it to the
 * server with HuochaiApi.loginWithSns; SnsLoginResultCallback takes the reply.
 */
package com.pririlor.huochai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.UMSsoHandler;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.base.BaseActivity;
import com.pririlor.huochai.util.UIHelper;

public class LoginActivity extends BaseActivity {

    /**
     * Filled from the authorization result before the profile is asked for; SnsProfileListener reads
     * them: expiresIn for Weibo, accessToken for WeChat and QQ, openId for QQ.
     */
    String accessToken;
    String expiresIn;
    String openId;

    private UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.login");

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    @Override
    protected boolean isActionBarEnabled() {
        return false;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void initData() {
        findViewById(R.id.btn_phone_login).setOnClickListener(this);
        findViewById(R.id.btn_login_weibo).setOnClickListener(this);
        findViewById(R.id.btn_login_wechat).setOnClickListener(this);
        findViewById(R.id.btn_login_qq).setOnClickListener(this);
        findViewById(R.id.tv_agreement).setOnClickListener(this);
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_phone_login:
                MobclickAgent.onEvent(this, "login_mobile");
                UIHelper.openPhoneLogin(this);
                break;
            case R.id.btn_login_weibo:
                MobclickAgent.onEvent(this, "login_weibo");
                login(SHARE_MEDIA.SINA);
                break;
            case R.id.btn_login_wechat:
                MobclickAgent.onEvent(this, "login_wechat");
                login(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.btn_login_qq:
                MobclickAgent.onEvent(this, "login_qq");
                login(SHARE_MEDIA.QQ);
                break;
            case R.id.tv_agreement:
                UIHelper.openAgreement(this);
                break;
            default:
                break;
        }
    }

    /**
     * Authorizes with the platform; on success the profile request goes to SnsProfileListener, and
     * any other outcome only hides the loading dialog.
     */
    private void login(final SHARE_MEDIA platform) {
        showLoading();
        shareService.doOauthVerify(this, platform, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA media) {
                if (value == null) {
                    hideLoading();
                    AppContext.showToast("登录失败");
                    return;
                }
                accessToken = value.getString("access_token");
                expiresIn = value.getString("expires_in");
                openId = value.getString("openid");
                shareService.getPlatformInfo(LoginActivity.this, platform, new SnsProfileListener(LoginActivity.this, platform));
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA media) {
                hideLoading();
                AppContext.showToast("登录失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                hideLoading();
            }
        });
    }

    /**
     * Called by SnsLoginResultCallback once the server has accepted the sign-in.
     */
    void onLoginSuccess() {
        AppContext.showToast("登录成功");
        UIHelper.openSelectInterest(this);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        /** SSO授权回调 */
        UMSsoHandler ssoHandler = shareService.c().a(requestCode);
        if (ssoHandler != null) {
            ssoHandler.a(requestCode, resultCode, data);
        }
    }
}
