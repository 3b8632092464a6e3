/*
 * Stand-in for Umeng social's com.umeng.socialize.controller.UMSocialService (sign-in and sharing go
 * through Umeng and the platforms' apps, none of which exist here). Each request reports, on the
 * main looper through the listener passed in, what the platform reports once the user agrees; no
 * OAuth takes place. This device has one stand-in account per platform: sign-in completes with a
 * fresh access token and that account's id, the profile lookup answers 200 with the fields the
 * platform gives (Weibo, WeChat, QQ), and the share is reported done (200). c is getConfig.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMSocialService {
    private final SocializeConfig config = new SocializeConfig();
    private String shareContent;
    private UMImage shareMedia;
    /** The access token of the last sign-in with each platform. */
    private final Map<SHARE_MEDIA, String> tokens = new EnumMap<SHARE_MEDIA, String>(SHARE_MEDIA.class);

    public SocializeConfig c() {
        return config;
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setShareMedia(UMImage media) {
        shareMedia = media;
    }

    /** The id of this device's stand-in account on the platform (Weibo uid, QQ openid, WeChat unionid). */
    private static String account(SHARE_MEDIA platform) {
        return "device-" + platform.name().toLowerCase();
    }

    /** WeChat gives each app its own openid beside the account's unionid. */
    private static String openId(SHARE_MEDIA platform) {
        return platform == SHARE_MEDIA.WEIXIN ? account(platform) + "-app" : account(platform);
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform,
            final SocializeListeners.UMAuthListener listener) {
        final Bundle value = new Bundle();
        tokens.put(platform, UUID.randomUUID().toString());
        value.putString("access_token", tokens.get(platform));
        value.putString("expires_in", "7776000");
        if (platform == SHARE_MEDIA.SINA) {
            value.putString("uid", account(platform));
        } else {
            value.putString("openid", openId(platform));
        }
        if (platform == SHARE_MEDIA.WEIXIN) {
            value.putString("unionid", account(platform));
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onComplete(value, platform);
            }
        });
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
        final Map<String, Object> info = new HashMap<String, Object>();
        String name = platform == SHARE_MEDIA.SINA ? "微博用户" : platform == SHARE_MEDIA.WEIXIN ? "微信用户" : "QQ用户";
        if (platform == SHARE_MEDIA.WEIXIN) {
            info.put("unionid", account(platform));
            info.put("openid", openId(platform));
            info.put("nickname", name);
            info.put("headimgurl", "");
            info.put("sex", 1);
        } else {
            info.put("screen_name", name);
            info.put("profile_image_url", "");
            info.put("gender", platform == SHARE_MEDIA.QQ ? "男" : "1");
        }
        if (platform == SHARE_MEDIA.SINA) {
            info.put("access_token", tokens.get(platform));
            info.put("uid", account(platform));
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.b();
                listener.a(200, info);
            }
        });
    }

    public void postShare(Context context, final SHARE_MEDIA platform, final SocializeListeners.SnsPostListener listener) {
        if (listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onComplete(platform, 200, new SocializeEntity());
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
