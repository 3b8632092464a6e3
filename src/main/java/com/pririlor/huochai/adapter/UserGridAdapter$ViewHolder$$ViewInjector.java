/*
 * Binds the avatar and name views of a UserGridAdapter.ViewHolder by resource id through the
 * ButterKnife Finder. It throws if either view is absent or of the wrong type. reset sets both
 * fields back to null, so they must be injected again before use.
 */
package com.pririlor.huochai.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;
import com.pririlor.huochai.widget.AvatarView;

public class UserGridAdapter$ViewHolder$$ViewInjector<T extends UserGridAdapter.ViewHolder> implements ButterKnife.Injector<T> {
    public UserGridAdapter$ViewHolder$$ViewInjector() {
    }

    @Override
    public void inject(ButterKnife.Finder finder, T holder, Object source) {
        holder.av_user = (AvatarView)finder.castView((View)finder.findRequiredView(source, R.id.av_user, "field \'av_user\'"), R.id.av_user, "field \'av_user\'");
        holder.tv_user_name = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_user_name, "field \'tv_user_name\'"), R.id.tv_user_name, "field \'tv_user_name\'");
    }

    @Override
    public void reset(T holder) {
        holder.av_user = null;
        holder.tv_user_name = null;
    }
}
