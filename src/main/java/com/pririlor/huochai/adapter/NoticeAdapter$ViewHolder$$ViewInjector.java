/*
 * Binds the five views of a NoticeAdapter.ViewHolder from a row's root by resource id, and clears
 * them again. inject asks the ButterKnife Finder for each required view, casts it to the field's
 * type and stores it. A missing id or a mismatched type throws and leaves the later fields unset.
 * reset nulls the same five fields.
 */
package com.pririlor.huochai.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;
import com.pririlor.huochai.widget.AvatarView;
import com.pririlor.huochai.widget.TweetTextView;

public class NoticeAdapter$ViewHolder$$ViewInjector<T extends NoticeAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    public NoticeAdapter$ViewHolder$$ViewInjector() {
    }

    @Override
    public void inject(ButterKnife.Finder finder, T holder, Object source) {
        holder.chat_icon_av = (AvatarView)finder.castView((View)finder.findRequiredView(source, R.id.chat_icon_av, "field \'chat_icon_av\'"), R.id.chat_icon_av, "field \'chat_icon_av\'");
        holder.chat_nickname_tv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.chat_nickname_tv, "field \'chat_nickname_tv\'"), R.id.chat_nickname_tv, "field \'chat_nickname_tv\'");
        // The last-message field is typed TweetTextView, so the layout must use that widget at
        // chat_last_chat_tv, not a plain TextView, or castView throws.
        holder.chat_last_chat_tv = (TweetTextView)finder.castView((View)finder.findRequiredView(source, R.id.chat_last_chat_tv, "field \'chat_last_chat_tv\'"), R.id.chat_last_chat_tv, "field \'chat_last_chat_tv\'");
        holder.chat_time_tv = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.chat_time_tv, "field \'chat_time_tv\'"), R.id.chat_time_tv, "field \'chat_time_tv\'");
        holder.chat_count = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.chat_count, "field \'chat_count\'"), R.id.chat_count, "field \'chat_count\'");
    }

    @Override
    public void reset(T holder) {
        holder.chat_icon_av = null;
        holder.chat_nickname_tv = null;
        holder.chat_last_chat_tv = null;
        holder.chat_time_tv = null;
        holder.chat_count = null;
    }
}
