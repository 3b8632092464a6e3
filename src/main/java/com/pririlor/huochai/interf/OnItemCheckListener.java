/*
 * Asked before a photo's check box changes; returning false keeps the photo as it was (e.g. when
 * the maximum is reached). position is the photo's place, selectedItemCount the count before.
 */
package com.pririlor.huochai.interf;

import com.pririlor.huochai.bean.Photo;

public interface OnItemCheckListener {

    boolean onItemCheck(int position, Photo photo, boolean isCheck, int selectedItemCount);
}
