package com.pririlor.huochai.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.pririlor.huochai.R;
import com.pririlor.huochai.bean.Photo;
import com.pririlor.huochai.bean.PhotoDirectory;
import com.pririlor.huochai.interf.OnItemCheckListener;
import com.pririlor.huochai.interf.OnPhotoClickListener;

import java.util.ArrayList;
import java.util.List;

public class PhotoGridAdapter extends SelectableAdapter<RecyclerView.ViewHolder> {
    /**
     * Holds the image view and the selection mark of one grid cell; the camera cell hides the
     * mark.
     */
    public static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView photoImage;
        View selectedMark;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            this.photoImage = (ImageView)itemView.findViewById(R.id.iv_photo);
            this.selectedMark = itemView.findViewById(R.id.v_selected);
        }
    }

    public static final int TYPE_CAMERA = 100;
    public static final int TYPE_PHOTO = 101;
    View.OnClickListener cameraClickListener;
    private Context context;
    private DisplayImageOptions displayOptions;
    private boolean hideCheckBox;
    private LayoutInflater inflater;
    OnItemCheckListener onItemCheckListener;
    OnPhotoClickListener photoClickListener;

    public PhotoGridAdapter(Context context, List<PhotoDirectory> directories) {
        super();
        this.onItemCheckListener = null;
        this.photoClickListener = null;
        this.cameraClickListener = null;
        this.hideCheckBox = false;
        this.context = context;
        this.directories = directories;
        this.inflater = LayoutInflater.from(context);
        // Images are decoded as RGB_565 and shown with SimpleBitmapDisplayer; the no-picture
        // drawable is passed to three of the builder calls.
        this.displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).showImageForEmptyUri(R.drawable.dangkr_no_picture_small).showImageOnFail(R.drawable.dangkr_no_picture_small).showImageOnLoading(R.drawable.dangkr_no_picture_small).bitmapConfig(Bitmap.Config.RGB_565).displayer(new SimpleBitmapDisplayer()).build();
    }

    public PhotoGridAdapter(Context context, List<PhotoDirectory> directories, boolean hideCheckBox) {
        this(context, directories);
        // When hideCheckBox is true, photos show no selection mark and cannot be checked from the
        // grid.
        this.hideCheckBox = hideCheckBox;
    }

    public void bindPhoto(PhotoViewHolder holder, int position) {
        // For example, with ten photos position 3 shows photo index 2; position 0 only ever gets
        // the camera drawable.
        if(this.getItemViewType(position) == 101) {
            // Position 0 is the camera cell, so photos are shifted by one
            Photo photo = this.getCurrentPhotos().get(position - 1);
            StringBuilder uri = new StringBuilder();
            uri.append("file://");
            uri.append(photo.getPath());
            ImageLoader.getInstance().displayImage(uri.toString(), new ImageViewAware(holder.photoImage), this.displayOptions);
            if(this.hideCheckBox) {
                // 8 is View.GONE, so the mark also takes no space.
                holder.selectedMark.setVisibility(8);
            } else {
                boolean selected = this.isPhotoSelected(photo);
                holder.selectedMark.setSelected(selected);
                holder.photoImage.setSelected(selected);
                // Listeners are recreated on every bind so they capture the photo, position and
                // holder now shown.
                holder.selectedMark.setOnClickListener(new PhotoGridSelectClickListener(this, photo, position, holder));
            }

            // The position passed on still counts the camera cell.
            holder.photoImage.setOnClickListener(new PhotoGridPhotoClickListener(this, position));
        } else {
            holder.photoImage.setImageResource(R.drawable.camera);
        }
    }

    public PhotoViewHolder createPhotoViewHolder(ViewGroup parent, int viewType) {
        PhotoViewHolder holder = new PhotoViewHolder(this.inflater.inflate(R.layout.item_photo, parent, false));
        // The camera cell gets its click listener once at creation; this holds because type 100
        // holders are only ever reused for position 0.
        if(viewType == 100) {
            holder.selectedMark.setVisibility(8);
            holder.photoImage.setScaleType(ImageView.ScaleType.CENTER);
            holder.photoImage.setOnClickListener(new PhotoGridCameraClickListener(this));
        }

        return holder;
    }

    @Override
    public int getItemCount() {
        int photoCount;
        // With no directories only the camera cell exists; a directory of 12 photos gives 13
        // items.
        if(this.directories.size() == 0) {
            photoCount = 0;
        } else {
            photoCount = this.getCurrentPhotos().size();
        }

        return photoCount + 1;
    }

    public ArrayList<String> getSelectedPaths() {
        // Paths come out in the iteration order of selectedPhotos; the list is presized to the
        // selected count.
        ArrayList<String> paths = new ArrayList<String>(this.getSelectedCount());
        for(Photo photo : this.selectedPhotos) {
            paths.add(photo.getPath());
        }

        return paths;
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? 100 : 101;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        this.bindPhoto(((PhotoViewHolder)holder), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createPhotoViewHolder(parent, viewType);
    }

    public void setOnCameraClickListener(View.OnClickListener listener) {
        this.cameraClickListener = listener;
    }

    public void setOnItemCheckListener(OnItemCheckListener listener) {
        this.onItemCheckListener = listener;
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.photoClickListener = listener;
    }
}
