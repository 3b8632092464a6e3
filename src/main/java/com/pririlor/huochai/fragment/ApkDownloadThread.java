/*
 * Downloads the APK from the fragment's apkUrl while updating the given progress dialog. It waits
 * three seconds, then hands the file to installApk and closes the dialog; a failure closes the
 * dialog too and sends message 4 to the fragment's handler.
 */
package com.pririlor.huochai.fragment;

import android.app.ProgressDialog;
import android.os.Message;

import com.pririlor.huochai.util.DownLoadManager;

import java.io.File;

class ApkDownloadThread extends Thread {
    final SettingFragment fragment;
    final ProgressDialog progressDialog;

    ApkDownloadThread(SettingFragment fragment, ProgressDialog progressDialog) {
        this.fragment = fragment;
        this.progressDialog = progressDialog;
    }

    @Override
    public void run() {
        try {
            File file = DownLoadManager.downloadFile(this.fragment.apkUrl, this.progressDialog);
            // The install starts three seconds after the download returns.
            sleep(3000L);
            this.fragment.installApk(file);
            this.progressDialog.dismiss();
        } catch (Exception e) {
            this.progressDialog.dismiss();
            Message message = new Message();
            message.what = 4;
            this.fragment.handler.sendMessage(message);
            e.printStackTrace();
        }
    }
}
