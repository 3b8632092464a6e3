/*
 * A chat text message as the chat list shows it, read from the LeanCloud text message it wraps.
 * Its entity id comes from the message id, so the list's duplicate filter tells messages apart.
 */
package com.pririlor.huochai.im;

import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.pririlor.huochai.bean.Entity;

public class IMMessage extends Entity {
    private final transient AVIMTextMessage message;

    public IMMessage(AVIMTextMessage message) {
        this.message = message;
    }

    @Override
    public int getId() {
        return message.getMessageId() == null ? super.getId() : message.getMessageId().hashCode();
    }

    public String getConversationId() {
        return message.getConversationId();
    }

    public String getMessageId() {
        return message.getMessageId();
    }

    public String getSenderId() {
        return message.getFrom();
    }

    public String getText() {
        return message.getText();
    }

    public long getTimestamp() {
        return message.getTimestamp();
    }
}
