/*
 * Stand-in for lib.lhh.fiv.library.FrescoImageView (FrescoImageView library, not served) on top of
 * the SimpleDraweeView stand-in. a(url) and a(url, placeholder) are the release build's names of the
 * library's loadView: the placeholder shows (none for 0) until the image from url has loaded; an
 * empty url leaves only the placeholder.
 */
package lib.lhh.fiv.library;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class FrescoImageView extends SimpleDraweeView {
    private ControllerListener<? super ImageInfo> controllerListener;
    private boolean tapToRetryEnabled;

    public FrescoImageView(Context context) {
        super(context);
    }

    public FrescoImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrescoImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void a(String url, int defaultResID) {
        if (defaultResID != 0) {
            setImageResource(defaultResID);
        } else {
            setImageDrawable(null);
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url)).build())
                .setControllerListener(controllerListener)
                .build());
    }

    public void a(String url) {
        a(url, 0);
    }

    /** The listener of the loads that follow. */
    public void setControllerListener(ControllerListener<? super ImageInfo> listener) {
        controllerListener = listener;
    }

    public void setTapToRetryEnabled(boolean enabled) {
        tapToRetryEnabled = enabled;
    }
}
