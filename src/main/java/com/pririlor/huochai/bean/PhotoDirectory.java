/*
 * A folder (MediaStore bucket) of pictures for the photo picker: its name, cover picture and photos.
 */
package com.pririlor.huochai.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * photos starts empty and grows only through addPhoto or through the list getPhotos returns;
 * coverPath is set on its own and is not taken from photos.
 */
public class PhotoDirectory {

    private String id;
    private String name;
    private String coverPath;
    private List<Photo> photos = new ArrayList<Photo>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public List<Photo> getPhotos() {
        return photos;
    }

    /**
     * Adds without any check, so two calls with the same id store two Photo objects that compare
     * equal.
     */
    public void addPhoto(int id, String path) {
        photos.add(new Photo(id, path));
    }
}
