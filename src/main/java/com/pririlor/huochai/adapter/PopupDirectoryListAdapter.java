/*
 * Supplies rows for a list of photo directories, each showing a cover image, the directory name
 * and how many photos it holds. The constructor keeps the caller's list and builds one set of
 * image options shared by all rows. getView reuses the ViewHolder stored in a recycled row's tag,
 * or inflates item_directory and stores a new holder, then bind fills it from the directory at
 * that position. Positions must lie within the list, since every lookup indexes it directly.
 */
package com.pririlor.huochai.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.pririlor.huochai.R;
import com.pririlor.huochai.bean.PhotoDirectory;

import java.util.ArrayList;
import java.util.List;

public class PopupDirectoryListAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Always replaced by the constructor's argument, so rows read the caller's own list object.
     */
    private List<PhotoDirectory> directories = new ArrayList<>();
    /**
     * 图片加载类DisplayImageOptions设置
     **/
    private DisplayImageOptions displayOptions;

    public PopupDirectoryListAdapter(Context context, List<PhotoDirectory> directories) {
        this.context = context;
        this.directories = directories;

        inflater = LayoutInflater.from(context);

        // One options object serves every row; bitmaps decode as RGB_565, which uses two bytes per
        // pixel and keeps no alpha.
        displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(
                        R.drawable.dangkr_no_picture_small)
                .showImageOnFail(
                        R.drawable.dangkr_no_picture_small)
                .showImageOnLoading(R.drawable.dangkr_no_picture_small)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new SimpleBitmapDisplayer()).build();

    }

    @Override
    public int getCount() {
        return directories.size();
    }

    public PhotoDirectory getDirectory(int position) {
        return directories.get(position);
    }

    @Override
    public long getItemId(int i) {
        return directories.get(i).hashCode();
    }

    @Override
    public Object getItem(int position) {
        return getDirectory(position);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A recycled view without a tag holds no holder, so it is treated like a missing view and
        // a fresh row is inflated.
        if (view == null || view.getTag() == null) {
            view = inflater.inflate(R.layout.item_directory, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.bind(directories.get(i));
        return view;
    }

    private class ViewHolder {
        public SimpleDraweeView cover;
        public TextView name;
        public TextView count;

        public ViewHolder(View view) {
            cover = (SimpleDraweeView) view.findViewById(R.id.iv_dir_cover);
            name = (TextView) view.findViewById(R.id.tv_dir_name);
            count = (TextView) view.findViewById(R.id.tv_dir_count);
        }

        public void bind(PhotoDirectory directory) {
            // When the context is a finishing Activity no image load is started, and the row keeps
            // whatever it showed before.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (activity.isFinishing()) {
                    return;
                }
            }

            ImageLoader.getInstance().displayImage("file://"+directory.getCoverPath(), new ImageViewAware(cover), displayOptions);
            name.setText(directory.getName());
            // A directory holding 12 photos passes 12 as the single format argument of
            // image_count.
            count.setText(context.getString(R.string.image_count, directory.getPhotos().size()));
        }

    }


}
