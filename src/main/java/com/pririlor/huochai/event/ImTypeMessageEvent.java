/*
 * Pairs a conversation with a message in two public fields, which stay null until assigned.
 */
package com.pririlor.huochai.event;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;

public class ImTypeMessageEvent {
    public AVIMConversation conversation;
    public AVIMMessage message;
}
