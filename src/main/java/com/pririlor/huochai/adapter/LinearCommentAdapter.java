/*
 * Builds one row view per article comment, with that comment's nested replies, for a list that
 * lives inside a WebviewDetailActivity. getView inflates and binds the author, level badges, HTML
 * and emoji content, optional picture, time and like count, then hands the child list to
 * showReplies, which appends one inflated row per reply. Taps on a comment or reply make it the
 * reply target in the activity's reply fragment. Long presses offer copy, plus delete for the
 * signed-in author, through deleteComment, which runs a removal callback only after the server
 * confirms. Likes update the row before the request is sent and are rolled back if the request
 * fails.
 */
package com.pririlor.huochai.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.LinearLayoutBaseAdapter;
import com.pririlor.huochai.bean.Comment;
import com.pririlor.huochai.bean.Result;
import com.pririlor.huochai.bean.Vote;
import com.pririlor.huochai.emoji.InputHelper;
import com.pririlor.huochai.fragment.WebviewDetailFragment;
import com.pririlor.huochai.ui.WebviewDetailActivity;
import com.pririlor.huochai.util.DialogHelp;
import com.pririlor.huochai.util.HTMLUtil;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.util.URLsUtils;
import com.pririlor.huochai.widget.MyLinkMovementMethod;
import com.pririlor.huochai.widget.MyURLSpan;
import com.pririlor.huochai.widget.TweetTextView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

/**
 * 文章评论Adapter
 */
public class LinearCommentAdapter extends LinearLayoutBaseAdapter<Comment> {
    /**
     * Host activity taken from the constructor's context; every reply, delete and profile action
     * goes through it, so it must stay the activity that owns this list.
     */
    WebviewDetailActivity activity;
    /**
     * Target width in pixels for comment and reply pictures, set once from 120 dp; wide pictures
     * are scaled to this width by their load listeners.
     */
    int maxImageWidth = 0;

    /**
     * The context must be a WebviewDetailActivity, because the cast below throws
     * ClassCastException for any other context.
     */
    public LinearCommentAdapter(Context context, List<Comment> commentList) {
        super(context, commentList);
        this.activity = (WebviewDetailActivity) context;
        // Loaded once and shared by every row, so a new like restarts the same animation object
        // rather than creating one per row.
        this.praiseAnimation = AnimationUtils.loadAnimation(AppContext.context(), R.anim.anim_move_up);
        maxImageWidth = (int) TDevice.dpToPixel(120);
    }

    @Override
    public View getView(int i) {
        Comment comment = getItem(i);
        View layout = getLayoutInflater().inflate(R.layout.list_cell_detail_comment, null);
        final ViewHolder holder = new ViewHolder(layout);
        // The whole binding runs inside one try, so an exception partway through (for example a
        // comment with no creator) only prints a stack trace and still returns the partly bound
        // row.
        try {
            holder.line_cell_comment.setVisibility(View.VISIBLE);
            // Deleted comments hide name, time and like controls and show placeholder text, but
            // their replies are still rendered below.
            if (comment.getDeleted()) {//评论已删除
                holder.name.setVisibility(View.GONE);
                holder.time.setVisibility(View.GONE);
                holder.ll_comment_praise.setVisibility(View.GONE);
                holder.content.setText("该评论已删除");
                showReplies(activity, holder, comment.getChildrens());
            } else {
                holder.avatar.setVisibility(View.VISIBLE);
                holder.name.setVisibility(View.VISIBLE);
                holder.time.setVisibility(View.VISIBLE);
                holder.ll_comment_praise.setVisibility(View.VISIBLE);

                // A creator id of 0 marks a guest, so a user named "abc" with id 0 is shown as
                // "abc(非会员)".
                holder.name.setText(comment.getCreator().getUsername() + ((comment.getCreator_id() == 0) ? "(非会员)" : ""));
                holder.name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIHelper.openUserProfile(activity, comment.getCreator_id(), comment.getCreator().getUsername());
                    }
                });

