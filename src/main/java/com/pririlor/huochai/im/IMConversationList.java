/*
 * The conversations of one chat client, newest activity first, each kept as one IMConversation
 * object for as long as the list lives, so state such as unread counts survives server refreshes.
 * The list is built from IMManager's save file and then updated from server answers and incoming
 * messages.
 */
package com.pririlor.huochai.im;

import com.avos.avoscloud.im.v2.AVIMConversation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IMConversationList {
    private final String clientId;
    private final List<IMConversation> conversations = new ArrayList<IMConversation>();

    /** saveInfo is what getSaveInfo returned before (read back from the save file), or null. */
    @SuppressWarnings("unchecked")
    public IMConversationList(String clientId, Map<String, Object> saveInfo) {
        this.clientId = clientId;
        Object saved = saveInfo == null ? null : saveInfo.get("conversations");
        if (saved instanceof List) {
            for (Object info : (List<Object>) saved) {
                if (info instanceof Map) {
                    conversations.add(new IMConversation(clientId, (Map<String, Object>) info));
                }
            }
        }
    }

    public String getClientId() {
        return clientId;
    }

    /** The conversations not deleted locally. */
    public List<IMConversation> getList() {
        List<IMConversation> list = new ArrayList<IMConversation>();
        for (IMConversation conversation : conversations) {
            if (!conversation.isDelete()) {
                list.add(conversation);
            }
        }
        return list;
    }

    private IMConversation find(String conversationId) {
        for (IMConversation conversation : conversations) {
            if (conversation.getConversationId().equals(conversationId)) {
                return conversation;
            }
        }
        return null;
    }

    /** The entry for this conversation, updated or added at the top; null for no conversation. */
    public IMConversation upsertConversation(AVIMConversation conversation) {
        if (conversation == null) {
            return null;
        }
        IMConversation c = find(conversation.getConversationId());
        if (c == null) {
            c = new IMConversation(clientId, conversation);
            conversations.add(0, c);
        } else {
            c.setConversation(conversation);
        }
        return c;
    }

    /** For a conversation with a new message: its entry, moved to the top. */
    public IMConversation addNewConversion(AVIMConversation conversation) {
        IMConversation c = upsertConversation(conversation);
        conversations.remove(c);
        conversations.add(0, c);
        return c;
    }

    /** Takes the server's list (in its order) as the list, keeping the entries already known. */
    public void refresh(List<AVIMConversation> list) {
        List<IMConversation> fresh = new ArrayList<IMConversation>();
        for (AVIMConversation conversation : list) {
            fresh.add(upsertConversation(conversation));
        }
        conversations.clear();
        conversations.addAll(fresh);
    }

    public Map<String, Object> getSaveInfo() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (IMConversation conversation : conversations) {
            list.add(conversation.getSaveInfo());
        }
        Map<String, Object> info = new HashMap<String, Object>();
        info.put("conversations", list);
        return info;
    }
}
