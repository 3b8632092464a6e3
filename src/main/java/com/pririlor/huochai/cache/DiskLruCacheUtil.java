/*
 * Stores and reads serializable objects in a disk LRU cache kept under an "object" folder of the
 * app cache directory. saveObject and loadObject both go through openEditor, which reopens the
 * cache at the directory from getDiskCacheDir and starts an edit under the MD5 hex form of the
 * caller's key. Each entry holds one value at index 0, written and read with Java object streams.
 * Errors are printed and swallowed, so loadObject returns null on failure.
 */
package com.pririlor.huochai.cache;

import android.content.Context;
import android.os.Environment;

import com.pririlor.huochai.util.FileUtil;
import com.pririlor.huochai.util.TDevice;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DiskLruCacheUtil {

  private static int appVersion = TDevice.getVersionCode();
  private static int valueCount = 1;
  /**
   * Size limit handed to the cache: 10 * 1024 * 1024 = 10485760 bytes.
   */
  private static int maxSize = 10 * 1024 * 1024;

  public static final String OBJECT_KEY = "object";


  /**
   * Writes obj as the single value of the entry, then commits; nothing is written when openEditor
   * returns null.
   */
  public static void saveObject(Context context, Serializable obj, String key) {
    ObjectOutputStream out = null;
    try {
      DiskLruCache.Editor edit = openEditor(context, OBJECT_KEY, key);
      if (edit != null) {
        out = new ObjectOutputStream(edit.newOutputStream(0));
        out.writeObject(obj);
        out.flush();
        edit.commit();
      }
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      FileUtil.closeQuietly(out);
    }
  }

  /**
   * Opens an editor on the same hashed key under OBJECT_KEY and deserializes value 0; an
   * IOException or ClassNotFoundException ends with a null result.
   */
  public static Serializable loadObject(Context context, String key) {
    ObjectInputStream in = null;
    try {
      DiskLruCache.Editor editor = openEditor(context, OBJECT_KEY, key);
      in = new ObjectInputStream(editor.newInputStream(0));
      return (Serializable) in.readObject();
    } catch (IOException e) {
      e.printStackTrace();
    } catch (ClassNotFoundException e) {
      e.printStackTrace();
    } finally {
      FileUtil.closeQuietly(in);
    }
    return null;
  }

  /**
   * 打开DiskLruCache.Editor
   *
   */
  public static DiskLruCache.Editor openEditor(Context context, String uniqueName, String key) throws IOException {
    File dir = getDiskCacheDir(context, uniqueName);
    // The cache is opened anew on every call, with one value per entry, and the key is hashed
    // first so any string maps to a hex file key.
    DiskLruCache.Editor editor = DiskLruCache.open(dir, appVersion, valueCount, maxSize).edit(hashKey(key));
    return editor;
  }

  /**
   * 根据传入的uniqueName获取硬盘缓存的路径地址。
   *
   */
  public static File getDiskCacheDir(Context context, String uniqueName) {
    String cachePath;
    // Uses the external cache dir when storage is mounted or not removable, else the internal one;
    // for uniqueName "object" the result is <cache dir>/object.
    if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
        || !Environment.isExternalStorageRemovable()) {
      cachePath = context.getExternalCacheDir().getPath();
    } else {
      cachePath = context.getCacheDir().getPath();
    }
    return new File(cachePath + File.separator + uniqueName);
  }

  /**
   * 计算传入key的MD5摘要并以十六进制字符串返回，MD5不可用时使用hashCode。
   */
  public static String hashKey(String key) {
    String cacheKey;
    try {
      final MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.update(key.getBytes());
      cacheKey = bytesToHexString(digest.digest());
    } catch (NoSuchAlgorithmException e) {
      cacheKey = String.valueOf(key.hashCode());
    }
    return cacheKey;
  }

  /**
   * Each byte is masked to 0-255 and padded to two digits, so byte 10 becomes "0a" and -1 becomes
   * "ff"; a 16-byte MD5 digest gives 32 characters.
   */
  private static String bytesToHexString(byte[] bytes) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < bytes.length; i++) {
      String hex = Integer.toHexString(0xFF & bytes[i]);
      if (hex.length() == 1) {
        sb.append('0');
      }
      sb.append(hex);
    }
    return sb.toString();
  }

}
