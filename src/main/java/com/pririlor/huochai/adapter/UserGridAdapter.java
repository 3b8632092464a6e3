/*
 * Grid adapter that shows each User from the inherited dataList as a cell with an avatar and a
 * name. getView reuses a recycled cell when it carries a ViewHolder tag; otherwise it inflates
 * grid_cell_user and binds a new holder through ButterKnife. A null user leaves the cell showing
 * whatever it last held.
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

public class UserGridAdapter extends GridBaseAdapter<User> {

    public UserGridAdapter() {
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        User user = this.dataList.get(position);
        UserGridAdapter.ViewHolder holder;
        // The tag check also catches recycled views that carry no holder, and those are inflated
        // afresh instead of being cast.
        if(convertView == null || convertView.getTag() == null) {
            // Inflating with a null parent drops the layout root's own layout params.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_cell_user, null);
            holder = new UserGridAdapter.ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (UserGridAdapter.ViewHolder)convertView.getTag();
        }

        if(user != null) {
            holder.av_user.setAvatarUrl(user.getAvatarUrl());
            // The "" + concatenation shows a null username as the text "null" instead of passing
            // null to setText.
            holder.tv_user_name.setText("" + user.getUsername());
        }

        return convertView;
    }

    static class ViewHolder {
        @InjectView(R.id.av_user)
        AvatarView av_user;
        @InjectView(R.id.tv_user_name)
        TextView tv_user_name;

        /**
         * Fills both fields through UserGridAdapter$ViewHolder$$ViewInjector, and throws if the
         * cell layout lacks either id.
         */
        ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
