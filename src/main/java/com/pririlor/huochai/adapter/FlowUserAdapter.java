/*
 * Builds one view per user for a flow layout, inflating a fresh cell on every call and filling it
 * with the avatar and name.
 */
package com.pririlor.huochai.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pririlor.huochai.R;
import com.pririlor.huochai.base.FlowLayoutBaseAdapter;
import com.pririlor.huochai.bean.User;

import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

public class FlowUserAdapter extends FlowLayoutBaseAdapter<User> {

    public FlowUserAdapter(Context context, List<User> dataList) {
        super(context, dataList);
    }

    @Override
    public View getItemView(int position) {
        User user = getItem(position);
        // No view is recycled here, so every call pays for a full inflation and holder binding.
        View cell = getInflater().inflate(R.layout.flow_cell_user, null);
        ViewHolder holder = new ViewHolder(cell);
        // A null item leaves the cell with its layout defaults instead of failing.
        if (user != null) {
            holder.av_user.a(user.getAvatarUrl());
            // Concatenating with an empty string turns a null username into the text "null" rather
            // than throwing.
            holder.tv_user_name.setText("" + user.getUsername());
        }

        return cell;
    }

    class ViewHolder {

        @InjectView(R.id.av_user)
        FrescoImageView av_user;
        @InjectView(R.id.tv_user_name)
        TextView tv_user_name;


        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
