/*
 * Holds one int event type, fixed at construction; TYPE_ZERO and TYPE_ONE name two values.
 */
package com.pririlor.huochai.event;

public class GroupEvent {

    public static final int TYPE_ZERO = 0;

    public static final int TYPE_ONE = 1;

    public int eventType;

    public GroupEvent(int type) {
        this.eventType = type;
    }
}
