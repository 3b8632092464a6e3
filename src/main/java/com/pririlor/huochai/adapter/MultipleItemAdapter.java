/*
 * Feeds a chat conversation into a RecyclerView: messages are kept in one list, each position gets
 * a view type from its message kind and whether the local client sent it, and binding fills the
 * holder with the message, time visibility, name visibility and avatar. The list is changed
 * through setMessages, addMessage and prependMessages, none of which notify the RecyclerView, so
 * callers must do that themselves. setPeer must be called before messages from the other side are
 * bound, because their avatar comes from the peer.
 */
package com.pririlor.huochai.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMReservedMessageType;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.im.ChatManager;
import com.pririlor.huochai.viewholder.ChatItemHolder;
import com.pririlor.huochai.viewholder.ChatItemTextHolder;
import com.pririlor.huochai.viewholder.CommonViewHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultipleItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Three minutes in milliseconds, the same value shouldShowTime compares against.
     */
    private static final long TIME_GAP_MILLIS = 60000 * 3;
    /**
     * The TYPE_ values mirror the literals used by getItemViewType and setupRecycledViewPool: 1xx
     * for received messages, 2xx for own ones, with the last digit giving the kind.
     */
    private final int TYPE_OTHER_AUDIO;
    private final int TYPE_OTHER_DEFAULT;
    private final int TYPE_OTHER_IMAGE;
    private final int TYPE_OTHER_LOCATION;
    private final int TYPE_OTHER_TEXT;
    private final int TYPE_SELF_AUDIO;
    private final int TYPE_SELF_DEFAULT;
    private final int TYPE_SELF_IMAGE;
    private final int TYPE_SELF_LOCATION;
    private final int TYPE_SELF_TEXT;
    private User peer;
    /**
     * Whether holders display the sender's name; true unless setShowName changes it.
     */
    private boolean showName;
    private List<AVIMMessage> messages;

    public MultipleItemAdapter() {
        super();
        this.TYPE_OTHER_DEFAULT = 100;
        this.TYPE_OTHER_TEXT = 101;
        this.TYPE_OTHER_IMAGE = 102;
        this.TYPE_OTHER_AUDIO = 103;
        this.TYPE_OTHER_LOCATION = 104;
        this.TYPE_SELF_DEFAULT = 200;
        this.TYPE_SELF_TEXT = 201;
        this.TYPE_SELF_IMAGE = 202;
        this.TYPE_SELF_AUDIO = 203;
        this.TYPE_SELF_LOCATION = 204;
        this.showName = true;
        this.messages = new ArrayList<AVIMMessage>();
    }

    /**
     * Returns the message at the head of the list, or null when the list is empty.
     */
    public AVIMMessage getFirstMessage() {
        AVIMMessage firstMessage;
        if(this.messages != null && this.messages.size() > 0) {
            firstMessage = this.messages.get(0);
        } else {
            firstMessage = null;
        }

        return firstMessage;
    }

    @Override
    public int getItemCount() {
        return this.messages.size();
    }

    @Override
    public int getItemViewType(int position) {
        // 8888 is kept for null entries and for messages that are not AVIMTypedMessage instances.
        int viewType = 8888;
        AVIMMessage message = this.messages.get(position);
        if(message != null && (message instanceof AVIMTypedMessage)) {
            AVIMTypedMessage typedMessage = (AVIMTypedMessage)message;
            boolean isSelf = this.isSelfMessage(typedMessage);
            // Own messages use the 2xx view types, messages from others the 1xx ones
            if(typedMessage.getMessageType() == AVIMReservedMessageType.TextMessageType.getType()) {
                viewType = isSelf ? 201 : 101;
            } else if(typedMessage.getMessageType() == AVIMReservedMessageType.AudioMessageType.getType()) {
                viewType = isSelf ? 203 : 103;
            } else if(typedMessage.getMessageType() == AVIMReservedMessageType.ImageMessageType.getType()) {
                viewType = isSelf ? 202 : 102;
            } else if(typedMessage.getMessageType() == AVIMReservedMessageType.LocationMessageType.getType()) {
                viewType = isSelf ? 204 : 104;
            } else if(!isSelf) {
                // Typed messages of any other kind fall back to the default type for their side,
                // 100 or 200.
                viewType = 100;
            } else {
                viewType = 200;
            }
        }

        return viewType;
    }

    public void setMessages(List<AVIMMessage> messages) {
        // The caller's list is copied rather than kept, and null just empties the adapter.
        this.messages.clear();
        if(messages != null) {
            this.messages.addAll(messages);
        }
    }

    public void setShowName(boolean showName) {
        this.showName = showName;
    }

    public void setupRecycledViewPool(RecyclerView recyclerView) {
        // Raises the per-type pool limits so scrolling through many messages of one kind can reuse
        // holders; types 100, 200 and 8888 keep the RecyclerView default.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(101, 25);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(102, 10);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(103, 15);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(104, 10);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(201, 25);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(202, 10);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(203, 15);
        recyclerView.getRecycledViewPool().setMaxRecycledViews(204, 10);
    }

    public void addMessage(AVIMMessage message) {
        // Appends a single message at the end of the list.
        this.messages.addAll(Arrays.asList(new AVIMMessage[]{message}));
    }

    private boolean isSelfMessage(AVIMTypedMessage message) {
        String clientId = ChatManager.getInstance().getClientId();
        // A message with no sender is never counted as the client's own.
        return message.getFrom() != null && message.getFrom().equals(clientId);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CommonViewHolder)holder).bindData(this.messages.get(position));
        if(holder instanceof ChatItemHolder) {
            ((ChatItemHolder)holder).setShowTime(this.shouldShowTime(position));
            ((ChatItemHolder)holder).setShowName(this.showName);
            // The avatar choice compares the sender with the logged-in user id as a string,
            // separately from the ChatManager client id used for view types.
            if((AppContext.getInstance().getUserId() + "").equals(this.messages.get(position).getFrom())) {
                ((ChatItemHolder)holder).setAvatar(AppContext.getInstance().loadUser().getAvatar());
            }
            else
            {
                ((ChatItemHolder)holder).setAvatar(this.peer.getAvatar());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Only 101 and 201 are told apart: every other type, including 8888, gets a text holder
        // built as for a received message.
        switch(viewType)
        {
            case 101:
                holder = new ChatItemTextHolder(parent.getContext(), parent, true);
                break;
            case 201:
                holder = new ChatItemTextHolder(parent.getContext(), parent, false);
                break;
            default:
                holder = new ChatItemTextHolder(parent.getContext(), parent, true);
                break;
        }
        return holder;
    }

    public void prependMessages(List<AVIMMessage> messages) {
        // Inserts the batch ahead of the existing messages, keeping its order, so earlier history
        // lands at the top.
        this.messages.addAll(0, messages);
    }

    public void setPeer(User peer) {
        this.peer = peer;
    }

    // The time is shown for the first message and after a gap of more than three minutes
    private boolean shouldShowTime(int position) {
        boolean showTime = true;
        // Example: with the previous message at 1,000,000 ms, one at 1,150,000 (a 150,000 gap)
        // hides the time, while one at 1,181,000 (181,000) shows it.
        if(position != 0) {
            long previousTimestamp = this.messages.get(position - 1).getTimestamp();
            showTime = this.messages.get(position).getTimestamp() - previousTimestamp > 180000;
        }

        return showTime;
    }
}
