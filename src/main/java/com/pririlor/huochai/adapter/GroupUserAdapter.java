/*
 * Shows each user's avatar and name in a grid cell, reusing cells through a holder kept in the
 * view's tag. The holder binds its two widgets once via ButterKnife, and getView rebinds them to
 * the user at the given position on every call.
 */
package com.pririlor.huochai.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pririlor.huochai.R;
import com.pririlor.huochai.base.GridBaseAdapter;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.widget.AvatarView;

public class GroupUserAdapter extends GridBaseAdapter<User> {

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        User entity = dataList.get(position);
        ViewHolder holder;
        // A recycled view without a tag has no holder, so a freshly inflated cell replaces it.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_cell_account, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.group_account_av.setAvatarUrl(entity.getAvatarUrl());
        holder.group_account_tv.setText(entity.getUsername());

        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.group_account_av)
        AvatarView group_account_av;
        @InjectView(R.id.group_account_tv)
        TextView group_account_tv;

        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
