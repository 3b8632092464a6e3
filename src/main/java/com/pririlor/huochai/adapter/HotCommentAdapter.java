/*
 * Renders comments in a list, one row per Comment: author, time, content with emoji and links, a
 * praise control, a replies container and, when the comment carries a post, a card for that post.
 * getCellView takes the row's ViewHolder from the view tag, hides the post card, then fills the
 * row from dataList. Tapping praise calls praiseComment, which changes both the Comment and the
 * row at once. HuochaiApi.praiseComment then sends the request, and its reply goes to the shared
 * responseHandler, which only toasts an error message. cacheEnabled, set from outside, decides
 * whether post thumbnails may be fetched or only shown from the disk cache.
 */
package com.pririlor.huochai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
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

import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.bean.Comment;
import com.pririlor.huochai.bean.Result;
import com.pririlor.huochai.bean.Vote;
import com.pririlor.huochai.emoji.InputHelper;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.util.URLsUtils;
import com.pririlor.huochai.widget.MyLinkMovementMethod;
import com.pririlor.huochai.widget.MyURLSpan;
import com.pririlor.huochai.widget.TweetTextView;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

public class HotCommentAdapter extends ListBaseAdapter<Comment> {
    /**
     * Reloaded on every getCellView call and shared by all rows; praiseComment plays it on the
     * praise label.
     */
    private Animation moveUpAnimation;
    /**
     * When true, a post thumbnail is shown only if it is already in Fresco's main disk cache. It
     * defaults to false, so thumbnails load normally.
     */
    private boolean cacheEnabled = false;

    public void setCacheEnabled(boolean enab) {
        this.cacheEnabled = enab;
    }

    @SuppressLint({"InflateParams", "CutPasteId"})
    @Override
    protected View getCellView(int position, View convertView, final ViewGroup parent) {

        moveUpAnimation = AnimationUtils.loadAnimation(parent.getContext(), R.anim.anim_move_up);

        final ViewHolder vh;
        // A recycled view without a holder tag is treated like no view at all, so a holder is
        // always present after this branch.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getInflater(parent.getContext()).inflate(R.layout.list_cell_hot_comment, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Hidden first because a recycled row may still show the post card of an earlier comment;
        // it is shown again only when this comment has a post.
        vh.rlArticle.setVisibility(View.GONE);
        // Any exception while binding, such as a null creator, is logged here, and the row is
        // returned partly bound instead of failing the whole list.
        try {
            final Comment comment = dataList.get(position);
            // A deleted comment keeps its row: the default avatar is set, name, time and praise
            // are hidden, and replies are still bound.
            if (comment.getDeleted()) {
                vh.avatar.setImageResource(R.drawable.user_pic);

                vh.name.setVisibility(View.GONE);
                vh.time.setVisibility(View.GONE);
                vh.ll_comment_praise.setVisibility(View.GONE);

                vh.content.setText("该评论已删除");

                bindReplies(parent.getContext(), vh, comment.getChildrens());
            } else {

                // 评论作者头像
                vh.avatar.setVisibility(View.VISIBLE);
                vh.name.setVisibility(View.VISIBLE);
                vh.time.setVisibility(View.VISIBLE);
                vh.ll_comment_praise.setVisibility(View.VISIBLE);

                // 作者
                vh.name.setText(comment.getCreator().getUsername() + (comment.getCreator_id() == 0 ? "(非会员)" : ""));

                vh.content.setMovementMethod(MyLinkMovementMethod.getInstance());
                // Content is first reformatted by TweetTextView.formatContent and parsed as HTML,
                // then emoji are substituted into the spans. parseLinkText receives the same
                // spannable after it has been set on the view.
                Spanned span = Html.fromHtml(TweetTextView.formatContent(comment.getContent()));
                Spannable spannable = InputHelper.displayEmoji(parent.getContext().getResources(), span);
                // 内容
                vh.content.setText(spannable);
                MyURLSpan.parseLinkText(vh.content, spannable);

                // 点击内容打开评论
                vh.content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIHelper.openCommentDetail(v.getContext(), comment.getId());
                    }
                });

                // 时间
                vh.time.setVisibility(View.VISIBLE);
                vh.time.setText(StringUtils.formatTime(comment.getCreate_time()));


