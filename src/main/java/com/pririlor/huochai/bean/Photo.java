/*
 * A picture on the device as the photo picker lists it: its media id and file path. Two photos
 * with the same id are the same photo (selection lists compare them).
 */
package com.pririlor.huochai.bean;

public class Photo {

    private int id;
    private String path;

    public Photo(int id, String path) {
        this.id = id;
        this.path = path;
    }

    public int getId() {
        return id;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Photo && ((Photo) o).id == id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}
