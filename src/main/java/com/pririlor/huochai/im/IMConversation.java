/*
 * One two-person chat room as the chat screens show it: the LeanCloud conversation, its members
 * (from the conversation's "userInfo" attribute, keyed by member id), the last message text and
 * time, the count of messages received while nobody read them, and the block flags the server
 * reports. getSaveInfo and the map constructor keep this state in IMManager's save file, so the
 * list can be shown before the server answers.
 */
package com.pririlor.huochai.im;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.pririlor.huochai.bean.Entity;
import com.pririlor.huochai.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMConversation extends Entity {
    private final String clientId;
    private String conversationId;
    private transient AVIMConversation conversation;
    private Map<String, Object> userInfo = new HashMap<String, Object>();
    private String lastMessage = "";
    private long lastMessageTime;
    private int cachedMessageNum;
    private boolean delete;
    private boolean blackedPeer;
    private boolean beBlacked;

    public IMConversation(String clientId, AVIMConversation conversation) {
        this.clientId = clientId;
        setConversation(conversation);
    }

    @SuppressWarnings("unchecked")
    public IMConversation(String clientId, Map<String, Object> info) {
        this.clientId = clientId;
        conversationId = StringUtils.getString(info, "id", "");
        Object members = info.get("userInfo");
        if (members instanceof Map) {
            userInfo = (Map<String, Object>) members;
        }
        lastMessage = StringUtils.getString(info, "lastMessage", "");
        lastMessageTime = StringUtils.getLong(info, "lastMessageTime", 0L);
        cachedMessageNum = StringUtils.getInt(info, "cachedMessageNum", 0);
        delete = Boolean.parseBoolean(StringUtils.getString(info, "delete", "false"));
        blackedPeer = Boolean.parseBoolean(StringUtils.getString(info, "blackedPeer", "false"));
        beBlacked = Boolean.parseBoolean(StringUtils.getString(info, "beBlacked", "false"));
    }

    /**
     * Room name of a set of member ids: the ids sorted and joined with "_", so both members build
     * the same name (for example [7, 3] and [3, 7] both give "3_7").
     */
    public static String toName(List<String> ids) {
        List<String> sorted = new ArrayList<String>(ids);
        Collections.sort(sorted);
        return StringUtils.join(sorted, "_");
    }

    /** Attaches the server conversation; its "userInfo" attribute becomes the member source. */
    @SuppressWarnings("unchecked")
    void setConversation(AVIMConversation conversation) {
        this.conversation = conversation;
        conversationId = conversation.getConversationId();
        Object members = conversation.getAttribute("userInfo");
        if (members instanceof Map) {
            userInfo = (Map<String, Object>) members;
        }
    }

    /** Entity id from the conversation id, so list filters tell conversations apart. */
    @Override
    public int getId() {
        return conversationId == null ? super.getId() : conversationId.hashCode();
    }

    public AVIMConversation getConversation() {
        return conversation;
    }

    public String getConversationId() {
        return conversationId;
    }

    /** The member with this id; one with no stored name or avatar if the room holds none for it. */
    @SuppressWarnings("unchecked")
    public IMMember getMember(String id) {
        Object info = userInfo.get(id);
        if (info instanceof Map) {
            return new IMMember((Map<String, Object>) info);
        }
        return new IMMember(id, "", "");
    }

    public IMMember getSelfMember() {
        return getMember(clientId);
    }

    /** The other member: the first member id that is not this client's. */
    public IMMember getPeerMember() {
        List<String> ids = conversation != null ? conversation.getMembers() : new ArrayList<String>(userInfo.keySet());
        for (String id : ids) {
            if (!id.equals(clientId)) {
                return getMember(id);
            }
        }
        return null;
    }

    public void addCachedMessageNum(int num) {
        cachedMessageNum += num;
    }

    /** Messages counted here while received plus those the server counted for this member. */
    public int getUnreadMessageNum() {
        return cachedMessageNum + getSelfMember().getUnreadCount();
    }

    public void clearUnreadMessageNum() {
        cachedMessageNum = 0;
    }

    /** Records now as this member's clear time; earlier messages count as cleared. */
    @SuppressWarnings("unchecked")
    public void setHistoryClearTime() {
        Object self = userInfo.get(clientId);
        if (self instanceof Map) {
            ((Map<String, Object>) self).put("clearTime", System.currentTimeMillis());
        }
    }

    public void setDelete(boolean delete) {
        this.delete = delete;
    }

    public boolean isDelete() {
        return delete;
    }

    public void setLastMessage(String text) {
        lastMessage = text;
    }

    public String getLastMessageText() {
        return lastMessage;
    }

    public void setLastMessageTime(long time) {
        lastMessageTime = time;
    }

    public long getLastMessageTime() {
        return lastMessageTime;
    }

    public boolean getBlackedPeer() {
        return blackedPeer;
    }

    public void setBlackPeer(boolean black) {
        blackedPeer = black;
    }

    public boolean getBeBlacked() {
        return beBlacked;
    }

    /**
     * Reads the server's block state of the peer: "black" (this user blocks the peer) and
     * "be_blacked" (the peer blocks this user). A reply that is not JSON leaves both flags.
     */
    public void parseBlackInfo(String json) {
        try {
            JSONObject info = new JSONObject(json);
            blackedPeer = info.optBoolean("black", blackedPeer);
            beBlacked = info.optBoolean("be_blacked", beBlacked);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Map<String, Object> getSaveInfo() {
        Map<String, Object> info = new HashMap<String, Object>();
        info.put("id", conversationId);
        info.put("userInfo", userInfo);
        info.put("lastMessage", lastMessage);
        info.put("lastMessageTime", lastMessageTime);
        info.put("cachedMessageNum", cachedMessageNum);
        info.put("delete", delete);
        info.put("blackedPeer", blackedPeer);
        info.put("beBlacked", beBlacked);
        return info;
    }
}
