/*
 * Builds one row per Share for a list backed by a LinearLayout. Each row shows the sharer's avatar
 * and name, the reader count, the fire and karma gains, and a rank medal for the first three
 * positions. getItemView inflates a new row on every call, because no recycled view is passed in.
 * It then binds that row through a ViewHolder and colours it from ThemeSwitchUtils, using the
 * context kept from the constructor. The bottom divider is hidden on the last row.
 */
package com.pririlor.huochai.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pririlor.huochai.R;
import com.pririlor.huochai.base.LinearLayoutBaseAdapter;
import com.pririlor.huochai.bean.Share;
import com.pririlor.huochai.util.ThemeSwitchUtils;

import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

public class DiscoveryShareAdapter extends LinearLayoutBaseAdapter<Share> {
	/**
	 * Kept so that getItemView can resolve theme colour resources.
	 */
	private Context context = null;
	public DiscoveryShareAdapter(Context context, List<Share> dataList) {
		super(context, dataList);
		this.context = context;
	}

	@Override
	public View getItemView(int position) {
		final Share share = getItem(position);
		// The row is inflated with a null parent, and the holder is never stored as a tag, so
		// every call builds a fresh view.
		View convertView = getInflater().inflate(
				R.layout.linear_list_cell_transfer, null);
		ViewHolder holder = new ViewHolder(convertView);
		holder.ll_list_cell_transfer.setBackgroundResource(ThemeSwitchUtils.getClickBgRes());
		// getSharer() must be non-null, because both the avatar and the name are read from it.
		holder.av_cell_transfer.a(share.getSharer().getAvatar());
		holder.tv_transfer_username.setText(share.getSharer().getUsername());
		holder.tv_cell_transfer_count.setText(String.valueOf(share.getReader_num()));
		holder.tvSharerFire.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
		holder.tvSharerKarma.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
		// A share with fire 20 and karma 5 shows "火币:+20" and "声望:+5".
		holder.tvSharerFire.setText("火币:+"+share.getFire());
		holder.tvSharerKarma.setText("声望:+"+share.getKarma());
		holder.tv_cell_count_left.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
		holder.tv_cell_count_right.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
		// Positions 0, 1 and 2 get the first, second and third medal icons. Any other position
		// keeps whatever image the layout gives iv_share_rank.
		switch (position) {
		case 0:
			holder.iv_share_rank.setImageResource(R.drawable.icon_share_first);
			break;
		case 1:
			holder.iv_share_rank.setImageResource(R.drawable.icon_share_second);
			break;
		case 2:
			holder.iv_share_rank.setImageResource(R.drawable.icon_share_third);
			break;
		}
		// With getCount() equal to 5, only position 4 hides its divider. Every other row gets the
		// theme's line colour.
		if(position == this.getCount()-1){
			holder.tuijian_bottom_line.setVisibility(View.GONE);
		}else{
			holder.tuijian_bottom_line.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
		}
		return convertView;
	}

	class ViewHolder {
		@InjectView(R.id.ll_list_cell_transfer)
		LinearLayout ll_list_cell_transfer;
		@InjectView(R.id.av_cell_transfer)
		FrescoImageView av_cell_transfer;
		@InjectView(R.id.tv_transfer_username)
		TextView tv_transfer_username;
		@InjectView(R.id.tv_cell_transfer_count)
		TextView tv_cell_transfer_count;
		@InjectView(R.id.tv_sharer_karma)
		TextView tvSharerKarma;
		@InjectView(R.id.tv_sharer_fire)
		TextView tvSharerFire;
		@InjectView(R.id.tv_cell_count_left)
		TextView tv_cell_count_left;
		@InjectView(R.id.tv_cell_count_right)
		TextView tv_cell_count_right;
		@InjectView(R.id.tuijian_bottom_line)
		View tuijian_bottom_line;
		@InjectView(R.id.iv_share_rank)
		ImageView iv_share_rank;
		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
