/*
 * Builds one row per recommended user for LinearLayoutBaseAdapter, showing the name, avatar and
 * recommendation message, with name and avatar both opening that user's profile. Each getView call
 * inflates a new cell and binds it through ViewHolder, whose fields ButterKnife fills by id. The
 * add-friend control, shown unless setShowAddButton(false) was called, opens a dialog asking for a
 * request reason and sends it with HuochaiApi.followUser; the dialog closes only when that request
 * succeeds.
 */
package com.pririlor.huochai.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririlor.huochai.R;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.LinearLayoutBaseAdapter;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.ui.ChangeUserDialog;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.ThemeSwitchUtils;
import com.pririlor.huochai.util.UIHelper;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

/**
 * 推荐好友列表适配器
 */
public class RecommendFriendAdapter extends LinearLayoutBaseAdapter<User> {

    /**
     * Read on every getView call, so a change affects only rows built afterwards.
     */
    private boolean showAddButton = true;
    private Context context;
    
    public RecommendFriendAdapter(Context context, List<User> list) {
        super(context, list);
        this.context = context;
    }

    public void setShowAddButton(boolean isShow) {
        showAddButton = isShow;
    }

    class ViewHolder {
        @InjectView(R.id.ll_recommend_friends_layout)
        LinearLayout ll_recommend_friends_layout;
        @InjectView(R.id.tv_name)
        TextView name;
        @InjectView(R.id.iv_avatar)
        FrescoImageView avatar;
        @InjectView(R.id.ly_friend_operation)
        LinearLayout lyFriendOperation;
        @InjectView(R.id.ly_friend_apply)
        LinearLayout lyFriendApply;
        @InjectView(R.id.tv_friend_accept)
        TextView tvFriendAccept;
        @InjectView(R.id.tv_friend_reject)
        TextView tvFriendReject;
        @InjectView(R.id.tv_user_comment)
        TextView tvUserComment;
        @InjectView(R.id.tv_user_publish)
        TextView tvUserPublish;
        @InjectView(R.id.ly_friends_add)
        LinearLayout lyFriendsAdd;   //添加好友
        @InjectView(R.id.tv_dynamic_add_friend)
        TextView tvFriendAdd;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }

    @Override
    public View getView(int position) {
        final User user = getItem(position);
        // Inflated with no parent, so every position gets a newly built cell and no row is reused.
        View cell = getInflater().inflate(R.layout.list_cell_recommend_friends, null);
        ViewHolder vh = new ViewHolder(cell);
        // The click background and name color come from the current theme each time, so cells
        // built after a theme switch pick up the new resources.
        vh.ll_recommend_friends_layout.setBackgroundResource(ThemeSwitchUtils.getClickBgRes());
        //显示是否需要显示添加好友
        if (showAddButton) {
            vh.lyFriendsAdd.setVisibility(View.VISIBLE);
        } else {
            vh.lyFriendsAdd.setVisibility(View.GONE);
        }

        // The apply and operation areas of the layout are always hidden here; this adapter offers
        // only the add-friend action.
        vh.lyFriendApply.setVisibility(View.GONE);
        vh.lyFriendOperation.setVisibility(View.GONE);
        vh.name.setText(user.getUsername());
        vh.name.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
        vh.name.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UIHelper.openUserProfile(v.getContext(), user.getId(), "");
            }
        });
        vh.avatar.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UIHelper.openUserProfile(v.getContext(), user.getId(), "");
            }
        });
        vh.avatar.a(user.getAvatarUrl());

        // The recommendation message takes the publish text slot while the comment text stays
        // hidden.
        vh.tvUserPublish.setText(user.getRecommend_msg());
        vh.tvUserPublish.setVisibility(View.VISIBLE);
        vh.tvUserComment.setVisibility(View.GONE);

        vh.tvFriendAdd.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only a friend_status of -1 or 0 opens the request dialog; any other status makes
                // the tap do nothing.
                if (user.getFriend_status() == -1 || user.getFriend_status() == 0) {

                    final ChangeUserDialog dialog = new ChangeUserDialog(v.getContext(), "");
                    dialog.setTitle("申请好友理由");
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setNegativeButton("取消",null);
                    // The handler is created before the positive button so its success callback
                    // can dismiss this same dialog; on failure it only logs, and the dialog stays
                    // open.
                    final AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            TLog.logInfoWithTag("HuochaiApi", "followFriends success");
                            dialog.dismiss();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            TLog.logInfoWithTag("HuochaiApi", "followFriends failed");
                        }
                    };

                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            // Sends the text read from the dialog through getUsername as the
                            // request reason, together with the target user's id.
                            HuochaiApi.followUser(user.getId(), dialog.getUsername(), handler);
                        }
                    });
                    dialog.show();
                }
            }
        });

        return cell;
    }

}