                // Levels 0 to 9 map to three star, three moon and three sun icons; 0 hides the
                // badge and any other value leaves the icon as the layout defines it.
                switch (comment.getCreator().getKarma_username_level()) {
                    case 0:
                        holder.ivUserKarmarKing.setVisibility(View.GONE);
                        break;
                    case 1:
                        holder.ivUserKarmarKing.setImageResource(R.drawable.icon_star_level1);
                        holder.ivUserKarmarKing.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        holder.ivUserKarmarKing.setImageResource(R.drawable.icon_star_level2);
                        holder.ivUserKarmarKing.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        holder.ivUserKarmarKing.setImageResource(R.drawable.icon_star_level3);
                        holder.ivUserKarmarKing.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        holder.ivUserKarmarKing.setImageResource(R.drawable.icon_moon_level1);
                        holder.ivUserKarmarKing.setVisibility(View.VISIBLE);
                        break;
                    case 5:
                        holder.ivUserKarmarKing.setImageResource(R.drawable.icon_moon_level2);
                        holder.ivUserKarmarKing.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        holder.ivUserKarmarKing.setImageResource(R.drawable.icon_moon_level3);
                        holder.ivUserKarmarKing.setVisibility(View.VISIBLE);
                        break;
                    case 7:
                        holder.ivUserKarmarKing.setImageResource(R.drawable.icon_sun_level1);
                        holder.ivUserKarmarKing.setVisibility(View.VISIBLE);
                        break;
                    case 8:
                        holder.ivUserKarmarKing.setImageResource(R.drawable.icon_sun_level2);
                        holder.ivUserKarmarKing.setVisibility(View.VISIBLE);
                        break;
                    case 9:
                        holder.ivUserKarmarKing.setImageResource(R.drawable.icon_sun_level3);
                        holder.ivUserKarmarKing.setVisibility(View.VISIBLE);
                        break;
                }

                // 王者图标
                switch (comment.getCreator().getCheckin_username_level()) {
                    case 0:

                        holder.ivUserKing.setVisibility(View.GONE);
                        break;
                    case 1:
                        holder.ivUserKing.setImageResource(R.drawable.icon_xun_silver);
                        holder.ivUserKing.setVisibility(View.VISIBLE);
                        break;
                    case 2:
                        holder.ivUserKing.setImageResource(R.drawable.icon_xun_gold);
                        holder.ivUserKing.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        holder.ivUserKing.setImageResource(R.drawable.icon_king_silver);
                        holder.ivUserKing.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        holder.ivUserKing.setImageResource(R.drawable.icon_king_gold);
                        holder.ivUserKing.setVisibility(View.VISIBLE);
                        break;
                }

