/*
 * Renders a chat conversation as a list, using one layout for the local user's messages and
 * another for the peer's. setConversation must be called before any row is drawn, because
 * getCellView reads both members from the conversation to decide which side each message belongs
 * to. A row is reused only when its holder was made for that same side. The adapter shows a
 * timestamp header after gaps and renders message text as HTML with emoji and links.
 */
package com.pririlor.huochai.adapter;

import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pririlor.huochai.R;
import com.pririlor.huochai.base.ListNoLineAdapter;
import com.pririlor.huochai.emoji.InputHelper;
import com.pririlor.huochai.im.IMConversation;
import com.pririlor.huochai.im.IMMember;
import com.pririlor.huochai.im.IMMessage;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.widget.MyLinkMovementMethod;
import com.pririlor.huochai.widget.MyURLSpan;
import com.pririlor.huochai.widget.TweetTextView;

import lib.lhh.fiv.library.FrescoImageView;

public class ChatAdapter extends ListNoLineAdapter<IMMessage> {

    private IMConversation conversation;

    static class ViewHolder {
        @InjectView(R.id.tv_chat_time)
        TextView chatTime;

        @InjectView(R.id.iv_avatar)
        FrescoImageView avatar;

        @InjectView(R.id.tv_content)
        TweetTextView content;

        /**
         * Records which layout the row was inflated with, true for the local user's side, so
         * getCellView can tell whether a recycled row fits the current message.
         */
        boolean self;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    public void setConversation(IMConversation conversation) {
        this.conversation = conversation;
    }

    @Override
    protected View getCellView(int position, View convertView, ViewGroup parent) {
        IMMessage msg = dataList.get(position);
        IMMember self = conversation.getSelfMember();
        IMMember peer = conversation.getPeerMember();
        boolean isself = msg.getSenderId().equals(self.getId());
        ViewHolder holder = null;
        // a cell is reused only when it was inflated for the same sender side
        boolean init = false;
        if (null == convertView) {
            init = true;
        } else {
            holder = (ViewHolder) convertView.getTag();
            if (holder == null || holder.self != isself)
                init = true;
        }

        if (init) {
            int layout = isself ? R.layout.list_cell_chat_to : R.layout.list_cell_chat_from;
            convertView = getInflater(parent.getContext()).inflate(layout, null);
            holder = new ViewHolder(convertView);
            holder.self = isself;
            convertView.setTag(holder);
        }

        final IMMember member = isself ? self : peer;
        // show the time when more than five minutes passed since the previous message
        boolean addTime = position <= 0;
        if (!addTime) {
            IMMessage prev = dataList.get(position - 1);
            addTime = msg.getTimestamp() - prev.getTimestamp() > 300000L;
        }
        if (addTime) {
            holder.chatTime.setVisibility(View.VISIBLE);
            holder.chatTime.setText(StringUtils.formatTime(msg.getTimestamp()));
        } else
            holder.chatTime.setVisibility(View.GONE);
        holder.avatar.a(member.getAvatarUrl());
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The member id is parsed as an int on each tap, so it must be a numeric string or
                // the tap throws NumberFormatException.
                UIHelper.openUserProfile(v.getContext(),
                        Integer.parseInt(member.getId()), "");
            }
        });

        // Order matters here: HTML is parsed first, emoji are applied to the resulting spans, and
        // link parsing runs on the text already set in the view.
        Spanned text = Html.fromHtml(msg.getText());

        Spannable span = InputHelper.displayEmoji(parent.getContext().getResources(), text);
        holder.content.setMovementMethod(MyLinkMovementMethod.getInstance());
        holder.content.setText(span);
        MyURLSpan.parseLinkText(holder.content, span);

        return convertView;
    }
}
