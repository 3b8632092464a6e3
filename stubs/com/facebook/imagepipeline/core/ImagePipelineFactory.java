/*
 * Stand-in for Fresco's com.facebook.imagepipeline.core.ImagePipelineFactory, with the release
 * build's names: g = getMainDiskStorageCache, i = getSmallImageDiskStorageCache.
 */
package com.facebook.imagepipeline.core;

import com.facebook.cache.disk.DiskStorageCache;

public class ImagePipelineFactory {
    private static final ImagePipelineFactory instance = new ImagePipelineFactory();

    private final ImagePipeline imagePipeline = new ImagePipeline();
    private final DiskStorageCache mainDiskCache = new DiskStorageCache(true);
    private final DiskStorageCache smallImageDiskCache = new DiskStorageCache(false);

    /**
     * Returns the instance even before Fresco.initialize, unlike Fresco's factory, which fails its
     * null check then.
     */
    public static ImagePipelineFactory getInstance() {
        return instance;
    }

    public ImagePipeline getImagePipeline() {
        return imagePipeline;
    }

    public DiskStorageCache getMainDiskStorageCache() {
        return mainDiskCache;
    }

    public DiskStorageCache g() {
        return getMainDiskStorageCache();
    }

    public DiskStorageCache i() {
        return smallImageDiskCache;
    }
}
