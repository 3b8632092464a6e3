/*
 * The app's log helper: writes to the Android log under the tag "huochai" (or the caller's tag)
 * while enabled is true; AppContext switches it off for release runs.
 */
package com.pririlor.huochai.util;

import android.util.Log;

public class TLog {

    public static final String LOG_TAG = "huochai";
    public static boolean enabled = true;

    public static void logInfo(String msg) {
        logInfoWithTag(LOG_TAG, msg);
    }

    public static void logInfoWithTag(String tag, String msg) {
        if (enabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void debug(String msg) {
        if (enabled) {
            Log.d(LOG_TAG, String.valueOf(msg));
        }
    }

    public static void logMessage(String msg) {
        if (enabled) {
            Log.v(LOG_TAG, String.valueOf(msg));
        }
    }

    public static void logWarn(String msg) {
        if (enabled) {
            Log.w(LOG_TAG, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        if (enabled) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static void print(String msg) {
        if (enabled) {
            System.out.println(msg);
        }
    }
}
