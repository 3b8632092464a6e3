/*
 * The uncaught-exception handler AppContext installs at start-up: it logs the crash with its
 * thread and stack trace, then hands the exception on to the default handler that was in place
 * before, so the platform still ends the process as usual.
 */
package com.pririlor.huochai;

import android.content.Context;
import android.util.Log;

public class AppException implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "AppException";

    private final Thread.UncaughtExceptionHandler previousHandler;

    private AppException(Thread.UncaughtExceptionHandler previousHandler) {
        this.previousHandler = previousHandler;
    }

    /**
     * Captures the current default handler, so it must be called before the result is set as the
     * new default.
     */
    public static AppException getAppExceptionHandler(Context context) {
        return new AppException(Thread.getDefaultUncaughtExceptionHandler());
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(TAG, "uncaught exception in thread " + thread.getName(), ex);
        if (previousHandler != null) {
            previousHandler.uncaughtException(thread, ex);
        }
    }
}
