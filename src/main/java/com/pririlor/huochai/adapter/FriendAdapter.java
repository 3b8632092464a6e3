/*
 * Binds a list of User entries to list rows and wires each row's controls to server calls.
 * getCellView inflates one of two row layouts by mode and caches a ViewHolder in the view tag. On
 * every bind it shows at most one of three action rows by mode, fills the name, avatar and
 * counters, and builds new click listeners that capture that row's User. Responses remove the user
 * via removeData or flip its shield_timeline flag and call notifyDataSetChanged. setContext must
 * be given an Activity before any click, and setMode should come before rows exist, since a
 * recycled view keeps the layout it was inflated with.
 */
package com.pririlor.huochai.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.Result;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.ui.ChangeUserDialog;
import com.pririlor.huochai.util.DialogHelp;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.ThemeSwitchUtils;
import com.pririlor.huochai.util.UIHelper;

import cz.msebera.android.httpclient.Header;

import lib.lhh.fiv.library.FrescoImageView;

public class FriendAdapter extends ListBaseAdapter<User> {

    /**
     * Activity passed to setContext; every dialog here is built on it, and it is cast to Activity
     * when sizing the operation dialog.
     */
    Context context;
    /**
     * Consulted only in mode 1, where it decides whether the operation row is visible.
     */
    private boolean showOperation;
    /**
     * Row variant: 1, 3 and 4 each show a different action row, 4 also picks the recommend layout,
     * and any other value hides all action rows.
     */
    private int mode;
    private int extraCount;

    public void setOperationVisible(boolean showOperation) {
        this.showOperation = showOperation;
    }


    public void setExtraCount(int extraCount) {
        this.extraCount = extraCount;
    }


