/*
 * Refreshes the cached conversations of the open chat client (IMManager's conversation list) from
 * the chat service, skipping the first skip of them, then saves the list and tells listening
 * screens so unread markers update.
 */
package com.pririlor.huochai.util;

import com.pririlor.huochai.im.IMCallback;
import com.pririlor.huochai.im.IMManager;

public class AVIMConversationCacheUtils {

    public static void refreshCache(int skip) {
        IMManager.getInstance().loadConversations(skip, new IMCallback() {
            @Override
            public void onSuccess(Object data) {
                IMManager.getInstance().notifyConversationChanged();
            }
        });
    }
}
