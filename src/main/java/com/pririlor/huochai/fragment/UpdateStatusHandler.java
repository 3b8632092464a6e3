/*
 * Turns the fragment's status codes, sent from the check and download threads, into tips or the
 * update dialog on the handler's thread.
 */
package com.pririlor.huochai.fragment;

import android.os.Handler;
import android.os.Message;

import com.pririlor.huochai.AppContext;

class UpdateStatusHandler extends Handler {
    final SettingFragment fragment;

    UpdateStatusHandler(SettingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Cases 0, 1, 2 and 4 must stay in sync with the fragment's msg constants; any other code
        // is ignored.
        switch (msg.what) {
            case 0:
                AppContext.getInstance().showToast("已是最新版本");
                return;
            case 1:
                this.fragment.showUpdateDialog();
                return;
            case 2:
                AppContext.getInstance().showToast("获取服务器更新信息失败");
                return;
            case 4:
                AppContext.getInstance().showToast("下载新版本失败");
                return;
            default:
                return;
        }
    }
}
