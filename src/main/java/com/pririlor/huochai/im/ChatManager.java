/*
 * The chat session as the app shell sees it (start-up, login, message badge). It
 * hands the work to IMManager, which keeps the client and the conversation list, and in addition
 * posts an ImTypeMessageEvent on the EventBus for every incoming message, which the notice tab
 * listens for.
 */
package com.pririlor.huochai.im;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessageManager;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessageHandler;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.event.ImTypeMessageEvent;

import org.greenrobot.eventbus.EventBus;

public class ChatManager {
    private static ChatManager instance = new ChatManager();

    public static ChatManager getInstance() {
        return instance;
    }

    /**
     * Sets up the chat service through IMManager.init (which also tries to open a client for a
     * restored login) and registers the handler that announces incoming messages.
     */
    public void register(AppContext context) {
        IMManager.getInstance().init(context);
        AVIMMessageManager.registerMessageHandler(AVIMTypedMessage.class, new AVIMTypedMessageHandler<AVIMTypedMessage>() {
            @Override
            public void onMessage(AVIMTypedMessage message, AVIMConversation conversation, AVIMClient client) {
                ImTypeMessageEvent event = new ImTypeMessageEvent();
                event.conversation = conversation;
                event.message = message;
                EventBus.getDefault().post(event);
            }
        });
    }

    /** Opens the client of the logged-in user (clientId is that user's id) and reports to callback. */
    public void open(AppContext context, final String clientId, final AVIMClientCallback callback) {
        IMManager.getInstance().connect(new IMCallback() {
            @Override
            public void onSuccess(Object data) {
                callback.done(AVIMClient.getInstance(clientId), null);
            }

            @Override
            public void onError(Exception e) {
                callback.done(AVIMClient.getInstance(clientId),
                        e instanceof AVIMException ? (AVIMException) e : new AVIMException(e));
            }
        });
    }

    public String getClientId() {
        return IMManager.getInstance().getClientId();
    }

    /** Unread messages over all conversations of the open client; 0 before one is open. */
    public int getUnreadMessageCount() {
        int count = 0;
        IMConversationList list = IMManager.getInstance().getConversationList();
        if (list != null) {
            for (IMConversation conversation : list.getList()) {
                count += conversation.getUnreadMessageNum();
            }
        }
        return count;
    }
}
