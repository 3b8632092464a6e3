/*
 * A small disk cache bounded in bytes, used through DiskLruCacheUtil: each entry is a key with
 * valueCount files ("key.0", "key.1", ...) in one directory. An Editor writes new values to
 * temporary files that commit() moves in place; reading a value marks the entry as used; when the
 * directory grows beyond maxSize the least recently used entries are deleted. A cache opened with
 * another appVersion starts empty.
 */
package com.pririlor.huochai.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Scanner;

public class DiskLruCache {

    private static final String VERSION_FILE = "cache.version";

    private final File directory;
    private final int valueCount;
    private final long maxSize;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        File version = new File(directory, VERSION_FILE);
        String stored = null;
        if (version.exists()) {
            Scanner scanner = new Scanner(version, "UTF-8");
            stored = scanner.hasNextLine() ? scanner.nextLine() : null;
            scanner.close();
        }
        if (!String.valueOf(appVersion).equals(stored)) {
            DataCleanManager.cleanDirectory(directory);
            FileWriter writer = new FileWriter(version);
            writer.write(String.valueOf(appVersion));
            writer.close();
        }
        return new DiskLruCache(directory, valueCount, maxSize);
    }

    public Editor edit(String key) {
        return new Editor(key);
    }

    private File cleanFile(String key, int index) {
        return new File(directory, key + "." + index);
    }

    private File dirtyFile(String key, int index) {
        return new File(directory, key + "." + index + ".tmp");
    }

    /** Deletes least recently used entries until the values take at most maxSize bytes. */
    private void trimToSize() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File f : files) {
            size += f.length();
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return a.lastModified() < b.lastModified() ? -1 : (a.lastModified() == b.lastModified() ? 0 : 1);
            }
        });
        for (int i = 0; i < files.length && size > maxSize; i++) {
            if (!files[i].getName().equals(VERSION_FILE)) {
                size -= files[i].length();
                files[i].delete();
            }
        }
    }

    /** Edits the values of one entry. */
    public final class Editor {
        private final String key;

        private Editor(String key) {
            this.key = key;
        }

        /** The last committed value at index; FileNotFoundException when there is none. */
        public InputStream newInputStream(int index) throws IOException {
            File file = cleanFile(key, index);
            file.setLastModified(System.currentTimeMillis());
            return new FileInputStream(file);
        }

        /** A stream for the new value at index; it takes effect on commit(). */
        public OutputStream newOutputStream(int index) throws IOException {
            return new FileOutputStream(dirtyFile(key, index));
        }

        /** Moves the values written since edit() in place and trims the cache. */
        public void commit() throws IOException {
            for (int i = 0; i < valueCount; i++) {
                File dirty = dirtyFile(key, i);
                if (dirty.exists()) {
                    File clean = cleanFile(key, i);
                    clean.delete();
                    if (!dirty.renameTo(clean)) {
                        throw new IOException("cannot commit " + clean);
                    }
                    clean.setLastModified(System.currentTimeMillis());
                }
            }
            trimToSize();
        }
    }
}
