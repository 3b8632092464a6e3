/*
 * Stand-in for LeanCloud's com.avos.avoscloud.im.v2.AVIMTypedMessageHandler: receives typed
 * messages for an open client (registered through AVIMMessageManager).
 */
package com.avos.avoscloud.im.v2;

public abstract class AVIMTypedMessageHandler<T extends AVIMTypedMessage> {
    public abstract void onMessage(T message, AVIMConversation conversation, AVIMClient client);
}
