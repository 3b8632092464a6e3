/*
 * Chat message row: received messages use the left-hand layout (list_cell_chat_from), own
 * messages the right-hand one (list_cell_chat_to). It shows the send time when asked to, the
 * sender's name when asked to (rows whose layout has no name view ignore that), and the sender's
 * avatar; a tap on the avatar opens the sender's profile.
 */
package com.pririlor.huochai.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pririlor.huochai.R;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.UIHelper;

public abstract class ChatItemHolder extends CommonViewHolder {

    protected final boolean isLeft;
    protected AVIMMessage message;
    protected TextView timeView;
    protected TextView nameView;
    protected ImageView avatarView;

    public ChatItemHolder(Context context, ViewGroup root, boolean isLeft) {
        super(context, root, isLeft ? R.layout.list_cell_chat_from : R.layout.list_cell_chat_to);
        this.isLeft = isLeft;
        timeView = (TextView) itemView.findViewById(R.id.tv_chat_time);
        nameView = (TextView) itemView.findViewById(R.id.tv_name);
        avatarView = (ImageView) itemView.findViewById(R.id.iv_avatar);
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (message != null && TextUtils.isDigitsOnly(message.getFrom())) {
                    UIHelper.openUserProfile(v.getContext(), Integer.parseInt(message.getFrom()), "");
                }
            }
        });
    }

    @Override
    public void bindData(AVIMMessage message) {
        this.message = message;
        timeView.setText(StringUtils.formatTime(message.getTimestamp()));
        if (nameView != null) {
            nameView.setText(message.getFrom());
        }
    }

    public void setShowTime(boolean showTime) {
        timeView.setVisibility(showTime ? View.VISIBLE : View.GONE);
    }

    public void setShowName(boolean showName) {
        if (nameView != null) {
            nameView.setVisibility(showName ? View.VISIBLE : View.GONE);
        }
    }

    public void setAvatar(String url) {
        if (TextUtils.isEmpty(url)) {
            avatarView.setImageResource(R.drawable.default_avatar);
        } else {
            ImageLoader.getInstance().displayImage(url, avatarView);
        }
    }
}
