/*
 * Stand-in for Baidu's com.baidu.autoupdatesdk.BDAutoUpdateSDK (vendor jar, asks Baidu's servers):
 * the check finds no update, shows nothing and reports completion on the main looper.
 */
package com.baidu.autoupdatesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class BDAutoUpdateSDK {
    public static void uiUpdateAction(Context context, final UICheckUpdateCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onCheckComplete();
            }
        });
    }
}
