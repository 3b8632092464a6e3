/*
 * Supplies one avatar cell per User to a LinearLayoutBaseAdapter: each call to getView inflates a
 * fresh grid_cell_account view, binds its image view through ButterKnife and hands it the user's
 * avatar URL.
 */
package com.pririlor.huochai.adapter;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pririlor.huochai.R;
import com.pririlor.huochai.base.LinearLayoutBaseAdapter;
import com.pririlor.huochai.bean.User;

import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

public class LinearUserAdapter extends LinearLayoutBaseAdapter<User> {
    public LinearUserAdapter(Context context, List<User> list) {
        super(context, list);
    }

    @Override
    public View getView(int position) {
        User user = this.getItem(position);
        // A new view is inflated on every call with no parent, since getView receives no view to
        // reuse.
        View view = this.getInflater().inflate(R.layout.grid_cell_account, null);
        new ViewHolder(view).group_account_av.a(user.getAvatarUrl());
        return view;
    }

    static class ViewHolder {
        @InjectView(value=R.id.group_account_av)
        FrescoImageView group_account_av;

        ViewHolder(View view) {
            super();
            ButterKnife.inject(this, view);
        }
    }

}
