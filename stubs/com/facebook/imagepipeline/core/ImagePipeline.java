/*
 * Stand-in for Fresco's com.facebook.imagepipeline.core.ImagePipeline: clearCaches (c) empties
 * Universal-Image-Loader's memory and disk caches, which hold the images the drawee stand-ins load.
 */
package com.facebook.imagepipeline.core;

import com.nostra13.universalimageloader.core.ImageLoader;

public class ImagePipeline {

    public void c() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
            ImageLoader.getInstance().clearDiskCache();
        }
    }
}
