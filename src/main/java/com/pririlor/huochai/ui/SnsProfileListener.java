/*
 * Builds an SnsUser from the profile map passed to a() for the SINA, WEIXIN or QQ platform fixed
 * at construction, then sends it with HuochaiApi.loginWithSns, using a handler from
 * UIHelper.newBoolResponseHandler that wraps SnsLoginResultCallback. A status other than 200, or a null
 * map, only hides the activity's loading indicator and sends nothing. Some fields come from the
 * map and others from values the activity stored earlier: expiresIn for SINA, accessToken for
 * WEIXIN and QQ, and openId for QQ. Those activity fields must therefore be set before a() runs.
 */
package com.pririlor.huochai.ui;

import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.bean.SnsUser;
import com.pririlor.huochai.util.UIHelper;

import java.util.Map;
import java.util.Set;

class SnsProfileListener implements SocializeListeners.UMDataListener {
    final LoginActivity activity;
    /**
     * Chooses which keys the map is read with. A platform other than the three handled leaves sns
     * with only its defaults.
     */
    final SHARE_MEDIA platform;

    SnsProfileListener(LoginActivity activity, SHARE_MEDIA share_media) {
        this.activity = activity;
        this.platform = share_media;
    }

    @Override
    public void a(int status, Map<String, Object> info) {
        if (status != 200 || info == null) {
            this.activity.hideLoading();
            return;
        }
        // Collects one key per line for the log. For example, keys access_token and uid give
        // "access_token\r\nuid\r\n" under tag sb.
        StringBuffer sb = new StringBuffer();
        Set<String> keys = info.keySet();
        SnsUser sns = new SnsUser();
        // only the keys are logged, the values include access tokens
        for (String key : keys) {
            sb.append(new StringBuilder()
                    .append(key)
                    .append("\r\n")
                    .toString());
        }
        Log.i("sb", sb.toString());
        if (this.platform == SHARE_MEDIA.SINA) {
            sns.setSnsType("weibo");
            sns.setToken(info.get("access_token").toString());
            sns.setUserIcon(info.get("profile_image_url").toString());
            sns.setUserName(info.get("screen_name").toString());
            sns.setUserNote(info.get("uid").toString());
            // expiresIn is a string on the activity and is parsed only when present, so a missing
            // value leaves the expiry unset. A non-numeric value throws NumberFormatException out
            // of this method.
            if (this.activity.expiresIn != null) {
                sns.setExpires(Long.parseLong(this.activity.expiresIn));
            }
            // Only the string "1" gives BOY. Every other value, "0" included, gives GIRL.
            if (info.get("gender").toString().equals("1")) {
                sns.setUserGender(SnsUser.Gender.BOY);
            } else {
                sns.setUserGender(SnsUser.Gender.GIRL);
            }
        } else if (this.platform == SHARE_MEDIA.WEIXIN) {
            sns.setSnsType("weixin");
            sns.setUnionId(info.get("unionid").toString());
            // For WEIXIN the token comes from the activity, not the map. unionid identifies the
            // account and openid goes into the note.
            sns.setToken(this.activity.accessToken);
            sns.setUserIcon(info.get("headimgurl").toString());
            sns.setUserName(info.get("nickname").toString());
            sns.setUserNote(info.get("openid").toString());
            if (info.get("sex").toString().equals("1")) {
                sns.setUserGender(SnsUser.Gender.BOY);
            } else {
                sns.setUserGender(SnsUser.Gender.GIRL);
            }
        } else if (this.platform == SHARE_MEDIA.QQ) {
            sns.setSnsType("qq");
            sns.setUserNote(this.activity.openId);
            sns.setToken(this.activity.accessToken);
            sns.setUserIcon(info.get("profile_image_url").toString());
            sns.setUserName(info.get("screen_name").toString());
            // QQ reports gender as text, so only 男 gives BOY and any other text gives GIRL.
            if (info.get("gender").toString().equals("男")) {
                sns.setUserGender(SnsUser.Gender.BOY);
            } else {
                sns.setUserGender(SnsUser.Gender.GIRL);
            }
        }
        HuochaiApi.loginWithSns(sns, UIHelper.newBoolResponseHandler(this.activity, new SnsLoginResultCallback(this)));
    }

    @Override
    public void b() {
    }
}
