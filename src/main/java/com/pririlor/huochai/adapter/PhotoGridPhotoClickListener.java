/*
 * Forwards a tap on a photo to the adapter's OnPhotoClickListener with the grid position, which
 * counts the camera cell at 0, and ignores the tap when no listener is set.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

class PhotoGridPhotoClickListener implements View.OnClickListener {
    final PhotoGridAdapter adapter;
    final int position;

    PhotoGridPhotoClickListener(PhotoGridAdapter adapter, int position) {
        super();
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if(this.adapter.photoClickListener != null) {
            this.adapter.photoClickListener.onPhotoClick(view, this.position);
        }
    }
}
