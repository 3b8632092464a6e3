/*
 * Fills rows of a share list from ListBaseAdapter's dataList, showing the sharer's name and
 * avatar, the karma and fire earned and the reader count. getCellView reuses the ViewHolder stored
 * in a recycled view's tag, or inflates list_cell_karma and binds a new holder through
 * ButterKnife. Name and avatar both open the profile of the share's user_id.
 */
package com.pririlor.huochai.adapter;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pririlor.huochai.R;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.Share;
import com.pririlor.huochai.util.UIHelper;

import lib.lhh.fiv.library.FrescoImageView;

/**
 * 转发分享列表适配器
 * 
 */
public class ShareAdapter extends ListBaseAdapter<Share> {

    static class ViewHolder {
        @InjectView(R.id.iv_avatar)
        FrescoImageView avatar;
        @InjectView(R.id.tv_name)
        TextView name;
        @InjectView(R.id.tv_transfer_count)
        TextView tvTransferCount;
        @InjectView(R.id.tv_karma)
        TextView tvKarma;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    @SuppressLint("InflateParams")
    @Override
    protected View getCellView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A missing tag means the view carries no holder, so it is inflated again instead of cast.
        if(convertView == null || convertView.getTag() == null){
            convertView = getInflater(parent.getContext()).inflate(R.layout.list_cell_karma, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        } 
        
        final Share share = this.dataList.get(position); 
        vh.name.setText(share.getSharer().getUsername());
        vh.name.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                UIHelper.openUserProfile(v.getContext(), share.getUser_id(), "");
            }
        });
        
        vh.avatar.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                UIHelper.openUserProfile(v.getContext(), share.getUser_id(), "");
            }
        });
        // Karma 5 and fire 2 give 声望:+5  火币:+2, with two spaces between the parts.
        vh.tvKarma.setText("声望:+" + share.getKarma() + "  " + "火币:+" + share.getFire());
        vh.avatar.a(share.getSharer().getAvatar());
        // Concatenating an empty string makes the count a String, so setText never takes it as a
        // resource id.
        vh.tvTransferCount.setText(share.getReader_num()+"");
        return convertView;
    }
}
