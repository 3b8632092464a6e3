/*
 * Lists the social accounts that can be linked to the user, one row each with an icon, a name and
 * a bind or unbind action, plus a reset-password action on a bound mobile account. getCellView
 * reuses tagged rows, refills them from dataList, and forwards taps to the single EventListener by
 * row position. getBindCount reports how many entries are currently bound.
 */
package com.pririlor.huochai.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pririlor.huochai.R;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.SocialUser;

public class BindSocialAdapter extends ListBaseAdapter<SocialUser> {

    /**
     * The bind and unbind callbacks receive the row position, an index into dataList; reset
     * password takes no position because it is only offered on the bound mobile row.
     */
    public interface EventListener {
        void onUnbindClick(int position);

        void onBindClick(int position);

        void onResetPasswordClick();
    }

    EventListener listener = null;

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    /**
     * Counts the entries whose getBind is true; an empty list gives 0, and three entries with two
     * bound give 2.
     */
    public int getBindCount() {
        int count = 0;
        for (SocialUser user : dataList)
            if (user.getBind())
                count++;
        return count;
    }

    static class ViewHolder {
        @InjectView(R.id.social_avatar)
        ImageView socialAvatar;

        @InjectView(R.id.social_title)
        TextView title;

        @InjectView(R.id.social_action)
        TextView socialAction;

        @InjectView(R.id.reset_password)
        TextView resetPassword;

        @InjectView(R.id.reset_vertical_line)
        View resetLine;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    @Override
    protected View getCellView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        Context context = parent.getContext();
        // A convertView without a tag is treated as new, because the holder lives only in the tag.
        if (convertView != null && convertView.getTag() != null) {
            vh = (ViewHolder) convertView.getTag();
        } else {
            convertView = getInflater(parent.getContext()).inflate(R.layout.list_cell_bindaccount, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }

        final SocialUser user = dataList.get(position);
        vh.socialAvatar.setImageResource(user.getAvatarId());
        vh.title.setText(user.getSource_name());

        // Both branches always replace the action's text, color and listener, so a recycled row
        // never keeps the previous entry's state.
        if (user.getBind()) {
            vh.socialAction.setText(R.string.unbind_social_action);
            vh.socialAction.setTextColor(context.getResources().getColor(R.color.content_black));
            vh.socialAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onUnbindClick(position);
                }
            });
        } else {
            vh.socialAction.setText(R.string.bind_social_action);
            vh.socialAction.setTextColor(context.getResources().getColor(R.color.buttonblue));
            vh.socialAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBindClick(position);
                }
            });
        }

        // For every other row the reset action and its divider are set to GONE; their earlier
        // listener is not cleared, but a gone view receives no taps.
        if (user.getSource_type().equals("mobile") && user.getBind()) {
            vh.resetPassword.setVisibility(View.VISIBLE);
            vh.resetLine.setVisibility(View.VISIBLE);
            vh.resetPassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onResetPasswordClick();
                }
            });
        } else {
            vh.resetPassword.setVisibility(View.GONE);
            vh.resetLine.setVisibility(View.GONE);
        }
        return convertView;
    }
}
