/*
 * Uploads an image (a Bitmap, compressed to JPEG, or a file as it is) to the server's upload
 * endpoint "api/upload" under ApiHttpClient's base URL, and hands the stored image's key to the
 * listener; the key is what the app keeps and turns into an image URL (URLsUtils.getQiniuUrl).
 */
package com.pririlor.huochai.util;

import android.graphics.Bitmap;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pririlor.huochai.api.ApiHttpClient;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class QiniuUploadUitls {

    public interface QiniuUploadUitlsListener {
        void onUploadSuccess(String key);

        void onUploadProgress(int percent);

        void onUploadFailure(int code, String msg);
    }

    private static QiniuUploadUitls instance;

    private boolean compress = true;
    private boolean gifMode = false;
    private boolean overwrite = false;

    public static synchronized QiniuUploadUitls getInstance() {
        if (instance == null) {
            instance = new QiniuUploadUitls();
        }
        return instance;
    }

    /** Off: the bitmap is sent at full JPEG quality. */
    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    /** On: the next file upload is stored as a GIF. */
    public void setGifMode(boolean gifMode) {
        this.gifMode = gifMode;
    }

    /** On: an image already stored under the same key is replaced. */
    public void setOverwrite(boolean overwrite) {
        this.overwrite = overwrite;
    }

    public void upload(Bitmap bitmap, QiniuUploadUitlsListener listener) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, compress ? 80 : 100, out);
        send(out.toByteArray(), "image.jpg", "image/jpeg", listener);
    }

    public void uploadFile(String path, QiniuUploadUitlsListener listener) {
        boolean gif = gifMode;
        gifMode = false;
        try {
            File file = new File(path);
            FileInputStream in = new FileInputStream(file);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            in.close();
            send(out.toByteArray(), gif ? "image.gif" : file.getName(), gif ? "image/gif" : "image/jpeg", listener);
        } catch (Exception e) {
            listener.onUploadFailure(-1, e.getMessage());
        }
    }

    private void send(byte[] data, String name, String type, final QiniuUploadUitlsListener listener) {
        RequestParams params = new RequestParams();
        params.put("file", new ByteArrayInputStream(data), name, type);
        params.put("overwrite", overwrite ? "1" : "0");
        ApiHttpClient.post("api/upload", params, new AsyncHttpResponseHandler(Looper.getMainLooper()) {
            @Override
            public void onProgress(long written, long total) {
                if (total > 0) {
                    listener.onUploadProgress((int) (written * 100 / total));
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] body) {
                try {
                    JSONObject json = new JSONObject(new String(body, "UTF-8"));
                    if (json.optInt("status", -1) == 0) {
                        listener.onUploadSuccess(json.getString("key"));
                    } else {
                        listener.onUploadFailure(statusCode, json.optString("error_msg"));
                    }
                } catch (Exception e) {
                    listener.onUploadFailure(statusCode, e.getMessage());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
                listener.onUploadFailure(statusCode, error == null ? "" : error.getMessage());
            }
        });
    }
}
