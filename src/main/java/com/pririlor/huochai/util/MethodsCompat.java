/*
 * Framework calls that differ between Android versions.
 */
package com.pririlor.huochai.util;

import android.content.Context;

import java.io.File;

public class MethodsCompat {

    /** The app's cache directory on external storage (null when that storage is unavailable). */
    public static File getExternalCacheDir(Context context) {
        return context.getExternalCacheDir();
    }
}
