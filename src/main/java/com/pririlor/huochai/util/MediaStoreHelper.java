/*
 * Loads the device's pictures for the photo picker from the MediaStore (JPEG, PNG and GIF,
 * newest first), grouped into directories by bucket. Directory 0 is "所有图片" with every picture.
 * The result is delivered on the main thread through the activity's LoaderManager, after the
 * fragment's views exist, and again when the media store changes.
 */
package com.pririlor.huochai.util;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;

import com.pririlor.huochai.bean.PhotoDirectory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads JPEG, PNG and GIF rows from the external images table, newest first, through a
 * CursorLoader and groups them into PhotoDirectory objects that it hands to a
 * PhotosResultCallback. loadPhotoDirectories registers loader id 0 with the activity's
 * LoaderManager. Each finished load passes its cursor to toDirectories. That method builds one
 * "ALL" directory holding every photo, followed by one directory per bucket in the order the
 * buckets first appear.
 */
public class MediaStoreHelper {

    public interface PhotosResultCallback {
        void onResultCallback(List<PhotoDirectory> directories);
    }

    private static final String[] PROJECTION = {
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.BUCKET_ID,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME
    };

    /**
     * onCreateLoader never reads the bundle, so args has no effect on the query.
     */
    public static void loadPhotoDirectories(FragmentActivity activity, Bundle args, final PhotosResultCallback callback) {
        // The CursorLoader keeps this context, so the loader refers to the application rather than
        // to the activity.
        final Context context = activity.getApplicationContext();
        activity.getSupportLoaderManager().initLoader(0, args, new LoaderManager.LoaderCallbacks<Cursor>() {
            @Override
            public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
                // The three placeholders match the three MIME strings by position. With DATE_ADDED
                // DESC the first row of each bucket is its newest picture.
                return new CursorLoader(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                        MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=? or "
                                + MediaStore.Images.Media.MIME_TYPE + "=?",
                        new String[]{"image/jpeg", "image/png", "image/gif"},
                        MediaStore.Images.Media.DATE_ADDED + " DESC");
            }

            @Override
            public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
                // Runs for every load, including reloads after the media store changes. The loader
                // owns the cursor, so toDirectories reads it but does not close it.
                callback.onResultCallback(toDirectories(data));
            }

            // Nothing keeps the cursor once toDirectories returns, so there is nothing to release
            // here.
            @Override
            public void onLoaderReset(Loader<Cursor> loader) {
            }
        });
    }

    private static List<PhotoDirectory> toDirectories(Cursor data) {
        PhotoDirectory all = new PhotoDirectory();
        all.setId("ALL");
        all.setName("所有图片");
        // The LinkedHashMap keeps buckets in the order of their newest photo, and that order
        // becomes the list order after "ALL".
        Map<String, PhotoDirectory> buckets = new LinkedHashMap<String, PhotoDirectory>();
        if (data != null && data.moveToFirst()) {
            do {
                int id = data.getInt(data.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                String path = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                String bucketId = data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_ID));
                PhotoDirectory directory = buckets.get(bucketId);
                if (directory == null) {
                    directory = new PhotoDirectory();
                    directory.setId(bucketId);
                    directory.setName(data.getString(data.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)));
                    // The first row seen for a bucket is its newest, so that photo becomes the
                    // bucket's cover.
                    directory.setCoverPath(path);
                    buckets.put(bucketId, directory);
                }
                // Each photo goes both into its own bucket and into "ALL".
                directory.addPhoto(id, path);
                all.addPhoto(id, path);
            } while (data.moveToNext());
        }
        // An empty or null cursor gives a one-element list: "ALL" with no photos and no cover
        // path.
        if (!all.getPhotos().isEmpty()) {
            all.setCoverPath(all.getPhotos().get(0).getPath());
        }
        List<PhotoDirectory> directories = new ArrayList<PhotoDirectory>();
        directories.add(all);
        directories.addAll(buckets.values());
        return directories;
    }
}