                // praiseComment reads this text back and parses it as an integer to compute the
                // next count, so it must stay a plain number.
                vh.tv_comment_praise_count.setText(String.valueOf(comment.getUps()));
                vh.ll_comment_praise.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Logged-out users are sent to login. Otherwise the row is updated locally
                        // and the request is sent only when checkUpAndDownLimit returns true.
                        // Nothing reverts the local update if the server later reports an error.
                        if (!AppContext.getInstance().isLoggedIn()) {
                            UIHelper.showLogin(v.getContext());
                        } else if (AppContext.getInstance().checkUpAndDownLimit()) {
                            praiseComment(vh, comment);
                            HuochaiApi.praiseComment(comment.getId(), responseHandler);

                        }
                    }
                });

                // 点赞
                updatePraiseState(vh, comment.getVote());

                // A comment author with no avatar gets the default user picture.
                if (comment.getCreator().getAvatar() != null) {
                    vh.avatar.a(comment.getCreator().getAvatar());
                } else {
                    vh.avatar.setImageResource(R.drawable.user_pic);
                }

                // 跳转评论作者主页
                vh.name.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The name and the avatar open the same profile, using the creator's id
                        // and username.
                        UIHelper.openUserProfile(parent.getContext(), comment.getCreator_id(), comment.getCreator().getUsername());
                    }
                });
                vh.avatar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UIHelper.openUserProfile(parent.getContext(), comment.getCreator_id(), comment.getCreator().getUsername());
                    }
                });

                // 评论-评论
                bindReplies(parent.getContext(), vh, comment.getChildrens());

                // 原帖
                final Article post = comment.getPost();
                if (post != null) {
                    vh.rlArticle.setVisibility(View.VISIBLE);
                    // A thumbnail is shown only when first_image_id is non-blank after trimming.
                    // Otherwise the image view is hidden, but the card's title and counters still
                    // show.
                    if (post.getFirst_image_id() != null &&
                            !TextUtils.isEmpty(post.getFirst_image_id().trim())) {
                        vh.fresco_img.setVisibility(View.VISIBLE);

                        ImageRequest request = ImageRequestBuilder
                                .newBuilderWithSource(Uri.parse(URLsUtils.getQiniuSquareUrl(post.getFirst_image_id())))
                                .build();
                        if (cacheEnabled) {
                            // 仅在磁盘缓存中已有图片时加载，否则显示占位图
                            CacheKey postprocessedCacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request);
                            if (ImagePipelineFactory.getInstance().getMainDiskStorageCache().getResource(postprocessedCacheKey) != null) {
                                AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setAutoPlayAnimations(true).build();
                                vh.fresco_img.setController(controller);
                            } else {
                                vh.fresco_img.setImageResource(R.drawable.icon_sllms_fx);
                            }
                        } else {
                            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setAutoPlayAnimations(true).build();
                            vh.fresco_img.setController(controller);
                        }
                    } else {
                        vh.fresco_img.setVisibility(View.GONE);
                    }

                    vh.tv_dynamic_article_title.setText(post.getTitle());
                    vh.tv_dynamic_article_up.setText(String.valueOf(post.getUps()));
                    vh.tv_dynamic_article_down.setText(String.valueOf(post.getDowns()));
                    vh.tv_dynamic_article_comment.setText(String.valueOf(post.getComments_num()));
                    // Tapping the card opens the post's web detail by post id, with the flag true.
                    vh.rlArticle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            UIHelper.openWebviewDetail(v.getContext(), post.getId(), true);
                        }
                    });
                }
            }
        } catch (Exception e) {
            TLog.logInfoWithTag("except", e.toString());
        }
        return convertView;
    }


    /**
     * Exactly one holder exists per row view, stored in its tag. Its fields are filled by
     * ButterKnife.inject from the constructor through HotCommentAdapter$ViewHolder$$ViewInjector.
     */
    static class ViewHolder {
        @InjectView(R.id.iv_avatar)
        FrescoImageView avatar;
        @InjectView(R.id.tv_name)
        TextView name;
        @InjectView(R.id.tv_time)
        TextView time;
        @InjectView(R.id.tv_content)
        TweetTextView content;
        @InjectView(R.id.ly_relies)
        LinearLayout relies;


        @InjectView(R.id.rl_dynamic_article)
        RelativeLayout rlArticle;
        @InjectView(R.id.fresco_img)
        SimpleDraweeView fresco_img;
        @InjectView(R.id.tv_dynamic_article_title)
        TextView tv_dynamic_article_title;
        @InjectView(R.id.tv_dynamic_article_up)
        TextView tv_dynamic_article_up;
        @InjectView(R.id.tv_dynamic_article_down)
        TextView tv_dynamic_article_down;
        @InjectView(R.id.tv_dynamic_article_comment)
        TextView tv_dynamic_article_comment;

        @InjectView(R.id.ll_comment_praise)
        LinearLayout ll_comment_praise;
        @InjectView(R.id.iv_comment_praise)
        ImageView iv_comment_praise;
        @InjectView(R.id.tv_praise_comment)
        TextView tv_praise_comment;
        @InjectView(R.id.tv_comment_praise_count)
        TextView tv_comment_praise_count;

        ViewHolder(View convertView) {
            ButterKnife.inject(this, convertView);
        }
    }

    /**
     * 评论点赞
     */
    private void praiseComment(final ViewHolder holder, final Comment comment) {
        // The activated state of iv_comment_praise serves as the "already praised" flag.
        // updatePraiseState sets it on bind, and this method sets it to true.
        if (holder.iv_comment_praise.isActivated()) {
            AppContext.showToast("已赞过");
        } else {
            // The Comment itself is changed, with a new Vote created if it is missing. Because of
            // this, when the row is rebound after scrolling, updatePraiseState and getUps show the
            // praised state and the new count.
            if (comment.getVote() == null) {
                comment.setVote(new Vote());
            }
            comment.getVote().setDirection(true);
            // Counts up from the displayed text: "4" becomes 5, which is stored in ups and shown.
            // Non-numeric text would throw NumberFormatException in the click handler, outside
            // getCellView's try block.
            int count = Integer.parseInt(holder.tv_comment_praise_count.getText().toString()) + 1;
            comment.setUps(count);
            holder.tv_comment_praise_count.setText(String.valueOf(count));
            holder.iv_comment_praise.setActivated(true);

            holder.tv_praise_comment.setVisibility(View.VISIBLE);
            holder.tv_praise_comment.startAnimation(moveUpAnimation);
            // new Handler() binds to the looper of the clicking thread, so the label is hidden
            // again on that thread 1000 ms after the animation starts.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    //1秒后执行的任务
                    holder.tv_praise_comment.setVisibility(View.GONE);
                }
            }, 1000);
        }
    }

    /**
     * 评论点赞-更新UI
     */
    private void updatePraiseState(final ViewHolder holder, final Vote vote) {
        // A missing vote means not praised; otherwise the vote's direction sets the activated
        // state.
        if (vote == null) {
            holder.iv_comment_praise.setActivated(false);
        } else {
            holder.iv_comment_praise.setActivated(vote.getDirection());
        }
    }


    /**
     * The container is cleared each time because rows are recycled. It is visible only for a
     * non-empty list; null and empty lists both hide it.
     */
    private void bindReplies(Context context, ViewHolder holder, List<Comment> reply) {
        holder.relies.removeAllViews();

        if (reply != null && reply.size() > 0) {
            holder.relies.setVisibility(View.VISIBLE);
        } else {
            holder.relies.setVisibility(View.GONE);
        }
    }

    /**
     * One handler instance is shared by every praise request from this adapter. The response body
     * is parsed as Result JSON, and only a non-OK result produces feedback, a toast of error_msg.
     */
    protected AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            try {
                String s = StringUtils.bytesToString(bytes);
                Gson gson = new Gson();
                Result result = gson.fromJson(s, Result.class);
                // Gson returns null for an empty body, so result can be null here; the
                // NullPointerException that follows is caught below.
                if (!result.OK()) {
                    AppContext.showToast(result.getError_msg());
                }
            } catch (Exception e) {
                TLog.logInfoWithTag("except", e.toString());
                e.printStackTrace();
                // Parse errors are passed on to onFailure, which does nothing, so they leave only
                // the log entry and stack trace.
                onFailure(i, headers, bytes, e);
            }
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

        }

        @Override
        public void onStart() {
            super.onStart();
        }
    };
}
