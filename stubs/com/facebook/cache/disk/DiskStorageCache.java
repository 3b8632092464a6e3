/*
 * Stand-in for Fresco's com.facebook.cache.disk.DiskStorageCache, answered from
 * Universal-Image-Loader's disk cache (which really holds the loaded images): getResource finds
 * an image's file, c (getSize) sums the cached bytes. The small-image cache has no UIL counterpart
 * and stays empty.
 */
package com.facebook.cache.disk;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.cache.common.CacheKey;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

public class DiskStorageCache {
    private final boolean backedByImageLoader;

    public DiskStorageCache(boolean backedByImageLoader) {
        this.backedByImageLoader = backedByImageLoader;
    }

    private static boolean ready() {
        return ImageLoader.getInstance().isInited();
    }

    public BinaryResource getResource(CacheKey key) {
        if (!backedByImageLoader || !ready()) {
            return null;
        }
        File file = ImageLoader.getInstance().getDiskCache().get(key.getUriString());
        return file != null && file.exists() ? new BinaryResource(file) : null;
    }

    public long c() {
        if (!backedByImageLoader || !ready()) {
            return 0;
        }
        long size = 0;
        File[] files = ImageLoader.getInstance().getDiskCache().getDirectory().listFiles();
        if (files != null) {
            for (File file : files) {
                size += file.length();
            }
        }
        return size;
    }
}
