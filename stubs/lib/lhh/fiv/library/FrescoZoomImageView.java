/*
 * Stand-in for lib.lhh.fiv.library.FrescoZoomImageView (FrescoImageView library, not served): the
 * full-screen image of the image slider. It shows the image unzoomed; e() (clearZoom) puts the view
 * back to its unzoomed state and setOnDraweeClickListener receives the taps.
 */
package lib.lhh.fiv.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FrescoZoomImageView extends FrescoImageView {

    public FrescoZoomImageView(Context context) {
        super(context);
    }

    public FrescoZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrescoZoomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnDraweeClickListener(View.OnClickListener listener) {
        setOnClickListener(listener);
    }

    public void e() {
        setScaleX(1f);
        setScaleY(1f);
        setTranslationX(0f);
        setTranslationY(0f);
    }
}
