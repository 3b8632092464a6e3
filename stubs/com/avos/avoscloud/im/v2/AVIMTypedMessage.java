/*
 * Stand-in for LeanCloud's com.avos.avoscloud.im.v2.AVIMTypedMessage: a message of a known type
 * (see AVIMReservedMessageType).
 */
package com.avos.avoscloud.im.v2;

public abstract class AVIMTypedMessage extends AVIMMessage {
    private final int messageType;

    protected AVIMTypedMessage(int messageType) {
        this.messageType = messageType;
    }

    public int getMessageType() {
        return messageType;
    }
}
