/*
 * Renders recommended users as rows for a LinearLayoutBaseAdapter, building a fresh row and holder
 * on every getView call. It hides the apply and operation panels so only the add-friend panel
 * shows. Accept and reject both send the user's id and share one response handler that removes the
 * user from the list whatever the reply. The add button opens a dialog for a request reason and
 * sends a follow request only when the user's friend status is -1 or 0. Colors and backgrounds
 * come from ThemeSwitchUtils on each call, so rebuilt rows pick up the current theme.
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
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.LinearLayoutBaseAdapter;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.ui.ChangeUserDialog;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.ThemeSwitchUtils;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

public class TuijianFriendsAdapter extends LinearLayoutBaseAdapter<User> {

    /**
     * Kept for the request dialog and for resolving theme colors; it is the same context passed to
     * the base class.
     */
    Context context;

    public TuijianFriendsAdapter(Context context, List<User> list) {
        super(context, list);
        this.context = context;
    }

    @Override
    public View getView(int position) {

        final User user = getItem(position);

        // No row is reused, so each call pays for a full inflate and view lookup. With no parent
        // given, the root's layout params from XML are not applied.
        View view = getInflater().inflate(R.layout.list_cell_recommend_friends, null);

        ViewHolder holder = new ViewHolder(view);

        //最后一个item不显示分隔线
        if (position == getCount() - 1) {
            holder.view_tuijian_bottom_line.setVisibility(View.GONE);
        } else {
            holder.view_tuijian_bottom_line.setVisibility(View.VISIBLE);
            holder.view_tuijian_bottom_line.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
        }

        holder.lyFriendsAdd.setVisibility(View.VISIBLE);
        holder.ll_recommend_friends_layout.setBackgroundResource(ThemeSwitchUtils.getClickBgRes());
        holder.lyFriendApply.setVisibility(View.GONE);
        holder.lyFriendOperation.setVisibility(View.GONE);
        holder.tvUserComment.setVisibility(View.GONE);
        holder.name.setText(user.getUsername());
        holder.name.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
        holder.avatar.a(user.getAvatarUrl());
        holder.tvUserPublish.setVisibility(View.VISIBLE);
        holder.tvUserPublish.setText(user.getRecommend_msg());
        holder.tvUserPublish.setTextColor(context.getResources().getColor(ThemeSwitchUtils
                .getContentColorRes()));

        // Shared by accept and reject. removeItem(user) runs on failure as well as on success, so
        // the outcome does not change what happens to the list; only the log line differs.
        final AsyncHttpResponseHandler handler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                TLog.logInfoWithTag("HuochaiApi", "permitFriends success");
                removeItem(user);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable
                    error) {
                TLog.logInfoWithTag("HuochaiApi", "permitFriends failed");
                removeItem(user);
            }
        };

        holder.tvFriendAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The friend count rises by 1 and the toast shows as soon as the request is sent,
                // before the server replies.
                HuochaiApi.permitUser(user.getId(), handler);
                AppContext.getInstance().addFriendNum(1);
                AppContext.getInstance().showToast("通过好友申请");

            }
        });

        holder.tvFriendReject.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HuochaiApi.rejectUser(user.getId(), handler);
                AppContext.getInstance().showToast("拒绝好友申请");
            }
        });

        holder.tvFriendAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any other status value leaves the click with no effect.
                if (user.getFriend_status() == -1 || user.getFriend_status() == 0) {
                    final ChangeUserDialog dialog = new ChangeUserDialog(context, "");
                    dialog.setTitle("申请好友理由");
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setNegativeButton("取消", null);

                    // The dialog is dismissed only on success; on failure it stays open and a
                    // failure toast is shown.
                    final AsyncHttpResponseHandler followHandler = new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            TLog.logInfoWithTag("HuochaiApi", "followFriends success");
                            AppContext.getInstance().showToast("申请成功!请耐心等待对方处理...");
                            dialog.dismiss();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable
                                error) {
                            TLog.logInfoWithTag("HuochaiApi", "followFriends failed");
                            AppContext.getInstance().showToast("申请失败");
                        }
                    };

                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // The success toast shows once the server accepts the request. The text
                            // from dialog.getUsername() is passed along with the user's id.
                            HuochaiApi.followUser(user.getId(), dialog
                                    .getUsername(), followHandler);
                        }
                    });
                    dialog.show();
                }
            }
        });

        return view;
    }

     /**
      * Plain holder bound once by ButterKnife in its constructor. It lives only for the getView
      * call that made it, since nothing stores it on the view.
      */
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
        LinearLayout lyFriendsAdd;
        @InjectView(R.id.tv_dynamic_add_friend)
        TextView tvFriendAdd;
        @InjectView(R.id.view_tuijian_bottom_line)
        View view_tuijian_bottom_line;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

     }
}
