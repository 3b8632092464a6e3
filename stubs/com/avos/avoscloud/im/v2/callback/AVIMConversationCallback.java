/*
 * Stand-in for LeanCloud's com.avos.avoscloud.im.v2.callback.AVIMConversationCallback: result of a conversation operation such as sending a message,
 * delivered on the main looper.
 */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;


public abstract class AVIMConversationCallback {
    public abstract void done(AVIMException e);
}
