/*
 * Round user avatar: a FrescoImageView (so layouts shared with Fresco cells bind) that shows its
 * picture clipped to a circle and loads the picture from a URL through Universal-Image-Loader; an
 * empty URL shows the default avatar.
 */
package com.pririlor.huochai.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import lib.lhh.fiv.library.FrescoImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pririlor.huochai.R;
import android.text.TextUtils;

public class AvatarView extends FrescoImageView {

    private final Path clipPath = new Path();

    public AvatarView(Context context) {
        super(context);
    }

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AvatarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAvatarUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            setImageResource(R.drawable.default_avatar);
            return;
        }
        ImageLoader.getInstance().displayImage(url, this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The clip is a circle inscribed in the view, e.g. 80x60 gives radius 30 at the centre.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clipPath.reset();
        clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
