/*
 * Carries an event type together with either an int extra or a Notice, depending on the
 * constructor used; the field a constructor does not set keeps its default.
 */
package com.pririlor.huochai.event;

import com.pririlor.huochai.bean.Notice;

public class NoticeEvent {

    public static final int TYPE_ZERO = 0;

    public static final int TYPE_ONE = 1;

    public Notice notice;

    public int eventType;

    public int extra;

    /**
     * Here notice stays null.
     */
    public NoticeEvent(int type, int extra) {
        this.eventType = type;
        this.extra = extra;
    }

    /**
     * Creates an event carrying the given notice, with type TYPE_ZERO.
     */
    public NoticeEvent(Notice notice) {
        this.notice = notice;
        eventType = TYPE_ZERO;
    }
}
