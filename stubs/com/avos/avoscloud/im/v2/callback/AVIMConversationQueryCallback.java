/*
 * Stand-in for LeanCloud's com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback: result of a conversation query,
 * delivered on the main looper.
 */
package com.avos.avoscloud.im.v2.callback;

import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMConversation;
import java.util.List;

public abstract class AVIMConversationQueryCallback {
    public abstract void done(List<AVIMConversation> conversations, AVIMException e);
}
