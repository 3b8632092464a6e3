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
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.widget.AvatarView;
import com.pririlor.huochai.widget.TweetTextView;

public class NoticeAdapter extends ListNoLineAdapter<IMConversation> {

    public NoticeAdapter() {
    }

    @Override
    protected View getCellView(int position, View convertView, ViewGroup parent) {
        NoticeAdapter.ViewHolder holder;
        if(convertView == null || convertView.getTag() == null) {
            convertView = this.getInflater(parent.getContext()).inflate(R.layout.list_cell_chat, null);
            holder = new NoticeAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (NoticeAdapter.ViewHolder)convertView.getTag();
        }

        IMConversation conversation = this.dataList.get(position);
        IMMember selfMember = conversation.getSelfMember();
        IMMember peerMember = conversation.getPeerMember();
        String avatarUrl = peerMember.getAvatarUrl();
        holder.chat_icon_av.setAvatarUrl(avatarUrl);
        holder.chat_nickname_tv.setText(peerMember.getUsername());
        long lastMessageTime = conversation.getLastMessageTime();
        // Only show the last message when it is newer than the own member's reference time
        if(lastMessageTime > 0L && lastMessageTime > selfMember.getLastReadTime()) {
            String time = StringUtils.formatTime(lastMessageTime);
            holder.chat_time_tv.setText(time);
            Spanned spanned = Html.fromHtml(TweetTextView.formatContent(conversation.getLastMessageText()));
            Spannable spannable = InputHelper.displayEmoji(parent.getContext().getResources(), spanned.toString());
            holder.chat_last_chat_tv.setText(spannable);
        } else {
            holder.chat_time_tv.setText("");
            holder.chat_last_chat_tv.setText("");
        }

        int unreadMessageNum = conversation.getUnreadMessageNum();
        if(unreadMessageNum > 0) {
            holder.chat_count.setText("" + unreadMessageNum);
            holder.chat_count.setVisibility(View.VISIBLE);
        } else {
            holder.chat_count.setVisibility(View.GONE);
        }

        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.chat_icon_av)
        AvatarView chat_icon_av;
        @InjectView(R.id.chat_nickname_tv)
        TextView chat_nickname_tv;
        @InjectView(R.id.chat_last_chat_tv)
        TweetTextView chat_last_chat_tv;
        @InjectView(R.id.chat_time_tv)
        TextView chat_time_tv;
        @InjectView(R.id.chat_count)
        TextView chat_count;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
