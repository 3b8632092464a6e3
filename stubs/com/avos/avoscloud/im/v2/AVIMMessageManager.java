/*
 * Stand-in for LeanCloud's com.avos.avoscloud.im.v2.AVIMMessageManager: keeps the registered
 * handlers; the in-memory chat service hands each delivered message to every handler registered
 * for its class or a superclass of it.
 */
package com.avos.avoscloud.im.v2;

import java.util.ArrayList;
import java.util.List;

public class AVIMMessageManager {
    private static final List<Class<?>> classes = new ArrayList<Class<?>>();
    private static final List<AVIMTypedMessageHandler<?>> handlers = new ArrayList<AVIMTypedMessageHandler<?>>();

    public static synchronized void registerMessageHandler(Class<? extends AVIMMessage> clazz,
            AVIMTypedMessageHandler<?> handler) {
        classes.add(clazz);
        handlers.add(handler);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    static synchronized void deliver(AVIMMessage message, AVIMConversation conversation, AVIMClient client) {
        for (int i = 0; i < handlers.size(); i++) {
            if (classes.get(i).isInstance(message) && message instanceof AVIMTypedMessage) {
                ((AVIMTypedMessageHandler) handlers.get(i)).onMessage((AVIMTypedMessage) message, conversation, client);
            }
        }
    }
}