                // Lets links inside the content react to touches; the content's own click listener
                // below still handles taps outside links.
                holder.content.setMovementMethod(MyLinkMovementMethod.getInstance());
                // An empty image id hides the picture view; otherwise a tap opens a one-item
                // slider with the full-size URL built from that id.
                if (!StringUtils.isEmpty(comment.getImage_id())) { //评论中的配图
                    holder.sdv_content.setVisibility(View.VISIBLE);
                    holder.sdv_content.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ArrayList<String> urls = new ArrayList<String>();
                            urls.add(URLsUtils.getQiniuUrl(comment.getImage_id(), true));
                            UIHelper.openImageSlider(view.getContext(), urls, 0);
                        }
                    });
                    BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                            // imageInfo is null when loading yields no image, and then the view
                            // keeps its layout size.
                            if (imageInfo != null) {
                                int width = imageInfo.getWidth();
                                int height = imageInfo.getHeight();

                                // Only landscape pictures are resized: a 400 by 200 picture gives
                                // ratio 0.5, so with maxImageWidth at 240 pixels the view becomes
                                // 240 by 120. A ratio of 1 or more keeps the layout size, as do
                                // zero-width images, whose float ratio is Infinity or NaN and so
                                // never below 1.
                                float ratio = (float) height / width;
                                if (ratio < 1) {
                                    holder.sdv_content.setLayoutParams(createLayoutParams(maxImageWidth, (int) (ratio * maxImageWidth), false));
                                }
                            }
                        }
                    };
                    // Loads a different URL variant of the same image id than the one the slider
                    // opens, and attaches the resize listener above.
                    DraweeController controller = UIHelper.loadImageWithListener(URLsUtils.getQiniuUrl(comment.getImage_id(), ""), listener);
                    holder.sdv_content.setController(controller);
                } else {
                    holder.sdv_content.setVisibility(View.GONE);
                }

                // Tapping the comment area or its text sets this comment as the reply target with
                // a "回复：" plus username hint, then calls the activity's releaseVelocityTracker.
                holder.rlCommentSection.setOnClickListener(new View.OnClickListener() { //回复评论
                    @Override
                    public void onClick(View v) {
                        activity.replyFragment.setReplyComment(comment);
                        activity.replyFragment.setInputHint("回复：" + comment.getCreator().getUsername());
                        activity.releaseVelocityTracker();
                    }
                });

                holder.content.setOnClickListener(new View.OnClickListener() { //回复评论
                    @Override
                    public void onClick(View v) {
                        activity.replyFragment.setReplyComment(comment);
                        activity.replyFragment.setInputHint("回复：" + comment.getCreator().getUsername());
                        activity.releaseVelocityTracker();
                    }
                });
                // Signed-out users are sent to login. Otherwise the menu has one item (copy) or
                // two (copy, delete) when the creator id matches the signed-in user id. The chosen
                // index is 0 for copy and 1 for delete.
                holder.rlCommentSection.setOnLongClickListener(new View.OnLongClickListener() { //复制评论或删除评论
                    @Override
                    public boolean onLongClick(View view) {

                        if (!AppContext.getInstance().isLoggedIn()) {
                            UIHelper.showLogin(view.getContext());
                        } else {
                            int deleteItems = (comment.getCreator_id() == AppContext.getInstance().getUserId()) ? 2 : 1;

                            String[] items = new String[deleteItems];
                            items[0] = activity.getResources().getString(R.string.copy);
                            if (deleteItems == 2) {
                                items[1] = activity.getResources().getString(R.string.delete);
                            }

                            DialogHelp.getSelectDialog(activity, items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 0) {
                                        if (StringUtils.isEmpty(comment.getContent())) {
                                            AppContext.showToast("无文本可复制");
                                        } else {
                                            // HTML tags are stripped first, so the clipboard
                                            // receives only the comment's visible text.
                                            TDevice.copyTextToBoard(HTMLUtil.stripTags(comment.getContent()));
                                        }
                                    } else if (which == 1) {
                                        // The local list entry is removed only inside the success
                                        // callback, so a failed or refused delete leaves the
                                        // comment on screen.
                                        deleteComment(comment.getId(), comment.getPost_id(), new Runnable() {
                                            @Override
                                            public void run() {
                                                comments.remove(comment);
                                                notifyDataSetChanged();
                                            }
                                        });
                                    }
                                }
                            }).show();
                        }
                        // Returning true consumes the long press so the section's tap listener
                        // does not also fire.
                        return true;
                    }
                });

                // Content runs through three steps: HTML is reformatted with img tags, parsed into
                // a Spanned, then emoji codes are swapped for images. The resulting spans are both
                // displayed and scanned for links.
                if (StringUtils.isEmpty(comment.getContent())) {
                    holder.content.setVisibility(View.GONE);
                } else {
                    holder.content.setVisibility(View.VISIBLE);
                    //把HTML字符串转成带img标签的String
                    String htmlStr = TweetTextView.formatContent(comment.getContent());
                    //把带img标签的Str转回HTML
                    Spanned htmlText = Html.fromHtml(htmlStr);
                    //把表情转换成图片的形式
                    Spannable span = InputHelper.displayEmoji(activity.getResources(), htmlText);

                    holder.content.setText(span);
                    MyURLSpan.parseLinkText(holder.content, span);
                }
                holder.time.setVisibility(View.VISIBLE);
                // Raw creation time is turned into relative text by StringUtils.friendlyTime.
                holder.time.setText(StringUtils.friendlyTime(comment.getCreate_time()));

                // The count shown comes from the model's ups value; a like only changes the label
                // text, so rebuilding the row shows the model value again.
                holder.tv_comment_praise_count.setText(String.valueOf(comment.getUps()));

                holder.ll_comment_praise.setOnClickListener(new View.OnClickListener() { //点赞评论
                    @Override
                    public void onClick(View v) {
                        if (!AppContext.getInstance().isLoggedIn()) {
                            UIHelper.showLogin(v.getContext());
                        } else {
                            // A like goes ahead only if no upward vote is recorded and the icon is
                            // not already lit; otherwise "已赞过" is shown. The lit check stops a
                            // second tap in the same row before the server answers.
                            if ((comment.getVote() == null || !comment.getVote().getDirection()) && !holder.iv_comment_praise.isActivated()) {
                                // When the vote-rate check in AppContext fails, nothing changes
                                // and no request is sent.
                                if (!AppContext.getInstance().checkUpAndDownLimit()) return;
                                // The row is updated before the request, so the user sees the new
                                // count at once.
                                praiseComment(holder);
                                HuochaiApi.praiseComment(comment.getId(), new AsyncHttpResponseHandler() {
                                    @Override
                                    public void onSuccess(int code, Header[] headers, byte[] responseBody) {
                                        // Success is passed to the shared responseHandler, which
                                        // only shows a toast when the server's Result is not OK;
                                        // the optimistic count stays.
                                        responseHandler.onSuccess(code, headers, responseBody);
                                    }

                                    @Override
                                    public void onFailure(int code, Header[] headers, byte[] responseBody, Throwable error) {
                                        // On network failure the count goes back to the model's
                                        // ups value and the icon is turned off.
                                        holder.tv_comment_praise_count.setText(String.valueOf(comment.getUps()));
                                        holder.iv_comment_praise.setActivated(false);
                                        AppContext.showToast("点赞失败");
                                    }
                                });
                            } else {
                                AppContext.showToast("已赞过");
                            }
                        }
                    }
                });

                // Sets the icon's lit state from the stored vote: lit only for an upward vote, off
                // when there is none.
                updatePraiseState(holder, comment.getVote());
                holder.avatar.a(comment.getCreator().getAvatar());
                holder.avatar.setOnClickListener(new View.OnClickListener() { //头像点击
                    @Override
                    public void onClick(View v) {
                        UIHelper.openUserProfile(activity, comment.getCreator_id(), comment.getCreator().getUsername());
                    }
                });
                // Called last so reply rows are built after the parent comment is fully bound.
                showReplies(activity, holder, comment.getChildrens());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return layout;
    }

    /**
     * Builds picture layout params at an exact pixel size. Reply pictures get a 10 dp top margin
     * and comment pictures a 10 dp bottom margin. Negative sizes throw IllegalArgumentException.
     */
    private LinearLayout.LayoutParams createLayoutParams(int width,  int height, boolean isRepliesImage) {
        if (width < 0 || height < 0 ) {
            throw new IllegalArgumentException("error param");
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        if (isRepliesImage) {
            params.setMargins(0, (int)TDevice.dpToPixel(10), 0, 0);
        }else {
            params.setMargins(0, 0, 0, (int)TDevice.dpToPixel(10));
        }
        return params;
    }

    /**
     * Field bindings for one inflated comment cell. A new holder is made for each getView call and
     * captured by that row's listeners, which is how callbacks reach the right views.
     */
    static class ViewHolder {
        @InjectView(R.id.line_cell_comment)
        View line_cell_comment;
        @InjectView(R.id.ly_relies)
        LinearLayout relies;

        @InjectView(R.id.rl_comment_section)
        RelativeLayout rlCommentSection;
        @InjectView(R.id.iv_avatar)
        FrescoImageView avatar;
        @InjectView(R.id.tv_name)
        TextView name;
        @InjectView(R.id.iv_user_king)
        ImageView ivUserKing;
        @InjectView(R.id.iv_user_karmar_king)
        ImageView ivUserKarmarKing;
        @InjectView(R.id.tv_content)
        TweetTextView content;
        @InjectView(R.id.sdv_content)
        SimpleDraweeView sdv_content;
        @InjectView(R.id.tv_time)
        TextView time;
        @InjectView(R.id.ll_comment_praise)
        LinearLayout ll_comment_praise;
        @InjectView(R.id.iv_comment_praise)
        ImageView iv_comment_praise;
        @InjectView(R.id.tv_comment_praise_count)
        TextView tv_comment_praise_count;
        @InjectView(R.id.tv_praise_comment)
        TextView tv_praise_comment;

        ViewHolder(View view) {
            // ButterKnife fills every annotated field from the given view, so the layout must
            // contain all the listed ids.
            ButterKnife.inject(this, view);
        }
    }

    /**
     * 删除评论或回复
     *
     * @param comment_id 评论ID
     * @param post_id    文章ID
     */
    protected void deleteComment(final int comment_id, final int post_id) {
        // Deletes without a local removal step; only the server call, messages, fragment notice
        // and broadcast happen.
        deleteComment(comment_id, post_id, null);
    }

    /**
     * Sends the delete request and parses the response body as a Result. If it is not OK, the
     * server's error message is shown. If it is OK, the callback runs first, then the detail
     * fragment is notified when it is a WebviewDetailFragment, then a "inner.post_comment_delete"
     * broadcast is sent with the post id.
     */
    private void deleteComment(final int comment_id, final int post_id, final Runnable onDeleted) {
        HuochaiApi.deleteComment(comment_id, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    String newStr = StringUtils.bytesToString(responseBody);

                    Result res = new Gson().fromJson(newStr, Result.class);
                    if (!res.OK()) {
                        AppContext.showToast(res.getError_msg());
                    } else {
                        AppContext.showToast("已删除");
                        if (onDeleted != null) onDeleted.run();
                        if (activity.contentListener instanceof WebviewDetailFragment) {
                            ((WebviewDetailFragment) activity.contentListener).onCommentDeleted();
                        }
                        UIHelper.broadcastPost("inner.post_comment_delete", post_id);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                // Network failure leaves the list unchanged and only reports "删除失败".
                AppContext.showToast("删除失败");
            }
        });
    }

    private Animation praiseAnimation;

    /**
     * Increments the number read back from the count label, so the label must hold a plain integer
     * or parseInt throws. For example "7" becomes "8". The floating label is shown with the shared
     * animation and hidden by a Handler after 1000 ms.
     */
    private void praiseComment(final ViewHolder holder) {
        if (holder.iv_comment_praise.isActivated()) {
            AppContext.showToast("已赞过");
        } else {
            int cout = Integer.parseInt(holder.tv_comment_praise_count.getText().toString()) + 1;
            holder.tv_comment_praise_count.setText(String.valueOf(cout));
            holder.iv_comment_praise.setActivated(true);
            holder.tv_praise_comment.setVisibility(View.VISIBLE);
            holder.tv_praise_comment.startAnimation(praiseAnimation);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    holder.tv_praise_comment.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

    /**
     * A null vote counts as not liked, and otherwise the vote's direction decides; this is the
     * state that the like click handler tests.
     */
    private void updatePraiseState(final ViewHolder holder, Vote vote) {
        if (vote == null) {
            holder.iv_comment_praise.setActivated(false);
        } else {
            holder.iv_comment_praise.setActivated(vote.getDirection());
        }
    }

    /**
     * Clears earlier reply rows first so a rebuilt comment does not stack duplicates. A null or
     * empty list hides the container. Each reply gets its own inflated row with tap-to-reply, a
     * copy or delete menu, names, time, content and an optional picture.
     */
    private void showReplies(final Context context, final ViewHolder holder, final List<Comment> replies) {

        holder.relies.removeAllViews();
        if (replies != null && replies.size() > 0) {
            holder.relies.setVisibility(View.VISIBLE);
            for (final Comment comment : replies) {
                LinearLayout reply = (LinearLayout) getLayoutInflater().inflate(R.layout.list_cell_reply_name_content, null, false);
                reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.replyFragment.setReplyComment(comment);
                        activity.replyFragment.setInputHint("回复：" + comment.getCreator().getUsername());
                        activity.releaseVelocityTracker();
                    }
                });

                // Same menu rules as for top-level comments, but a confirmed delete removes the
                // reply from the list it came from, that is the parent's children list, before
                // notifying.
                reply.setOnLongClickListener(new View.OnLongClickListener() { //复制回复 或 删除回复
                    @Override
                    public boolean onLongClick(View view) {
                        if (!AppContext.getInstance().isLoggedIn()) {
                            UIHelper.showLogin(view.getContext());
                        } else {

                            int deleteItems = (comment.getCreator_id() == AppContext.getInstance().getUserId()) ? 2 : 1;

                            String[] items = new String[deleteItems];
                            items[0] = activity.getResources().getString(R.string.copy);
                            if (deleteItems == 2) {
                                items[1] = activity.getResources().getString(R.string.delete);
                            }

                            DialogHelp.getSelectDialog(activity, items, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == 0) {
                                        if (StringUtils.isEmpty(comment.getContent())) {
                                            AppContext.showToast("无文本可复制");
                                        } else {
                                            TDevice.copyTextToBoard(HTMLUtil.stripTags(comment.getContent()));
                                        }
                                    } else if (which == 1) {
                                        deleteComment(comment.getId(), comment.getPost_id(), new Runnable() {
                                            @Override
                                            public void run() {
                                                replies.remove(comment);
                                                notifyDataSetChanged();
                                            }
                                        });
                                    }
                                }
                            }).show();
                        }
                        return true;
                    }
                });

                TextView tv_reply_name = (TextView) reply.findViewById(R.id.tv_reply_name);
                TextView tv_reply_hint = (TextView) reply.findViewById(R.id.tv_reply_hint);
                TextView tv_replier_name = (TextView) reply.findViewById(R.id.tv_replier_name);
                TextView tv_reply_time = (TextView) reply.findViewById(R.id.tv_reply_time);
                TweetTextView tv_reply_content = (TweetTextView) reply.findViewById(R.id.tv_reply_content);

                tv_reply_name.setText(comment.getCreator().getUsername());
                tv_reply_time.setText(StringUtils.friendlyTime(comment.getCreate_time()));
                // The "reply to" hint and target name are made visible only when the reply names a
                // target creator; otherwise they keep their layout visibility.
                if (comment.getReply_to_creator() != null) {
                    tv_reply_hint.setVisibility(View.VISIBLE);
                    tv_replier_name.setText(comment.getReply_to_creator().getUsername());
                    tv_replier_name.setVisibility(View.VISIBLE);
                }

                if (StringUtils.isEmpty(comment.getContent())) {
                    tv_reply_content.setVisibility(View.GONE);
                } else {
                    // The reply text is made non-focusable and not long-clickable, and passed true
                    // for dispatch to parent, so that taps and long presses act on the whole reply
                    // row.
                    tv_reply_content.setMovementMethod(MyLinkMovementMethod.getInstance());
                    tv_reply_content.setFocusable(false);
                    tv_reply_content.setDispatchToParent(true);
                    tv_reply_content.setLongClickable(false);

                    Spanned span = Html.fromHtml(TweetTextView.formatContent(comment.getContent()));
                    Spannable spannable = InputHelper.displayEmoji(context.getResources(), span);

                    // A reply flagged deleted that still has content shows the placeholder, while
                    // links are still parsed from the original spans.
                    if (comment.getDeleted())
                        tv_reply_content.setText("该回复已删除");
                    else {
                        tv_reply_content.setText(spannable);
                    }
                    MyURLSpan.parseLinkText(tv_reply_content, spannable);
                }
                final SimpleDraweeView repliesImage = (SimpleDraweeView) reply.findViewById(R.id.sdv_reply_content);
                if (!StringUtils.isEmpty(comment.getImage_id())) { //评论中的配图
                    repliesImage.setVisibility(View.VISIBLE);
                    repliesImage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ArrayList<String> urls = new ArrayList<String>();
                            urls.add(URLsUtils.getQiniuUrl(comment.getImage_id(), true));
                            UIHelper.openImageSlider(view.getContext(), urls, 0);
                        }
                    });
                    BaseControllerListener<ImageInfo> listener = new BaseControllerListener<ImageInfo>() {
                        @Override
                        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable anim) {
                            if (imageInfo != null) {
                                int width = imageInfo.getWidth();
                                int height = imageInfo.getHeight();

                                float ratio = (float) height / width;
                                // Same landscape-only resizing as the comment picture, but with
                                // the reply margin, so a 300 by 150 picture also gets height ratio
                                // 0.5 times maxImageWidth.
                                if (ratio < 1) {
                                    repliesImage.setLayoutParams(createLayoutParams(maxImageWidth, (int) (ratio * maxImageWidth), true));
                                }
                            }
                        }
                    };
                    DraweeController controller = UIHelper.loadImageWithListener(URLsUtils.getQiniuUrl(comment.getImage_id(), ""), listener);
                    repliesImage.setController(controller);
                } else {
                    repliesImage.setVisibility(View.GONE);
                }
                holder.relies.addView(reply);
            }

        } else {
            holder.relies.setVisibility(View.GONE);
        }
    }


    /**
     * One handler shared by every like request from every row, so it holds no row state and can
     * only report server errors.
     */
    protected AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

        @Override
        public void onFailure(int code, Header[] headers, byte[] responseBody, Throwable error) {

        }

        @Override
        public void onStart() {
            super.onStart();

        }

        @Override
        public void onSuccess(int code, Header[] headers, byte[] responseBody) {
            // The body is read as a Result; a response that is not OK shows the server's error
            // message and nothing else changes.
            Result result = new Gson().fromJson(StringUtils.bytesToString(responseBody), Result.class);
            if (!result.OK()) AppContext.showToast(result.getError_msg());
        }

        @Override
        public void onFinish() {
            super.onFinish();
        }
    };
}
