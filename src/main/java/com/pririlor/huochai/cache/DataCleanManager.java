/*
 * Clears what the app stored on the device: the internal cache, the databases, any given directory.
 */
package com.pririlor.huochai.cache;

import android.content.Context;

import java.io.File;

public class DataCleanManager {

    public static void cleanInternalCache(Context context) {
        cleanDirectory(context.getCacheDir());
    }

    public static void cleanDatabases(Context context) {
        cleanDirectory(new File(context.getApplicationInfo().dataDir, "databases"));
    }

    /** Deletes everything inside directory (the directory itself stays); null or missing is a no-op. */
    public static void cleanDirectory(File directory) {
        File[] files = directory == null ? null : directory.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                cleanDirectory(file);
            }
            file.delete();
        }
    }
}
