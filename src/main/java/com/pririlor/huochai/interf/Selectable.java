/*
 * The selection of the photo picker: which photos are chosen, toggling one, clearing all.
 */
package com.pririlor.huochai.interf;

import com.pririlor.huochai.bean.Photo;

import java.util.List;

public interface Selectable {

    boolean isPhotoSelected(Photo photo);

    void selectPhoto(Photo photo);

    void clearSelection();

    int getSelectedCount();

    List<Photo> getSelectedPhotos();
}
