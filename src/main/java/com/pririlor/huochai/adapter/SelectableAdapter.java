/*
 * Base RecyclerView adapter holding photo directories, the index of the directory currently shown
 * and a list of selected photos. selectPhoto toggles a photo in or out of that one list using
 * Photo equality, so isPhotoSelected, getSelectedCount and getSelectedPhotos all reflect the same
 * shared state.
 */
package com.pririlor.huochai.adapter;

import android.support.v7.widget.RecyclerView;

import com.pririlor.huochai.bean.Photo;
import com.pririlor.huochai.bean.PhotoDirectory;
import com.pririlor.huochai.interf.Selectable;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<VH>
        implements Selectable {

    private static final String TAG = SelectableAdapter.class.getSimpleName();

    public int currentIndex = 0;
    protected List<PhotoDirectory> directories = new ArrayList<>();
    protected List<Photo> selectedPhotos = new ArrayList<>();

    public SelectableAdapter() {
    }

    @Override
    public boolean isPhotoSelected(Photo photo) {
        return getSelectedPhotos().contains(photo);
    }

    @Override
    public void selectPhoto(Photo photo) {
        // Toggle: selecting a photo already present removes it, so two calls with the same photo
        // leave the selection unchanged.
        if (selectedPhotos.contains(photo)) {
            selectedPhotos.remove(photo);
        } else {
            selectedPhotos.add(photo);
        }
    }

    @Override
    public void clearSelection() {
        selectedPhotos.clear();
    }

    @Override
    public int getSelectedCount() {
        return selectedPhotos.size();
    }


    public void setCurrentIndex(int index) {
        this.currentIndex = index;
    }

    /**
     * currentIndex must be a valid index into directories, since setCurrentIndex does no bounds
     * check.
     */
    public List<Photo> getCurrentPhotos() {
        return directories.get(currentIndex).getPhotos();
    }

    public List<String> getCurrentPaths() {
        List<Photo> photoList = getCurrentPhotos();
        List<String> pathList = new ArrayList<>(photoList.size());
        for (Photo photo : photoList) {
            pathList.add(photo.getPath());
        }

        return pathList;
    }

    @Override
    public List<Photo> getSelectedPhotos() {
        // Returns the field itself, so changes made by callers alter the selection directly.
        return selectedPhotos;
    }
}
