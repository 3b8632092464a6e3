/*
 * Stand-in for Fresco's com.facebook.drawee.backends.pipeline.Fresco (the real pipeline needs native
 * code that cannot load here). Images are loaded by Universal-Image-Loader, which the app sets up
 * itself; the release build's names are kept: c = getImagePipelineFactory, d = getImagePipeline.
 */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineFactory;

public class Fresco {

    public static void initialize(Context context) {
        // Nothing to set up: ImagePipelineFactory is ready and loading goes through
        // Universal-Image-Loader, which the application configures.
    }

    public static PipelineDraweeControllerBuilder newDraweeControllerBuilder() {
        return new PipelineDraweeControllerBuilder();
    }

    public static ImagePipelineFactory c() {
        return ImagePipelineFactory.getInstance();
    }

    public static ImagePipeline d() {
        return c().getImagePipeline();
    }
}
