/*
 * One page of chat history: the text messages a history query returned, oldest first.
 */
package com.pririlor.huochai.im;

import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

import java.util.ArrayList;
import java.util.List;

public class IMMessageList {
    private final List<IMMessage> list = new ArrayList<IMMessage>();

    public IMMessageList(List<AVIMTextMessage> messages) {
        for (AVIMTextMessage message : messages) {
            list.add(new IMMessage(message));
        }
    }

    public List<IMMessage> getList() {
        return list;
    }
}
