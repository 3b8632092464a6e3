/*
 * Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent (the real SDK uploads device and
 * usage data to Umeng). Events and page/activity visits are dropped; nothing leaves the process.
 * The one-letter methods are the names the release build gave the calls: a(String)/b(String) page
 * start/end, b(Context)/a(Context) resume/pause (the app's onResume calls b and its onPause a with
 * their activity), c(Context, String) events, a(boolean) debug mode,
 * e(boolean) activity duration tracking.
 */
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    private static boolean debugMode;
    private static boolean activityDurationTrack = true;

    public static void onEvent(Context context, String eventId) {
    }

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }

    public static void a(String page) {
        onPageStart(page);
    }

    public static void b(String page) {
        onPageEnd(page);
    }

    public static void a(Context context) {
    }

    public static void b(Context context) {
    }

    public static void c(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void a(boolean enabled) {
        debugMode = enabled;
    }

    public static void e(boolean enabled) {
        activityDurationTrack = enabled;
    }
}
