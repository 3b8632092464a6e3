/*
 * A tap on a photo of the picker grid (to preview it).
 */
package com.pririlor.huochai.interf;

import android.view.View;

public interface OnPhotoClickListener {

    void onPhotoClick(View view, int position);
}
