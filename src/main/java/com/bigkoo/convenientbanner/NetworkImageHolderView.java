/*
 * The app's banner page (in the package its callers import): a page shows the image at its URL;
 * when built with the pages' links, tapping a page opens its link in the app.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.pririlor.huochai.util.UIHelper;

import java.util.ArrayList;

import lib.lhh.fiv.library.FrescoImageView;

public class NetworkImageHolderView implements CBPageAdapter.Holder<String> {
    private final ArrayList links;
    private FrescoImageView imageView;

    public NetworkImageHolderView() {
        this(null);
    }

    public NetworkImageHolderView(ArrayList links) {
        this.links = links;
    }

    @Override
    public View createView(Context context) {
        imageView = new FrescoImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void UpdateUI(final Context context, final int position, String data) {
        imageView.a(data);
        if (links != null && position < links.size()) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UIHelper.openFormattedUrl(context, String.valueOf(links.get(position)));
                }
            });
        }
    }
}
