/*
 * Stand-in for Tencent Bugly's com.tencent.bugly.crashreport.CrashReport (native code, uploads to
 * Tencent). Crash reporting is off: the app's own uncaught-exception handler stays in place.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean debug) {
        // Deliberately leaves Thread's default uncaught-exception handler untouched.
    }
}
