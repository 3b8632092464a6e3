/*
 * Stand-in for Tencent GDT's com.qq.e.ads.splash.SplashAD (vendor SDK, fetches ads from Tencent):
 * there is no ad to fetch, so the listener is told onNoAD on the main looper and the splash screen
 * moves on.
 */
package com.qq.e.ads.splash;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class SplashAD {
    /** The code reported with onNoAD: no ad is available. */
    public static final int NO_AD = 5004;

    public SplashAD(Activity activity, ViewGroup container, String appId, String posId,
            final SplashADListener listener, int fetchDelay) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onNoAD(NO_AD);
            }
        });
    }
}
