/*
 * Stand-in for Fresco's com.facebook.drawee.controller.ControllerListener: told how a load ends.
 */
package com.facebook.drawee.controller;

import android.graphics.drawable.Animatable;

public interface ControllerListener<INFO> {
    void onIntermediateImageSet(String id, INFO imageInfo);

    void onFinalImageSet(String id, INFO imageInfo, Animatable animatable);

    void onFailure(String id, Throwable throwable);
}
