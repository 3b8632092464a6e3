/*
 * Forwards a click on the camera cell to the adapter's camera listener, and does nothing when none
 * is set.
 */
package com.pririlor.huochai.adapter;

import android.view.View;

class PhotoGridCameraClickListener implements View.OnClickListener {
    final PhotoGridAdapter adapter;

    PhotoGridCameraClickListener(PhotoGridAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        if(this.adapter.cameraClickListener != null) {
            this.adapter.cameraClickListener.onClick(view);
        }
    }
}
