/*
 * Builds a camera capture intent that writes the photo to a new file in the public Pictures
 * directory, and remembers that file's path. photoPath is shared by every step.
 * createCaptureIntent sets it, savePhotoPath and restorePhotoPath carry it across activity
 * recreation, and addToGallery later asks the media scanner to index that file.
 * REQUEST_IMAGE_CAPTURE is the request code offered to callers.
 */
package com.pririlor.huochai.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 封装图片捕获事件
 */
public class ImageCaptureManager {

    public static final int REQUEST_IMAGE_CAPTURE = 1;
    private static final String PHOTO_PATH_KEY = "mCurrentPhotoPath";

    /**
     * Set by createImageFile or restorePhotoPath, and null until one of them runs.
     */
    private String photoPath;
    private Context context;

    public ImageCaptureManager(Context context){
        this.context = context;
    }

    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES);
        // mkdir creates only the last directory level, so a missing parent directory also ends in
        // the IOException.
        if (!storageDir.exists()) {
            if(!storageDir.mkdir()) {
                throw new IOException();
            }
        }
        // createTempFile inserts a unique part between prefix and suffix, so two captures within
        // the same second still get distinct files.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        photoPath = image.getAbsolutePath();
        return image;
    }

    public Intent createCaptureIntent() throws IOException {
        Intent contentIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (contentIntent.resolveActivity(context.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = createImageFile();
            // Continue only if the File was successfully created
            if (photoFile != null) {
                contentIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        Uri.fromFile(photoFile));
            }
        }
        return contentIntent;
    }

    public void addToGallery(){
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // photoPath must already be set; new File with a null path throws NullPointerException.
        File f = new File(photoPath);
        Uri contentUri = Uri.fromFile(f);
        mediaScanIntent.setData(contentUri);
        context.sendBroadcast(mediaScanIntent);
    }

    public String getPhotoPath() {
        return photoPath;
    }

    public void savePhotoPath(Bundle outState) {
        if (outState != null && photoPath != null) {
            outState.putString(PHOTO_PATH_KEY, photoPath);
        }
    }

    public void restorePhotoPath(Bundle savedInstanceState) {
        if (savedInstanceState != null
                && savedInstanceState.containsKey(PHOTO_PATH_KEY)) {
            photoPath = savedInstanceState.getString(PHOTO_PATH_KEY);
        }
    }
}
