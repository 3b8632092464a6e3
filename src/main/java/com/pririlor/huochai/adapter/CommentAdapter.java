/*
 * Binds each comment of a detail screen's list into a recycled row view, with author, time,
 * emoji-rendered text, a net vote count and nested replies. getCellView fills a ButterKnife
 * ViewHolder and wires click, long-press and vote listeners. bindReplies rebuilds the reply rows
 * under each comment. Votes update the row at once through increasePraise or decreasePraise and
 * then send a request whose response only produces an error toast. deleteComment calls the server
 * and, on success, drops the comment or reply from dataList and updates the host fragment's count.
 * The host context must be a DetailActivity, because its emoji input fragment is used to start
 * replies.
 */
package com.pririlor.huochai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.Comment;
import com.pririlor.huochai.bean.Result;
import com.pririlor.huochai.bean.Vote;
import com.pririlor.huochai.emoji.InputHelper;
import com.pririlor.huochai.fragment.CommentFrament;
import com.pririlor.huochai.ui.DetailActivity;
import com.pririlor.huochai.ui.WebviewDetailActivity;
import com.pririlor.huochai.util.DialogHelp;
import com.pririlor.huochai.util.HTMLUtil;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.widget.AvatarView;
import com.pririlor.huochai.widget.FloorView;
import com.pririlor.huochai.widget.MyLinkMovementMethod;
import com.pririlor.huochai.widget.MyURLSpan;
import com.pririlor.huochai.widget.TweetTextView;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class CommentAdapter extends ListBaseAdapter<Comment> {

    /**
     * Overwritten with the parent's context on every getCellView call, so the listeners,
     * deleteComment and bindReplies all act on the activity of the most recently bound row.
     */
    DetailActivity detailActivity;

    @Override
    @SuppressLint({ "InflateParams", "CutPasteId" })
    protected View getCellView(int position, View convertView, final ViewGroup parent) {
        final ViewHolder vh;
        // This cast runs outside the try block, so a parent whose context is not a DetailActivity
        // throws ClassCastException out of the adapter instead of being logged.
        detailActivity = (DetailActivity) parent.getContext();
        // Both animations are reloaded for every bound row and kept in shared fields that
        // increasePraise and decreasePraise play on whichever holder they are given.
        moveUpAnimation = AnimationUtils.loadAnimation(parent.getContext(),
                R.anim.anim_move_up);
        moveDownAnimation = AnimationUtils.loadAnimation(parent.getContext(),
                R.anim.anim_move_down);


        // A recycled view without a ViewHolder tag is treated like a missing one and inflated
        // anew, so the cast in the else branch always finds a holder.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getInflater(parent.getContext()).inflate(
                    R.layout.list_cell_comment, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        try {

            final Comment comment = dataList
                    .get(position);
            // The article block in the shared cell layout is hidden for every comment row.
            vh.rlArticle.setVisibility(View.GONE);



            // A deleted comment keeps its place so its replies still show, but its author, time
            // and vote bar are hidden and placeholder text is shown.
            if (comment.getDeleted()) {
                vh.avatar.setImageResource(R.drawable.widget_dface);
                vh.name.setVisibility(View.GONE);
                vh.time.setVisibility(View.GONE);
                vh.comment_praise_count_ll.setVisibility(View.GONE);
                vh.content.setText("该评论已删除");
                // The listeners are cleared because a recycled view may still carry handlers bound
                // to the live comment it showed before.
                vh.content.setOnClickListener(null);
                vh.content.setOnLongClickListener(null);
                vh.avatar.setOnClickListener(null);
                bindReplies(parent.getContext(), vh, comment.getChildrens());
            } else {
                // These views are made visible again because a recycled view may come from a
                // deleted comment, where they were hidden.
                vh.avatar.setVisibility(View.VISIBLE);
                vh.name.setVisibility(View.VISIBLE);
                vh.time.setVisibility(View.VISIBLE);
                vh.comment_praise_count_ll.setVisibility(View.VISIBLE);

                // Creator id 0 marks a non-member, and a marker is appended to the name; for
                // example, an id of 0 with the name "abc" gives "abc(非会员)".
                vh.name.setText(comment.getCreator().getUsername()
                        + (comment.getCreator_id() == 0 ? "(非会员)" : ""));


                vh.name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIHelper.openUserProfile(parent.getContext(), comment.getCreator_id(), comment.getCreator().getUsername());
                    }
                });
                // The custom movement method lets links inside the text react to taps while the
                // view keeps its own click and long-press listeners.
                vh.content.setMovementMethod(MyLinkMovementMethod.getInstance());

                vh.content.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // 赋值需要评论实体

                        detailActivity
                                .kjEmojiFragment
                                .getInputText()
                                .setTag(comment);

                        // The comment is stored as the input field's tag and the hint names its
                        // author, so the emoji input is set up to answer this comment.
                        detailActivity
                                .kjEmojiFragment
                                .getInputText()
                                .setHint("回复：" + comment
                                        .getCreator()
                                        .getUsername());

                        // In the web view detail screen the velocity tracker is released instead
                        // of the keyboard being opened directly.
                        if (detailActivity instanceof WebviewDetailActivity) {
                            ((WebviewDetailActivity) detailActivity).releaseVelocityTracker();
                        } else {
                            detailActivity.kjEmojiFragment.showKeyboard();
                        }
                    }
                });
                // 长按选择操作
                vh.content.setOnLongClickListener(new View.OnLongClickListener() {

                    @Override
                    public boolean onLongClick(View v) {
                        // 判断是否登录
                        if (!AppContext.getInstance().isLoggedIn()) {
                            UIHelper.showLogin(v.getContext());
                        } else {
                            // 复制和删除
                            int len = (comment.getCreator_id() == AppContext.getInstance()
                                    .getUserId() ? 2 : 1);
                            // Only the comment's own author gets a second, delete entry: len is 2
                            // when the creator id equals the logged-in user id, otherwise 1. Index
                            // 0 is always copy.
                            TLog.debug("len " + len);
                            final String[] items = new String[len];
                            items[0] = detailActivity
                                    .getResources().getString(R.string.copy);
                            if (len == 2) {
                                items[1] = detailActivity.getResources().getString(
                                        R.string.delete);
                            }
                            DialogHelp.getSelectDialog(detailActivity,
                                    items, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // 复制
                                            if (which == 0) {
                                                // Copy puts the content on the clipboard with its
                                                // HTML tags removed.
                                                TDevice.copyTextToBoard(HTMLUtil
                                                        .stripTags(comment.getContent()));
                                            } else if (which == 1) {
                                                // 删除
                                                deleteComment(comment.getId(),
                                                        comment.getPost_id());
                                            }
                                        }
                                    }).show();
                        }
                        // Returning true consumes the long press, so a normal click is not also
                        // fired.
                        return true;
                    }
                });
                // 设置评论内容
                Spanned spend = Html.fromHtml(TweetTextView
                        .formatContent(comment.getContent()));
                // Html.fromHtml parses the formatted markup, toString keeps only its plain text,
                // and displayEmoji rebuilds a Spannable with emoji images from that text.
                Spannable span = InputHelper.displayEmoji(parent.getContext()
                        .getResources(), spend.toString());
                vh.content.setText(span);
                // Links in the shown text are then turned into clickable spans on the view.
                MyURLSpan
                        .parseLinkText(vh.content, span);
                vh.time.setVisibility(View.VISIBLE);
                vh.time.setText(StringUtils.friendlyTime(comment
                        .getCreate_time()));

                vh.comment_up_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The rate limit is checked before login, so a user over the limit gets no
                        // login prompt.
                        if (!AppContext.getInstance().checkUpAndDownLimit()) {
                            return;
                        }
                        if (!AppContext.getInstance().isLoggedIn()) {
                            UIHelper.showLogin(v.getContext());
                            return;
                        }
                        // An up vote already shown on the row sends nothing; clicking up while
                        // down is shown switches the vote.
                        if (!vh.comment_up_iv
                                .isActivated()) {
                            // The count and icons change before the request is sent; neither
                            // handler callback touches the views afterwards.
                            increasePraise(vh);
                            HuochaiApi.praiseComment(
                                    comment.getId(), voteResponseHandler);
                        }
                    }
                });

                vh.comment_down_rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Same checks as the up vote: rate limit first, then login.
                        if (!AppContext.getInstance().checkUpAndDownLimit()) {

                            return;
                        }
                        if (!AppContext.getInstance().isLoggedIn()) {
                            UIHelper.showLogin(v.getContext());


                            return;
                        }
                        // A down vote already shown is ignored, so the request fires only when the
                        // direction changes or no vote exists.
                        if (!vh.comment_down_iv
                                .isActivated()) {
                            decreasePraise(vh);
                            HuochaiApi.voteDownComment(
                                    comment.getId(), voteResponseHandler);
                        }
                    }
                });



                // The net score is shown; for example, 10 ups and 3 downs show "7". increasePraise
                // and decreasePraise later parse this text back to an int.
                vh.comment_praise_count.setText("" + (comment.getUps() - comment.getDowns()));

                // The icons are always reset from the comment's own vote so a recycled row does
                // not keep the previous row's state.
                updateVoteState(vh, comment.getVote());


                // 设置评论头像
                if (comment.getCreator().getAvatar() != null) {
                    // A null avatar falls back to the default face drawable.
                    vh.avatar.setAvatarUrl(comment.getCreator().getAvatar());
                } else {

                    vh.avatar.setImageResource(R.drawable.widget_dface);

                }



                vh.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIHelper.openUserProfile(parent.getContext(), comment.getCreator_id(), comment.getCreator().getUsername());
                    }
                });

                bindReplies(parent.getContext(), vh, comment.getChildrens());

            }


        } catch (Exception e) {
            // Any exception while binding, such as a missing creator, is only logged, and the
            // partly bound view is still returned.
            TLog.logInfoWithTag("except", e.toString());
        }
        return convertView;
    }

    /**
     * 删除评论
     *
     * @param id
     * @param pid
     */
    protected void deleteComment(final int id, final int pid) {
        // id names the comment or reply to delete; pid is passed along in the broadcast sent after
        // a successful delete.
        HuochaiApi.deleteComment(id,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onFailure(int arg0, Header[] arg1,
                                          byte[] arg2, Throwable arg3) {
                        // Shown both for network failures and, through the catch block below, for
                        // responses that cannot be parsed.
                        AppContext.showToastShort("删除失败");
                    }

                    @Override
                    public void onSuccess(int arg0, Header[] arg1,
                                          byte[] arg2) {
                        try {
                            String res = StringUtils.bytesToString(arg2);
                            Gson gson = new Gson();
                            TLog.logInfoWithTag("response", res);
                            // The body is read as a Result; a response that is not OK shows the
                            // server's error message and changes nothing locally.
                            Result result = gson.fromJson(res, Result.class);
                            if (!result.OK()) {
                                AppContext.showToast(result.getError_msg());
                            } else {
                                AppContext.showToastShort("已删除");
                                // A top-level match is removed through removeData and ends the
                                // scan. Otherwise each comment's children are searched, and a
                                // matching reply is removed from that list followed by a
                                // notifyDataSetChanged call.
                                for (Comment c : dataList) {
                                    if (c.getId() == id) {
                                        removeData(c);
                                        break;
                                    }
                                    if (c.getChildrens() != null) {
                                        for (Comment reply : c.getChildrens()) {
                                            if (reply.getId() == id) {
                                                c.getChildrens().remove(reply);
                                                notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }
                                }
                                ((CommentFrament)
                                        detailActivity
                                                .contentListener)
                                        .decrementCommentsNum();
                                // The comment count decrement and this broadcast run on every OK
                                // result, whether or not a matching item was found in dataList.
                                UIHelper.broadcastPost("inner.post_comment_delete", pid);
                            }
                        } catch (Exception e) {
                            TLog.logInfoWithTag("except", e.toString());
                            e.printStackTrace();
                            // Parsing or UI errors are routed to onFailure so the user sees the
                            // failure toast.
                            onFailure(arg0, arg1, arg2, e);
                        }
                    }
                });
    }


    /**
     * One shared handler serves every up and down vote request, so it has no link to a particular
     * row or comment.
     */
    protected AsyncHttpResponseHandler voteResponseHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
            try {
                String res = StringUtils.bytesToString(arg2);
                Gson gson = new Gson();
                Result result = gson.fromJson(res, Result.class);
                // A successful vote needs no action because the row already shows the new state;
                // only a server error message is shown.
                if (result.OK()) {
                } else {
                    AppContext.showToast(result.getError_msg());
                }
            } catch (Exception e) {
                TLog.logInfoWithTag("except", e.toString());
                e.printStackTrace();
                onFailure(arg0, arg1, arg2, e);
            }
        }

        // Network failures of vote requests are ignored, and the row keeps the vote it shows.
        @Override
        public void onFailure(int arg0, Header[] arg1, byte[] arg2,
                              Throwable arg3) {
        }
    };

    private void increasePraise(final ViewHolder holder) {
        if (holder == null) {
            return;
        }
        // The shown count is parsed back from the text. Switching from down to up adds 2, because
        // the old down vote is also undone; a fresh up vote adds 1. For example, "5" with down
        // active becomes "7", and "5" with no vote becomes "6".
        int praiseCount = Integer.parseInt(holder.comment_praise_count.getText().toString());
        if (holder.comment_down_iv.isActivated()) {
            praiseCount = praiseCount + 2;
        } else {
            praiseCount = praiseCount + 1;
        }
        holder.comment_praise_count.setText(""  + praiseCount);
        // Up and down are exclusive: setting one always clears the other.
        holder.comment_up_iv.setActivated(true);
        holder.comment_down_iv.setActivated(false);

        holder.comment_up_tv.setVisibility(View.VISIBLE);
        holder.comment_up_tv.startAnimation(moveUpAnimation);
        // The floating label plays the move-up animation and is hidden again after 1000 ms.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                holder.comment_up_tv.setVisibility(View.GONE);
            }
        }, 1000);
    }

    private void decreasePraise(final ViewHolder holder) {
        if (holder == null) {
            return;
        }

        // This mirrors increasePraise: switching from up to down subtracts 2, and a fresh down
        // vote subtracts 1. For example, "5" with up active becomes "3".
        int praiseCount = Integer.parseInt(holder.comment_praise_count.getText().toString());
        if (holder.comment_up_iv.isActivated()) {
            praiseCount = praiseCount - 2;
        } else {
            praiseCount = praiseCount - 1;
        }
        holder.comment_praise_count.setText(""  + praiseCount);
        holder.comment_up_iv.setActivated(false);
        holder.comment_down_iv.setActivated(true);

        holder.comment_down_tv.setVisibility(View.VISIBLE);
        holder.comment_down_tv.startAnimation(moveDownAnimation);
        // The down label is hidden 1000 ms after its animation starts.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                holder.comment_down_tv.setVisibility(View.GONE);
            }
        }, 1000);
    }

    private void updateVoteState(ViewHolder holder, Vote vote) {
        // No vote leaves both icons off; otherwise direction true means up and false means down,
        // so at most one icon is active.
        if (vote == null) {
            holder.comment_up_iv.setActivated(false);
            holder.comment_down_iv.setActivated(false);

        } else {
            if (vote.getDirection()) {
                holder.comment_up_iv.setActivated(true);
                holder.comment_down_iv.setActivated(false);


            } else {
                holder.comment_up_iv.setActivated(false);
                holder.comment_down_iv.setActivated(true);
            }
        }

    }

    private Animation moveUpAnimation;
    private Animation moveDownAnimation;

    /**
     * Old reply rows are removed first, so a recycled comment view never keeps replies from the
     * comment it showed before.
     */
    private void bindReplies(final Context context, final ViewHolder vh, final List<Comment> replies) {
        vh.relies.removeAllViews();
        if (replies != null && replies.size() > 0) {
            vh.relies.setVisibility(View.VISIBLE);

            // Each reply gets a freshly inflated row, so the views inside start from the layout's
            // defaults and need no reset.
            for (final Comment reply : replies) {
                LinearLayout ll = (LinearLayout) getInflater(context)
                        .inflate(R.layout.list_cell_reply_name_content, null, false);

                // Tapping a reply sets up an answer to that reply rather than to the parent
                // comment.
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 赋值需要评论实体

                        detailActivity
                                .kjEmojiFragment
                                .getInputText()
                                .setTag(reply);
                        detailActivity
                                .kjEmojiFragment
                                .getInputText()
                                .setHint("回复：" + reply
                                        .getCreator()
                                        .getUsername());

                        if (detailActivity instanceof WebviewDetailActivity) {
                            ((WebviewDetailActivity) detailActivity).releaseVelocityTracker();
                        } else {
                            detailActivity.kjEmojiFragment.showKeyboard();
                        }
                    }
                });

                // 长按选择操作
                ll.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // 判断是否登录
                        if (!AppContext.getInstance().isLoggedIn()) {
                            UIHelper.showLogin(v.getContext());
                        } else {
                            // 复制和删除
                            int len = (reply.getCreator_id() == AppContext.getInstance()
                                    .getUserId() ? 2 : 1);
                            TLog.debug("len " + len);
                            final String[] items = new String[len];
                            items[0] = detailActivity.getResources()
                                    .getString(R.string.copy);
                            if (len == 2) {
                                items[1] = detailActivity.getResources()
                                        .getString(
                                                R.string.delete);
                            }
                            DialogHelp.getSelectDialog(detailActivity, items,
                                    new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            // 复制
                                            if (which == 0) {
                                                TDevice.copyTextToBoard(HTMLUtil
                                                        .stripTags(reply.getContent()));
                                            } else if (which == 1) {
                                                // 删除
                                                deleteComment(reply.getId(),
                                                        reply.getPost_id());
                                            }
                                        }
                                    }).show();
                        }
                        return true;
                    }
                });


                TextView tv_reply_name = (TextView) ll.findViewById(R.id.tv_reply_name);

                tv_reply_name.setText(reply.getCreator().getUsername());

                TextView tv_reply_hint = (TextView) ll.findViewById(R.id.tv_reply_hint);

                TextView tv_replier_name = (TextView) ll.findViewById(R.id.tv_replier_name);

                TextView tv_reply_time = (TextView) ll.findViewById(R.id.tv_reply_time);
                tv_reply_time.setText(StringUtils.friendlyTime(reply.getCreate_time()));

                // The reply-to hint and name become visible only when the reply targets another
                // user; otherwise they keep the layout's default visibility.
                if (reply.getReply_to_creator() != null) {
                    tv_reply_hint.setVisibility(View.VISIBLE);
                    tv_replier_name.setText(reply.getReply_to_creator().getUsername());
                    tv_replier_name.setVisibility(View.VISIBLE);
                }

                final TweetTextView tv_reply_content = (TweetTextView) ll.findViewById(R.id.tv_reply_content);

                tv_reply_content.setMovementMethod(MyLinkMovementMethod.getInstance());
                // The content view is made non-focusable and non-long-clickable, with
                // setDispatchToParent(true), so the row's own click and long-press listeners
                // handle touches on it.
                tv_reply_content.setFocusable(false);
                tv_reply_content.setDispatchToParent(true);
                tv_reply_content.setLongClickable(false);
                Spanned spend = Html.fromHtml(TweetTextView.formatContent(reply.getContent()));
                Spannable span = InputHelper.displayEmoji(context.getResources(), spend.toString());

                // A deleted reply still takes a row, with placeholder text in place of its
                // content.
                if (reply.getDeleted()) {
                    tv_reply_content.setText("该回复已删除");
                } else {
                    tv_reply_content.setText(span);
                }

                MyURLSpan.parseLinkText(tv_reply_content, span);

                // Rows are appended in list order, so replies show in the order of getChildrens.
                vh.relies.addView(ll);

            }
        } else {
            // With no replies the container is hidden, which also hides it on recycled views that
            // had replies.
            vh.relies.setVisibility(View.GONE);
        }

    }

    /**
     * Holds the views of one list_cell_comment row; it is stored as the row's tag and reused when
     * the row is recycled.
     */
    static class ViewHolder {





        @InjectView(R.id.rl_dynamic_article)
        RelativeLayout rlArticle;

        @InjectView(R.id.iv_avatar)
        AvatarView avatar;
        @InjectView(R.id.tv_name)
        TextView name;
        @InjectView(R.id.tv_time)
        TextView time;
        @InjectView(R.id.tv_content)
        TweetTextView content;
        @InjectView(R.id.ly_refers)
        FloorView refers;
        @InjectView(R.id.ly_relies)
        LinearLayout relies;
        @InjectView(R.id.comment_praise_count_ll)
        LinearLayout comment_praise_count_ll;

        @InjectView(R.id.comment_up_iv)
        ImageView comment_up_iv;
        @InjectView(R.id.comment_down_iv)
        ImageView comment_down_iv;

        @InjectView(R.id.comment_praise_count)
        TextView comment_praise_count;

        @InjectView(R.id.comment_up_rl)
        RelativeLayout comment_up_rl;
        @InjectView(R.id.comment_down_rl)
        RelativeLayout comment_down_rl;

        @InjectView(R.id.comment_up_tv)
        TextView comment_up_tv;
        @InjectView(R.id.comment_down_tv)
        TextView comment_down_tv;

        ViewHolder(View view) {
            // ButterKnife fills every @InjectView field from the inflated row by its id.
            ButterKnife.inject(this, view);
        }

    }


}
