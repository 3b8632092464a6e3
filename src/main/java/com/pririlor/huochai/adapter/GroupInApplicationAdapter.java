/*
 * Shows groups with a pending application, using the same grid cell layout and holder pattern as
 * the group grid. Each cell shows an avatar built from the stored avatar id, the title, an info
 * line with both counts set to zero and a fixed in-application tip. A tap opens the web detail for
 * the application's post rather than a group page.
 */
package com.pririlor.huochai.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pririlor.huochai.R;
import com.pririlor.huochai.base.GridBaseAdapter;
import com.pririlor.huochai.bean.GroupInApplication;
import com.pririlor.huochai.util.ThemeSwitchUtils;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.util.URLsUtils;

import lib.lhh.fiv.library.FrescoImageView;

public class GroupInApplicationAdapter extends GridBaseAdapter<GroupInApplication> {

    Context context;

    public GroupInApplicationAdapter(Context context) {
        this.context = context;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // Final so the click listener can reach it; the listener is replaced on every bind, so a
        // reused cell opens the post of its current item.
        final GroupInApplication application = dataList.get(position);
        ViewHolder holder;
        // An untagged view is inflated again rather than cast, so only views tagged here are
        // reused.
        if (view == null || view.getTag() == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.grid_cell_group, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.rlCellGroupLayout.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
        holder.rlCellGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.openWebviewDetail(context, application.getPost_id(), false);
            }
        });
        // The avatar URL is built from the id through URLsUtils rather than read ready-made from
        // the item.
        holder.fivCellGroup.a(URLsUtils.getQiniuSquareUrl(application.getAvatar_id()), R.drawable.icon_img_loading_square);
        holder.tvCellGroupTitle.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
        holder.tvCellGroupTitle.setText(application.getTitle());
        holder.tvCellGroupInfo.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
        // Both counts are passed as 0, so every cell shows the same info line whatever the
        // application holds.
        holder.tvCellGroupInfo.setText(String.format(context.getString(R.string.home_recommend_group_info_str), 0, 0));
        holder.llCellGroup.setBackgroundResource(ThemeSwitchUtils.getClickBgRes());

        // The tip is set fully on every bind, so a reused cell never needs a branch that hides it.
        holder.tvCellGroupTip.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getTitleOnBgColorRes()));
        holder.tvCellGroupTip.setText(R.string.group_in_application_str);
        holder.tvCellGroupTip.setVisibility(View.VISIBLE);
        return view;
    }

    /**
     * There is no ivGroupTag field, so the shared layout's tag view is never touched here and
     * keeps the visibility the layout gives it.
     */
    class ViewHolder {
        @InjectView(R.id.rl_cell_group_layout)
        RelativeLayout rlCellGroupLayout;

        @InjectView(R.id.fiv_cell_group)
        FrescoImageView fivCellGroup;

        @InjectView(R.id.tv_cell_group_title)
        TextView tvCellGroupTitle;

        @InjectView(R.id.tv_cell_group_info)
        TextView tvCellGroupInfo;

        @InjectView(R.id.ll_cell_group)
        LinearLayout llCellGroup;

        @InjectView(R.id.tv_cell_group_tip)
        TextView tvCellGroupTip;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

}
