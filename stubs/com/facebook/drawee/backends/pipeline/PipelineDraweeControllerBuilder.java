/*
 * Stand-in for Fresco's com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder.
 */
package com.facebook.drawee.backends.pipeline;

import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;

public class PipelineDraweeControllerBuilder {
    private ImageRequest imageRequest;
    private ControllerListener<? super ImageInfo> controllerListener;
    private boolean autoPlayAnimations;

    public PipelineDraweeControllerBuilder setImageRequest(ImageRequest request) {
        imageRequest = request;
        return this;
    }

    public PipelineDraweeControllerBuilder setControllerListener(ControllerListener<? super ImageInfo> listener) {
        controllerListener = listener;
        return this;
    }

    /** Animated images are shown by their first frame (Universal-Image-Loader decodes stills). */
    public PipelineDraweeControllerBuilder setAutoPlayAnimations(boolean autoPlay) {
        // The flag is stored but build never passes it on, unlike Fresco's builder, which plays
        // animations when it is true.
        autoPlayAnimations = autoPlay;
        return this;
    }

    public AbstractDraweeController build() {
        return new AbstractDraweeController(imageRequest == null ? null : imageRequest.getSourceUri(),
                controllerListener);
    }
}
