/*
 * Stand-in for Fresco's com.facebook.drawee.controller.AbstractDraweeController (the real pipeline
 * needs native code). Attached to a drawee view, it has Universal-Image-Loader load the image into
 * the view (keeping it in UIL's memory and disk caches) and tells its listener the outcome:
 * onFinalImageSet with the image size, or onFailure.
 */
package com.facebook.drawee.controller;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.imagepipeline.image.ImageInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class AbstractDraweeController implements DraweeController {
    private static int nextId;
    /** Like Fresco's pipeline, every image is kept in the memory and the disk cache. */
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder()
            .cacheInMemory(true).cacheOnDisk(true).build();

    private final String id;
    private final Uri uri;
    private final ControllerListener<? super ImageInfo> listener;

    public AbstractDraweeController(Uri uri, ControllerListener<? super ImageInfo> listener) {
        synchronized (AbstractDraweeController.class) {
            this.id = "controller_" + (nextId++);
        }
        this.uri = uri;
        this.listener = listener;
    }

    /** Starts loading the image into view; the listener hears the outcome on the main thread. */
    public void attach(ImageView view) {
        if (uri == null || !ImageLoader.getInstance().isInited()) {
            final Throwable error = new IllegalStateException(
                    uri == null ? "no image source" : "ImageLoader is not initialised");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onFailure(id, error);
                    }
                }
            });
            return;
        }
        ImageLoader.getInstance().displayImage(uri.toString(), view, OPTIONS, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View v, Bitmap bitmap) {
                if (listener != null) {
                    listener.onFinalImageSet(id,
                            bitmap == null ? null : new ImageInfo(bitmap.getWidth(), bitmap.getHeight()), null);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View v, FailReason reason) {
                if (listener != null) {
                    Throwable cause = reason == null ? null : reason.getCause();
                    listener.onFailure(id, cause != null ? cause
                            : new Exception("image load failed: " + (reason == null ? imageUri : reason.getType())));
                }
            }
        });
    }
}
