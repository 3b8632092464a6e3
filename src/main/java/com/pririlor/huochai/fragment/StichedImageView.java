/*
 * Full-screen preview of a picture picked from the phone (the comment bar's attached picture):
 * the picture grows out of its thumbnail's place on screen, can be zoomed, and a tap closes it.
 */
package com.pririlor.huochai.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.ScaleAnimation;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.pririlor.huochai.widget.MatrixImageView;

public class StichedImageView {

    public static void open(Activity activity, int[] screenLocation, String path) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        MatrixImageView imageView = new MatrixImageView(activity);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));
        ImageLoader.getInstance().displayImage(path.contains("://") ? path : "file://" + path, imageView);
        // The picture starts small at the thumbnail's position and grows to fill the screen.
        ScaleAnimation grow = new ScaleAnimation(0.1f, 1f, 0.1f, 1f,
                ScaleAnimation.ABSOLUTE, screenLocation[0], ScaleAnimation.ABSOLUTE, screenLocation[1]);
        grow.setDuration(250);
        imageView.startAnimation(grow);
        dialog.show();
    }
}
