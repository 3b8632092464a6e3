/*
 * Stand-in for Umeng social's com.umeng.socialize.controller.UMSocialService (sign-in and sharing go
 * through Umeng and the platforms' apps, none of which exist here). Every request reports, on the
 * main looper through the listener passed in, that nothing was done: sign-in is cancelled, the
 * profile lookup and the share end with the cancel status (not 200). c is getConfig.
 */
package com.umeng.socialize.controller;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.UMImage;

public class UMSocialService {
    /** Umeng's status for a cancelled request (success is 200). */
    public static final int STATUS_CANCELLED = 40000;

    private final SocializeConfig config = new SocializeConfig();
    private String shareContent;
    private UMImage shareMedia;

    public SocializeConfig c() {
        return config;
    }

    public void setShareContent(String content) {
        shareContent = content;
    }

    public void setShareMedia(UMImage media) {
        shareMedia = media;
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform,
            final SocializeListeners.UMAuthListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onStart(platform);
                listener.onCancel(platform);
            }
        });
    }

    public void getPlatformInfo(Context context, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.b();
                listener.a(STATUS_CANCELLED, null);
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
                listener.onComplete(platform, STATUS_CANCELLED, new SocializeEntity());
            }
        });
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
