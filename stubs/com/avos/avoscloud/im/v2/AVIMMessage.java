/*
 * Stand-in for LeanCloud's com.avos.avoscloud.im.v2.AVIMMessage. The in-memory chat service
 * (AVIMConversation.sendMessage) fills in id, conversation, sender and time when it stores it.
 */
package com.avos.avoscloud.im.v2;

public class AVIMMessage {
    String content;
    String conversationId;
    String from;
    String messageId;
    long timestamp;

    public String getContent() {
        return content;
    }

    public String getConversationId() {
        return conversationId;
    }

    public String getFrom() {
        return from;
    }

    public String getMessageId() {
        return messageId;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
