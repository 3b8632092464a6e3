/*
 * Result of an IMManager operation: onSuccess with the operation's data (or null), onError with
 * the failure. The default onSuccess ignores the result; the default onError logs the failure.
 */
package com.pririlor.huochai.im;

import com.pririlor.huochai.util.TLog;

public class IMCallback {

    public void onSuccess(Object data) {
    }

    public void onError(Exception e) {
        TLog.logInfo("聊天操作失败：" + e);
    }
}
