/*
 * Builds the app's user-agent string (app name, version, Android release, device model), used by
 * the API client and by the WebViews (UIHelper.configureWebView*), which append it to their own.
 */
package com.pririlor.huochai.api;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

public class ApiClientHelper {

    public static String getUserAgent(Context context) {
        String version = "";
        int code = 0;
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            version = info.versionName;
            code = info.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        StringBuilder ua = new StringBuilder("Huochai.Android");
        ua.append('/').append(version).append('_').append(code);
        ua.append("/Android/").append(Build.VERSION.RELEASE);
        ua.append('/').append(Build.MODEL);
        return ua.toString();
    }

    /** The WebView's own user agent with the app's appended. */
    public static String getUserAgent(String webViewAgent) {
        return webViewAgent + " " + getUserAgent(com.pririlor.huochai.AppContext.getInstance());
    }
}
