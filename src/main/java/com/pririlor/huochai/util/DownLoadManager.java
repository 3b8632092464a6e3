/*
 * Downloads a file (the new app package) into the app's download directory, showing the progress
 * in a ProgressDialog.
 */
package com.pririlor.huochai.util;

import android.app.ProgressDialog;

import com.pririlor.huochai.AppContext;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownLoadManager {

    /** Saves the resource at path as "update.apk" and returns the file; any failure is thrown. */
    public static File downloadFile(String path, ProgressDialog pd) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(path).openConnection();
        conn.setConnectTimeout(5000);
        pd.setMax(conn.getContentLength());
        File file = new File(AppContext.getInstance().getDownloadPath(), "update.apk");
        InputStream in = conn.getInputStream();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            int total = 0;
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                total += n;
                pd.setProgress(total);
            }
        } finally {
            if (out != null) {
                out.close();
            }
            in.close();
            conn.disconnect();
        }
        return file;
    }
}
