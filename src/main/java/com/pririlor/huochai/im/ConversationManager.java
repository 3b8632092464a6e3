/*
 * Loads the conversation rows of the notice tab: once the chat client is ready, IMManager fetches
 * the conversations and each becomes a Chat around its LeanCloud conversation.
 */
package com.pririlor.huochai.im;

import com.avos.avoscloud.AVException;
import com.pririlor.huochai.bean.Chat;

import java.util.ArrayList;
import java.util.List;

public class ConversationManager {
    private static ConversationManager instance = new ConversationManager();

    public static ConversationManager getInstance() {
        return instance;
    }

    /**
     * Runs two steps in order: runWhenReady waits for the chat client, then loadConversationList
     * fetches the conversations. callback.done receives either the Chats with a null error, or
     * null with the error of whichever step failed first.
     */
    public void loadAllConversations(final Chat.MultiRoomsCallback callback) {
        final IMManager manager = IMManager.getInstance();
        manager.runWhenReady(new IMCallback() {
            @Override
            public void onSuccess(Object data) {
                manager.loadConversationList(new IMCallback() {
                    @Override
                    public void onSuccess(Object data) {
                        // Each entry of the list that getList returns (locally deleted
                        // conversations are skipped) becomes a Chat around its LeanCloud
                        // conversation, in the list's own order.
                        List<Chat> chats = new ArrayList<Chat>();
                        for (IMConversation conversation : ((IMConversationList) data).getList()) {
                            chats.add(new Chat(conversation.getConversation()));
                        }
                        callback.done(chats, null);
                    }

                    @Override
                    public void onError(Exception e) {
                        callback.done(null, toAVException(e));
                    }
                });
            }

            @Override
            public void onError(Exception e) {
                callback.done(null, toAVException(e));
            }
        });
    }

    /**
     * Callers always get an AVException. One is passed through unchanged, and any other failure is
     * wrapped in a new AVException.
     */
    private static AVException toAVException(Exception e) {
        return e instanceof AVException ? (AVException) e : new AVException(e);
    }
}
