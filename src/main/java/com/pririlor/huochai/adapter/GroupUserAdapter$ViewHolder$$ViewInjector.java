/*
 * Binds the two widgets of a GroupUserAdapter.ViewHolder and clears them again: inject looks up
 * each required id in the source, casts the view to the field's type and stores it, while reset
 * sets both fields back to null.
 */
package com.pririlor.huochai.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;
import com.pririlor.huochai.widget.AvatarView;

public class GroupUserAdapter$ViewHolder$$ViewInjector<T extends GroupUserAdapter.ViewHolder>
        implements ButterKnife.Injector<T> {
    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        // If the id is missing, ButterKnife fails and names the quoted field.
        target.group_account_av = (AvatarView) finder.castView((View) finder.findRequiredView(source, R.id.group_account_av, "field 'group_account_av'"), R.id.group_account_av, "field 'group_account_av'");
        target.group_account_tv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.group_account_tv, "field 'group_account_tv'"), R.id.group_account_tv, "field 'group_account_tv'");
    }

    @Override
    public void reset(T target) {
        target.group_account_av = null;
        target.group_account_tv = null;
    }
}
