/*
 * Renders a grid of group cells from the inherited dataList and reuses each inflated cell through
 * a ViewHolder stored as its tag. Each cell shows the avatar, title and user/post counts in theme
 * colours, a role tip when the current user is the creator or a sub admin, and a marker while the
 * group has unread essential content. Tapping a cell opens the group. If the marker was showing,
 * the tap also clears the flag on the Group, tells the optional listener the tapped position and
 * refreshes the grid 300 ms later.
 */
package com.pririlor.huochai.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.base.GridBaseAdapter;
import com.pririlor.huochai.bean.Group;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.util.ThemeSwitchUtils;
import com.pririlor.huochai.util.UIHelper;

import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

public class GroupGridAdapter extends GridBaseAdapter<Group> {

    Context context;

    /**
     * The user id is read once here, so creator and sub admin checks compare against the user who
     * was current when the adapter was built.
     */
    public GroupGridAdapter(Context context) {
        this.context = context;
        this.currentUserId = AppContext.getInstance().getUserId();
    }

    /**
     * Field initializers run before the constructor body, so this 0 is overwritten by the
     * constructor and never survives construction.
     */
    private int currentUserId = 0;
    /**
     * Optional; it may stay null, and the click handler checks it before calling.
     */
    GroupTagChangeListener tagChangeListener;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Captured by the click listener below; each bind installs a new listener, so a reused
        // cell always acts on the group it was last bound to.
        final Group group = dataList.get(position);
        ViewHolder holder;
        // A view without a tag is treated as unusable and inflated again, so the cast below only
        // runs on views this adapter tagged.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_cell_group, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.rlCellGroupLayout.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
        holder.rlCellGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UIHelper.openGroup(context, group.getId());
                // Only the first tap while the flag is set does this bookkeeping; later taps just
                // open the group.
                if (group.isHas_unread_essential()) {
                    group.setHas_unread_essential(false);
                    if (tagChangeListener != null)
                        tagChangeListener.onTagChanged(position);
                    // The Handler binds to the calling thread's looper, which is the UI thread for
                    // click callbacks, so notifyDataSetChanged runs there after 300 ms and the
                    // rebind hides the marker.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    }, 300);

                }
            }
        });
        holder.fivCellGroup.a(group.getAvatarUrl(), R.drawable.icon_img_loading_square);
        holder.tvCellGroupTitle.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
        holder.tvCellGroupTitle.setText(group.getTitle());
        holder.tvCellGroupInfo.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
        // The format string receives the user count first and the post count second, e.g. 12 and
        // 30 fill its first and second placeholders in that order.
        holder.tvCellGroupInfo.setText(String.format(context.getString(R.string.home_recommend_group_info_str), group.getUser_num(), group.getPost_num()));
        holder.llCellGroup.setBackgroundResource(ThemeSwitchUtils.getClickBgRes());

        // The creator check wins: a creator who is also in the sub admin list gets the leader tip,
        // not the tutor tip.
        if (group.getCreator_id() == currentUserId) {
            holder.tvCellGroupTip.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getTitleOnBgColorRes()));
            holder.tvCellGroupTip.setText(R.string.group_leader_hint_str);
            holder.tvCellGroupTip.setVisibility(View.VISIBLE);
        } else if (group.getSub_admin() != null && group.getSub_admin().size() != 0) {
            // hidden unless the current user is one of the sub admins
            holder.tvCellGroupTip.setVisibility(View.GONE);
            // The first matching id sets the tip and stops; if none matches, the tip stays GONE
            // from the line above, which matters because a reused cell may still show an earlier
            // group's tip.
            for (User user : group.getSub_admin()) {
                if (user.getId() == currentUserId) {
                    holder.tvCellGroupTip.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getTitleOnBgColorRes()));
                    holder.tvCellGroupTip.setText(R.string.group_tutor_hint_str);
                    holder.tvCellGroupTip.setVisibility(View.VISIBLE);
                    break;
                }
            }
        } else {
            holder.tvCellGroupTip.setVisibility(View.GONE);
        }

        // The marker always mirrors the flag, so after a click clears it, the delayed refresh
        // hides it on rebind.
        if (group.isHas_unread_essential()) {
            holder.ivGroupTag.setVisibility(View.VISIBLE);
        } else {
            holder.ivGroupTag.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * ButterKnife.inject fills every annotated field from the id on it, and a required id missing
     * from the layout fails at bind time.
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

        @InjectView(R.id.iv_group_tag)
        ImageView ivGroupTag;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }

    public GroupTagChangeListener getTagChangeListener() {
        return tagChangeListener;
    }

    public void setTagChangeListener(GroupTagChangeListener tagChangeListener) {
        this.tagChangeListener = tagChangeListener;
    }

    /**
     * The position is the adapter index of the tapped cell, reported just after its unread flag is
     * cleared and before the delayed refresh.
     */
    public interface GroupTagChangeListener {
        void onTagChanged(int position);
    }

}
