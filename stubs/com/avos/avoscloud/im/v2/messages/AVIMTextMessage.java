/*
 * Stand-in for LeanCloud's com.avos.avoscloud.im.v2.messages.AVIMTextMessage: a text message; its
 * content is the SDK's JSON form {"_lctype":-1,"_lctext":text}.
 */
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMReservedMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class AVIMTextMessage extends AVIMTypedMessage {
    private String text;

    public AVIMTextMessage() {
        super(AVIMReservedMessageType.TextMessageType.getType());
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    @Override
    public String getContent() {
        try {
            return new JSONObject().put("_lctype", getMessageType()).put("_lctext", text).toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
