/*
 * Holds one chat participant: id, username, avatar URL, unread count and two timestamps, built
 * either from a stored attribute map or from explicit values. toMap writes id, username and avatar
 * with unread fixed at 0 and leaves out both timestamps. A round trip through toMap and the map
 * constructor therefore yields unread 0 and both times 0.
 */
package com.pririlor.huochai.im;

import com.pririlor.huochai.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 聊天室用户信息
 *
 */
public class IMMember {
    private String memberId;
    private String username;
    private String avatarUrl;
    private int unreadCount;
    //用户的整个聊天室，这个时间戳之前的消息是清空了的
    private long clearTime;
    //用户整个聊天室最近一次全部标记已读操作的时间
    private long resetUnreadTime;

    /**
     * Missing keys fall back to defaults: empty strings for text and 0 for the count and both
     * timestamps.
     */
    public IMMember(Map<String,Object> info) {
        memberId = StringUtils.getString(info,"id","");
        username = StringUtils.getString(info,"username","");
        avatarUrl = StringUtils.getString(info,"avatar","");
        unreadCount = StringUtils.getInt(info,"unread",0);
        resetUnreadTime = StringUtils.getLong(info,"resetUnreadTime",0L);
        clearTime = StringUtils.getLong(info,"clearTime",0L);
    }

    /**
     * resetUnreadTime is not assigned, so it keeps the field default of 0.
     */
    public IMMember(String userId,String username,String avatarUrl ) {
        memberId = userId;
        this.username = username;
        this.avatarUrl = avatarUrl;
        unreadCount = 0;
        clearTime = 0;
    }

    public String getId() {
        return this.memberId;
    }

    public long getLongUid() {
        return Long.parseLong(memberId);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String name) {
        username = name;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String url) {
        avatarUrl = url;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public long getResetUnreadTime(){
        return resetUnreadTime;
    }

    /**
     * The clear time: the conversation list shows a last message only when it is newer.
     */
    public long getLastReadTime() {
        return clearTime;
    }

    /**
     * Clears the unread count and records when it was cleared, in a single step.
     */
    public void markResetUnread(long time) {
        unreadCount = 0;
        resetUnreadTime = time;
    }

    /**
     * Uses the device clock in milliseconds, not a server time.
     */
    public void updateClearTime() {
        clearTime = System.currentTimeMillis();
    }

    public Map<String,Object> toMap() {
        Map<String,Object> data = new HashMap<String, Object>();
        data.put("id",memberId);
        data.put("username",username);
        data.put("avatar",avatarUrl);
        data.put("unread",0);
        return data;
    }
}
