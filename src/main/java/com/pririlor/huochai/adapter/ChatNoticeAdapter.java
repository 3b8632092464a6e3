/*
 * Conversation rows of the notice tab: each row shows the other member's name and avatar, the last
 * message (with emojis) and that message's time; a tap opens the conversation. The screen hands over
 * the sorted chats with setChats and asks for redraws itself.
 */
package com.pririlor.huochai.adapter;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.pririlor.huochai.R;
import com.pririlor.huochai.bean.Chat;
import com.pririlor.huochai.emoji.InputHelper;
import com.pririlor.huochai.im.IMConversation;
import com.pririlor.huochai.im.IMManager;
import com.pririlor.huochai.im.IMMember;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.widget.AvatarView;
import com.pririlor.huochai.widget.TweetTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds each Chat in the list to a ChatViewHolder: onCreateViewHolder inflates list_cell_chat once
 * per holder, and onBindViewHolder fills that holder for whichever position RecyclerView asks for.
 * Because holders are reused, every bind must overwrite or clear each view it touches.
 */
public class ChatNoticeAdapter extends RecyclerView.Adapter<ChatNoticeAdapter.ChatViewHolder> {

    private final FragmentActivity activity;
    /**
     * Never null: it starts empty, and setChats swaps a null argument for a new empty list, so
     * getItemCount can call size() without a check.
     */
    private List<Chat> chats = new ArrayList<Chat>();

    public ChatNoticeAdapter(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Keeps the caller's list object itself rather than a copy and does not notify the adapter.
     * Changes made later to that list reach the screen only after a redraw is requested.
     */
    public void setChats(List<Chat> chats) {
        this.chats = chats == null ? new ArrayList<Chat>() : chats;
    }

    @Override
    public int getItemCount() {
        return chats.size();
    }

    @Override
    public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.list_cell_chat, parent, false);
        return new ChatViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ChatViewHolder holder, int position) {
        final AVIMConversation conversation = chats.get(position).getConversation();
        AVIMMessage lastMessage = chats.get(position).getLastMessage();
        // Holders are recycled, so the avatar is cleared and the count view hidden before anything
        // else. Otherwise a row could keep the picture or count of the chat bound to it before.
        holder.avatar.setAvatarUrl(null);
        holder.count.setVisibility(View.GONE);
        // A chat with no conversation gets a blank row with its click listener removed, so tapping
        // it cannot open a conversation bound earlier to the same holder.
        if (conversation == null) {
            holder.name.setText("");
            holder.lastChat.setText("");
            holder.time.setText("");
            holder.itemView.setOnClickListener(null);
            return;
        }
        // The other member, from the userInfo attribute the conversation was created with.
        IMMember peer = new IMConversation(IMManager.getInstance().getClientId(), conversation).getPeerMember();
        holder.name.setText(peer.getUsername());
        holder.avatar.setAvatarUrl(peer.getAvatarUrl());
        if (lastMessage != null) {
            // Text messages show their text, and any other message type falls back to its raw
            // content. The result passes through formatContent, then Html.fromHtml, then emoji
            // replacement.
            String text = lastMessage instanceof AVIMTextMessage
                    ? ((AVIMTextMessage) lastMessage).getText() : lastMessage.getContent();
            holder.lastChat.setText(InputHelper.displayEmoji(activity.getResources(),
                    Html.fromHtml(TweetTextView.formatContent(text))));
            holder.time.setText(StringUtils.formatTime(lastMessage.getTimestamp()));
        } else {
            holder.lastChat.setText("");
            holder.time.setText("");
        }
        // Each bind sets a new listener that captures this row's conversation, replacing the one
        // left from the holder's previous row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.openConversationById(v.getContext(), conversation.getConversationId());
            }
        });
    }

    /**
     * Looks up the five row views once per inflated layout, so binds only set their contents.
     */
    static class ChatViewHolder extends RecyclerView.ViewHolder {
        final AvatarView avatar;
        final TextView name;
        final TextView lastChat;
        final TextView time;
        final TextView count;

        ChatViewHolder(View view) {
            super(view);
            avatar = (AvatarView) view.findViewById(R.id.chat_icon_av);
            name = (TextView) view.findViewById(R.id.chat_nickname_tv);
            lastChat = (TextView) view.findViewById(R.id.chat_last_chat_tv);
            time = (TextView) view.findViewById(R.id.chat_time_tv);
            count = (TextView) view.findViewById(R.id.chat_count);
        }
    }
}
