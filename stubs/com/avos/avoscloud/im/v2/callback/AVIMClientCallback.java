/*
 * Stand-in for LeanCloud's com.avos.avoscloud.im.v2.callback.AVIMClientCallback: result of an open or close of a client,
 * delivered on the main looper.
 */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMClient;

public abstract class AVIMClientCallback {
    public abstract void done(AVIMClient client, AVIMException e);
}
