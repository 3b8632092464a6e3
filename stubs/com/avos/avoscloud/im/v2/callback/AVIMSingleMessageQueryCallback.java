/*
 * Stand-in for LeanCloud's com.avos.avoscloud.im.v2.callback.AVIMSingleMessageQueryCallback: result of a last-message lookup,
 * delivered on the main looper.
 */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;

public abstract class AVIMSingleMessageQueryCallback {
    public abstract void done(AVIMMessage message, AVIMException e);
}
