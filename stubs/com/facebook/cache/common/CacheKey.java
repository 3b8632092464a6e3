/*
 * Stand-in for Fresco's com.facebook.cache.common.CacheKey: the key of an image in the caches, here
 * the image's source URI (the key Universal-Image-Loader's caches use).
 */
package com.facebook.cache.common;

public class CacheKey {
    private final String uri;

    public CacheKey(String uri) {
        this.uri = uri;
    }

    public String getUriString() {
        return uri;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof CacheKey && uri.equals(((CacheKey) o).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }

    @Override
    public String toString() {
        return uri;
    }
}
