/*
 * Image helpers: file paths of picked images (file and content uris), decoding files into
 * bitmaps no larger than needed, scaling bitmaps, image type and bytes of a file, and bitmaps
 * saved in the app's private files.
 */
package com.pririlor.huochai.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Locale;

public class ImageUtils {

    /** The file path of a file:// uri ("" for other uris, which need a context to resolve). */
    public static String getPath(Uri uri) {
        return uri != null && "file".equals(uri.getScheme()) ? uri.getPath() : "";
    }

    /** The file path of a file or content uri, looked up in the media store; "" when unknown. */
    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return "";
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                return path == null ? "" : path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return "";
    }

    /** "image/gif", "image/png", "image/jpeg", ... from the file's content, else from its extension. */
    public static String getMimeType(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outMimeType != null) {
            return options.outMimeType;
        }
        String ext = FileUtil.getFileExtension(path).toLowerCase(Locale.US);
        return ext.length() == 0 ? null : "image/" + ("jpg".equals(ext) ? "jpeg" : ext);
    }

    /** Decodes the file at a size of at least width x height where the image allows, no larger. */
    public static Bitmap loadBitmap(String path, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Decodes the file and scales it to exactly width x height (null when it is no image). */
    public static Bitmap getScaledBitmap(String path, int width, int height) {
        Bitmap bitmap = loadBitmap(path, width, height);
        return bitmap == null ? null : scaleBitmap(bitmap, width, height);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /** The bytes of the file; empty when it cannot be read. */
    public static byte[] readImageBytes(String path) {
        FileInputStream in = null;
        try {
            File file = new File(path);
            byte[] bytes = new byte[(int) file.length()];
            in = new FileInputStream(file);
            int off = 0;
            int n;
            while (off < bytes.length && (n = in.read(bytes, off, bytes.length - off)) != -1) {
                off += n;
            }
            return bytes;
        } catch (IOException e) {
            e.printStackTrace();
            return new byte[0];
        } finally {
            FileUtil.closeQuietly(in);
        }
    }

    /** A bitmap saved under fileName in the app's private files, or null. */
    public static Bitmap getSavedBitmap(Context context, String fileName) {
        File file = context.getFileStreamPath(fileName);
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }
}
