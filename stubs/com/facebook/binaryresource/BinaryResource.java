/*
 * Stand-in for Fresco's com.facebook.binaryresource.BinaryResource: a cached image file.
 */
package com.facebook.binaryresource;

import java.io.File;

public class BinaryResource {
    private final File file;

    public BinaryResource(File file) {
        this.file = file;
    }

    public long size() {
        return file.length();
    }
}
