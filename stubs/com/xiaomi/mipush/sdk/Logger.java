/*
 * Stand-in for Xiaomi push's com.xiaomi.mipush.sdk.Logger: a (disablePushFileLog) turns off the
 * SDK's file log; this stand-in writes no log file anyway.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class Logger {
    public static void a(Context context) {
        // No push log file is ever written.
    }
}
