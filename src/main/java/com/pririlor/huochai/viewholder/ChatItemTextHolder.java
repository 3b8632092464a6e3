/*
 * Chat row for a text message: the text is shown with emoji images and tappable links.
 */
package com.pririlor.huochai.viewholder;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.view.ViewGroup;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.pririlor.huochai.R;
import com.pririlor.huochai.emoji.InputHelper;
import com.pririlor.huochai.widget.MyLinkMovementMethod;
import com.pririlor.huochai.widget.MyURLSpan;
import com.pririlor.huochai.widget.TweetTextView;

public class ChatItemTextHolder extends ChatItemHolder {

    private final TextView contentView;

    public ChatItemTextHolder(Context context, ViewGroup root, boolean isLeft) {
        super(context, root, isLeft);
        contentView = (TextView) itemView.findViewById(R.id.tv_content);
        // A TextView passes taps on to its link spans only while it has a link movement method, so
        // without this line the links in a message would show but do nothing when tapped.
        contentView.setMovementMethod(MyLinkMovementMethod.getInstance());
    }

    @Override
    public void bindData(AVIMMessage message) {
        // The base call runs first: it stores the message that the avatar tap reads, and fills in
        // the time and the name.
        super.bindData(message);
        // Text messages give their plain text; any other message type falls back to its raw
        // content string.
        String text = message instanceof AVIMTextMessage
                ? ((AVIMTextMessage) message).getText() : message.getContent();
        // The text is first passed through formatContent and parsed as HTML, and then the emoji
        // are applied over the resulting spannable.
        Spannable span = InputHelper.displayEmoji(itemView.getResources(),
                Html.fromHtml(TweetTextView.formatContent(text)));
        contentView.setText(span);
        // This runs after setText and is given the same spannable that the view now shows.
        MyURLSpan.parseLinkText(contentView, span);
    }
}
