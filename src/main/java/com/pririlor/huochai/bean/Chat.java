/*
 * One conversation of the notices tab with its last message, which is looked up after the list
 * is loaded. MultiRoomsCallback receives the loaded list.
 */
package com.pririlor.huochai.bean;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;

import java.util.List;

public class Chat {

    private AVIMConversation conversation;
    private AVIMMessage lastMessage;

    public Chat() {
    }

    public Chat(AVIMConversation conversation) {
        this.conversation = conversation;
    }

    public AVIMConversation getConversation() {
        return conversation;
    }

    public void setConversation(AVIMConversation conversation) {
        this.conversation = conversation;
    }

    public AVIMMessage getLastMessage() {
        return lastMessage;
    }

    public void setLastMessage(AVIMMessage lastMessage) {
        this.lastMessage = lastMessage;
    }

    public interface MultiRoomsCallback {
        void done(List<Chat> chats, AVException e);
    }
}
