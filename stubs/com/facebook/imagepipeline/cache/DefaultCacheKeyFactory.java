/*
 * Stand-in for Fresco's com.facebook.imagepipeline.cache.DefaultCacheKeyFactory: the key is the
 * request's source URI.
 */
package com.facebook.imagepipeline.cache;

import com.facebook.cache.common.CacheKey;
import com.facebook.imagepipeline.request.ImageRequest;

public class DefaultCacheKeyFactory {
    private static final DefaultCacheKeyFactory instance = new DefaultCacheKeyFactory();

    public static DefaultCacheKeyFactory getInstance() {
        return instance;
    }

    public CacheKey getEncodedCacheKey(ImageRequest request) {
        return new CacheKey(request.getSourceUri().toString());
    }
}
