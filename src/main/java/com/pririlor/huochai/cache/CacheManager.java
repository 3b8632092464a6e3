/*
 * Object cache in the app's private files: each cached object is one file named after its key,
 * written with Java serialization. A cache is stale ("failure" / expired) 5 minutes after it was
 * written on Wi-Fi and 1 hour after on other networks.
 */
package com.pririlor.huochai.cache;

import android.content.Context;
import android.net.ConnectivityManager;

import com.pririlor.huochai.util.TDevice;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class CacheManager {

    private static final long WIFI_CACHE_TIME = 5 * 60 * 1000L;
    private static final long OTHER_CACHE_TIME = 60 * 60 * 1000L;

    private static File cacheFile(Context context, String key) {
        return context.getFileStreamPath(key.replace(File.separatorChar, '_'));
    }

    /** Writes obj under key; true when it was stored. */
    public static boolean saveObject(Context context, Serializable obj, String key) {
        if (key == null) {
            return false; // a list without a cache key caches nothing
        }
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(cacheFile(context, key)));
            out.writeObject(obj);
            out.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    /** The object stored under key, or null; a file of an older class version is removed. */
    public static Serializable readObject(Context context, String key) {
        if (!isExistDataCache(context, key)) {
            return null;
        }
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(cacheFile(context, key)));
            return (Serializable) in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof InvalidClassException) {
                cacheFile(context, key).delete();
            }
            return null;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (Exception ignored) {
            }
        }
    }

    public static boolean isExistDataCache(Context context, String key) {
        return context != null && key != null && cacheFile(context, key).exists();
    }

    /** True when the cache under key exists and is older than the current network allows. */
    public static boolean isCacheDataFailure(Context context, String key) {
        File data = cacheFile(context, key);
        if (!data.exists()) {
            return false;
        }
        long age = System.currentTimeMillis() - data.lastModified();
        return age > (TDevice.getNetworkType() == ConnectivityManager.TYPE_WIFI ? WIFI_CACHE_TIME : OTHER_CACHE_TIME);
    }

    public static void deleteCache(Context context, String key) {
        if (context != null) {
            cacheFile(context, key).delete();
        }
    }
}
