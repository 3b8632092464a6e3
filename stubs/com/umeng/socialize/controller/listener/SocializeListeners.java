/*
 * Stand-in for Umeng social's com.umeng.socialize.controller.listener.SocializeListeners: the
 * listener types of sign-in, profile lookup and sharing. UMDataListener keeps the release build's
 * names: b = onStart, a = onComplete(status, info).
 */
package com.umeng.socialize.controller.listener;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.exception.SocializeException;

import java.util.Map;

public class SocializeListeners {

    public interface UMAuthListener {
        void onStart(SHARE_MEDIA platform);

        void onComplete(Bundle value, SHARE_MEDIA platform);

        void onError(SocializeException e, SHARE_MEDIA platform);

        void onCancel(SHARE_MEDIA platform);
    }

    public interface UMDataListener {
        void b();

        void a(int status, Map<String, Object> info);
    }

    public interface SnsPostListener {
        void onStart();

        void onComplete(SHARE_MEDIA platform, int status, SocializeEntity entity);
    }
}