    @SuppressLint("InflateParams")
    @Override
    protected View getCellView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // A view with no tag was not made by this branch, so it is re-inflated instead of being
        // cast to ViewHolder.
        if (convertView == null || convertView.getTag() == null) {
            // The layout is chosen only here, at inflation; changing mode later leaves recycled
            // views with the old layout.
            if (mode == 4) {
                convertView =
                        getInflater(parent.getContext())
                                .inflate(R.layout.list_cell_recommend_friends, null);
                convertView.findViewById(R.id.ll_recommend_friends_layout).setBackgroundResource(
                        ThemeSwitchUtils.getClickBgRes());
            } else {
                convertView = getInflater(parent.getContext()).inflate(R.layout.list_cell_friend,
                        null);
            }
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Final so the listeners below act on this row's user even after the view is recycled for
        // another position.
        final User user = dataList.get(position);

        // Visibility is set on every bind because a recycled row keeps whatever the previous
        // position left.
        if (mode == 3) {
            vh.lyFriendApply.setVisibility(View.VISIBLE);
            vh.lyFriendOperation.setVisibility(View.GONE);
            vh.lyFriendsAdd.setVisibility(View.GONE);
        } else if (mode == 1) {
            vh.lyFriendOperation.setVisibility(View.VISIBLE);
            vh.lyFriendApply.setVisibility(View.GONE);
            vh.lyFriendsAdd.setVisibility(View.GONE);
            // This overrides the VISIBLE set just above, so in mode 1 showOperation alone decides
            // the operation row.
            if (showOperation) {
                vh.lyFriendOperation.setVisibility(View.VISIBLE);
            } else {
                vh.lyFriendOperation.setVisibility(View.GONE);
            }
        } else if (mode == 4) {
            vh.lyFriendsAdd.setVisibility(View.VISIBLE);
            vh.lyFriendApply.setVisibility(View.GONE);
            vh.lyFriendOperation.setVisibility(View.GONE);
        } else {
            vh.lyFriendApply.setVisibility(View.GONE);
            vh.lyFriendOperation.setVisibility(View.GONE);
            vh.lyFriendsAdd.setVisibility(View.GONE);
        }

        // Counters are filled first, then modes 3 and 4 overwrite them: mode 3 puts the user's msg
        // in the comment view and hides publish, and mode 4 puts recommend_msg in the publish view
        // and hides comment.
        vh.name.setText(user.getUsername());
        vh.avatar.a(user.getAvatarUrl());
        vh.tvUserComment.setText("评论：" + user.getComment_num());
        vh.tvUserPublish.setText("发布：" + user.getPost_num());
        if (mode == 3) {
            vh.tvUserPublish.setVisibility(View.GONE);
            vh.tvUserComment.setText(user.getMsg());
        } else if (mode == 4) {
            vh.tvUserPublish.setText(user.getRecommend_msg());
            vh.tvUserPublish.setVisibility(View.VISIBLE);
            vh.tvUserComment.setVisibility(View.GONE);
        }
        // Shared by accept and reject; only a successful response passes this user to
        // removeData, so the row stays in the list when the call fails.
        final AsyncHttpResponseHandler permitHandler = new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                TLog.logInfoWithTag("HuochaiApi", "permitFriends success");
                removeData(user);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                    Throwable error) {
                TLog.logInfoWithTag("HuochaiApi", "permitFriends failed");
            }
        };
        vh.tvFriendAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toast shows at once on click; the friend count changes only on success.
                HuochaiApi.permitUser(user.getId(), new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        AppContext.getInstance().addFriendNum(1);
                        permitHandler.onSuccess(statusCode, headers, responseBody);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                            Throwable error) {
                        permitHandler.onFailure(statusCode, headers, responseBody, error);
                    }
                });
                AppContext.getInstance().showToast("通过好友申请");
            }
        });

        vh.tvFriendReject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HuochaiApi.rejectUser(user.getId(), permitHandler);
                AppContext.getInstance().showToast("拒绝好友申请");
            }
        });

        // add friends
        vh.tvFriendAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only friend_status -1 or 0 opens the request dialog; any other value makes the
                // click do nothing.
                if (user.getFriend_status() == -1 || user.getFriend_status() == 0) {
                    final ChangeUserDialog dialog = new ChangeUserDialog(context, "");
                    dialog.setTitle("申请好友理由");
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setNegativeButton("取消", null);
                    // The dialog is dismissed only on success; a failure just logs.
                    final AsyncHttpResponseHandler followHandler = new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            TLog.logInfoWithTag("HuochaiApi", "followFriends success");
                            dialog.dismiss();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                Throwable error) {
                            TLog.logInfoWithTag("HuochaiApi", "followFriends failed");
                        }
                    };
                    dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // The text read back through getUsername is sent as the second
                            // argument to followUser, alongside the user id.
                            HuochaiApi.followUser(user.getId(), dialog.getUsername(), followHandler);

                        }
                    });
                    dialog.show();
                }
            }
        });

        vh.ivFriendStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh dialog is built on each click, so its labels reflect the user's state at
                // that moment.
                final Dialog dialog =
                        DialogHelp.getCustomDialog(context, R.layout.friends_operation_dialog,
                                R.style.CustomDialog);

                TextView tvReport = (TextView) dialog.findViewById(R.id.tv_friend_report);
                tvReport.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Sends a report for this user; the server answer is parsed as a Result
                        // below.
                        HuochaiApi.report("user",user.getId(),5,new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                                try {
                                    String responString = StringUtils.bytesToString(responseBody);
                                    TLog.logInfoWithTag("response", responString);
                                    Gson gson=new Gson();
                                    Result result=gson.fromJson(responString, Result.class);

                                    // A non-OK result shows the server's error_msg; the list is
                                    // redrawn and the dialog closed either way.
                                    if(!result.OK()){
                                        AppContext.showToast(result.getError_msg());
                                    }
                                    notifyDataSetChanged();
                                    dialog.dismiss();
                                } catch (Exception e) {
                                    TLog.logInfoWithTag("except", e.toString());
                                    e.printStackTrace();
                                    onFailure(statusCode, headers, responseBody, e);
                                }
                            }

                            @Override
                            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                                AppContext.showToast("举报失败");
                            }
                        });

                    }
                });

                TextView tvSetdisplay = (TextView) dialog.findViewById(R.id.tv_friend_setdisplay);
                // The label offers the opposite of the current shield_timeline state.
                if (user.isShield_timeline()) {
                    tvSetdisplay.setText("看他的动态");
                } else {
                    tvSetdisplay.setText("不看他的动态");
                }
                // The callback always dismisses the dialog; only on success does it flip the local
                // shield_timeline flag to match the server and redraw the list.
                final AsyncHttpResponseHandler blockHandler =
                        UIHelper.newBoolResponseHandlerForContext(context, new UIHelper.BoolCallback() {

                            @Override
                            public void onResult(boolean success) {
                                dialog.dismiss();
                                if (success) {
                                    if (user.isShield_timeline()) {
                                        TLog.logInfo("item " + user.isShield_timeline());
                                        user.setShield_timeline(false);
                                    } else {
                                        TLog.logInfo("item " + user.isShield_timeline());
                                        user.setShield_timeline(true);
                                    }

                                    notifyDataSetChanged();
                                }
                            }
                        });
                tvSetdisplay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Sends 1 when the timeline is currently shielded and 0 otherwise; e.g.
                        // shielded true sends 1, and on success the flag becomes false and the
                        // label will read "不看他的动态" next time.
                        if (user.isShield_timeline()) {
                            HuochaiApi.setTimelineDisplay(user.getId(), 1, blockHandler);
                        } else {
                            HuochaiApi.setTimelineDisplay(user.getId(), 0, blockHandler);
                        }

                    }
                });

                TextView tvUnfollow = (TextView) dialog.findViewById(R.id.tv_friend_unfollow);
                tvUnfollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No response handler is given; the friend count, dialog and row are
                        // updated straight away without waiting for the server.
                        HuochaiApi.unfollowUser(user.getId());
                        AppContext.getInstance().addFriendNum(-1);
                        dialog.dismiss();
                        removeData(user);
                    }
                });
                // Requires context to be an Activity, which setContext's parameter type ensures
                // once it has been called.
                DialogHelp.setDialogWidth((Activity) context, dialog, R.dimen.dialog_width_margin);
                dialog.show();
            }
        });

        return convertView;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setContext(Activity activity) {
        this.context = activity;
    }

    /**
     * Holds the row's views; ButterKnife fills them by id, and since every lookup is required,
     * both row layouts must contain all eleven ids.
     */
    static class ViewHolder {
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

        @InjectView(R.id.iv_friend_status)
        ImageView ivFriendStatus;

        @InjectView(R.id.ly_friends_add)
        LinearLayout lyFriendsAdd;

        @InjectView(R.id.tv_dynamic_add_friend)
        TextView tvFriendAdd;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
