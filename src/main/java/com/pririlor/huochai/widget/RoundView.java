/*
 * Round image for group and user avatars: an AvatarView (circle clip, setAvatarUrl through
 * Universal-Image-Loader) whose setImage does the same for a group avatar and also keeps the loaded
 * bitmap in the app's files as "group_<id>.jpg", which the group page's home-screen shortcut
 * reads back as its icon.
 */
package com.pririlor.huochai.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.pririlor.huochai.R;
import android.text.TextUtils;

import java.io.OutputStream;

public class RoundView extends AvatarView {

    public RoundView(Context context) {
        super(context);
    }

    public RoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImage(String url, final int groupId) {
        if (TextUtils.isEmpty(url)) {
            setImageResource(R.drawable.default_avatar);
            return;
        }
        ImageLoader.getInstance().displayImage(url, this, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                saveBitmap(loadedImage, "group_" + groupId + ".jpg");
            }
        });
    }

    private void saveBitmap(Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return;
        }
        OutputStream out = null;
        try {
            out = getContext().openFileOutput(fileName, Context.MODE_PRIVATE);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
