/*
 * Toggles a photo's selection when its mark is tapped, letting the adapter's OnItemCheckListener
 * veto the change.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

import com.pririlor.huochai.bean.Photo;

class PhotoGridSelectClickListener implements View.OnClickListener {
    final PhotoGridAdapter adapter;
    final Photo photo;
    final int position;
    final PhotoGridAdapter.PhotoViewHolder holder;

    PhotoGridSelectClickListener(PhotoGridAdapter adapter, Photo photo, int position, PhotoGridAdapter.PhotoViewHolder holder) {
        super();
        this.adapter = adapter;
        this.photo = photo;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The listener receives the state before the tap and the selected count before the change,
        // so it judges the change before it happens.
        boolean selected = this.adapter.isPhotoSelected(this.photo);
        // Without a listener the selection is always allowed to change
        boolean allowed = this.adapter.onItemCheckListener != null
                ? this.adapter.onItemCheckListener.onItemCheck(this.position, this.photo, selected, this.adapter.getSelectedPhotos().size())
                : true;
        if(allowed) {
            this.adapter.selectPhoto(this.photo);
            // The views are flipped directly rather than rebinding the cell, so they show the new
            // state at once.
            this.holder.selectedMark.setSelected(!selected);
            this.holder.photoImage.setSelected(!selected);
        }
    }
}
