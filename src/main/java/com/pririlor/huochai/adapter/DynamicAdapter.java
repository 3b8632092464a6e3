/*
 * Binds a list of timeline items to rows that all share one layout. Each row has a header showing
 * who acted, when and what they did, followed by one of three sections: a group card, a user card,
 * or an article card for posts and comments. onBindViewHolder picks the section from the item
 * type, hides the other two, and attaches listener objects that keep the adapter, the bound model
 * and sometimes the holder, so later taps can reach context, items and the row's views. Rows are
 * recycled, so every branch must reset the visibility and text it changes. Nothing is shown until
 * setItems is called, and setDeferImages decides whether article thumbnails may start loading.
 */
package com.pririlor.huochai.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.bean.Group;
import com.pririlor.huochai.bean.Item;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.emoji.InputHelper;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.URLsUtils;
import com.pririlor.huochai.widget.MyURLSpan;
import com.pririlor.huochai.widget.RoundView;
import com.pririlor.huochai.widget.TweetTextView;

import java.util.ArrayList;
import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

public class DynamicAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    /**
     * Package-visible so the listener classes can open screens and read resources through the
     * adapter.
     */
    Context context;
    /**
     * Starts empty so getItemCount returns 0 before setItems. Listeners read entries by position,
     * and JoinGroupClickListener writes join status back into the stored groups.
     */
    ArrayList<Item> items = new ArrayList<>();

    // 为 true 时只显示已在缓存中的图片
    private boolean deferImages = false;

    public DynamicAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Takes effect the next time each row is bound; rows already on screen keep whatever image or
     * placeholder they had.
     */
    public void setDeferImages(boolean defer) {
        deferImages = defer;
    }

    /**
     * Keeps the given list itself, so later changes made to it by the caller appear on the next
     * bind; notifyDataSetChanged rebinds every visible row.
     */
    public void setItems(ArrayList<Item> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout whatever the item type; attachToRoot is false because the
        // RecyclerView adds the view itself.
        View view = inflater.inflate(R.layout.list_cell_user_dynamic, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final Item item = items.get(position);

        // The cast holds because onCreateViewHolder only ever creates this ViewHolder.
        ViewHolder h = (ViewHolder) holder;

        User user = item.getTimeline_info().getUser();
        h.av_dynamic_user.a(user.getAvatarUrl());
        h.tv_dynamic_user.setText(user.getUsername());
        String action = item.getTimeline_info().getAction();
        // 构造发生活动时间
        StringBuffer sb = new StringBuffer(StringUtils.formatTime(item.getTimeline_info().getCreate_time()));
        // Hidden first because only the post branch shows it again; otherwise a recycled row would
        // keep the group name of an earlier post.
        h.tv_dynamic_group.setVisibility(View.GONE);
        // An action not listed appends nothing, so the line is just the formatted time; for
        // example "upvote" gives the time followed by 顶了.
        switch (action) {
            case "user_befriend":
                sb.append("添加好友");
                break;
            case "post_add":
                sb.append("发布原创到");
                break;
            case "comment":
                sb.append("评论了");
                break;
            case "upvote":
                sb.append("顶了");
                break;
            case "post_forward_timeline":
                sb.append("站内转发到");
                break;
            case "post_submit":
                sb.append("推荐链接到");
                break;
            case "group_follow":
                sb.append("加入小组");
                break;
            case "group_create":
                sb.append("创建小组");
                break;
        }

        h.tv_dynamic_date.setText(sb.toString());

        // item_type picks the section: "group", "user", or otherwise an article card, where "post"
        // reads the post directly and any other type is treated as a comment on a post.
        if (item.getItem_type().equals("group")) {
            final Group group = item.getGroup();
            // Each branch sets all three sections explicitly, because a recycled holder may come
            // from a row of a different type.
            h.ll_dynamic_article_content.setVisibility(View.GONE);
            h.rl_dynamic_group.setVisibility(View.VISIBLE);
            h.rl_dynamic_friend.setVisibility(View.GONE);
            h.rv_dynamic_group.setAvatarUrl(group.getAvatarUrl());
            h.tv_dynamic_group_title.setText(group.getTitle());

            // 小组点击事件
            h.rl_dynamic_group.setOnClickListener(new GroupClickListener(this, group));

            List<User> users = group.getFriends();
            // 显示小组中的好友，最多两个
            if (users != null && users.size() != 0) {
                h.tv_dynamic_group_postnum.setVisibility(View.GONE);
                h.tv_dynamic_group_dot.setVisibility(View.GONE);
                // When friends are shown, the count reads as "等N人", and the post count and
                // separator dot are hidden.
                h.tv_dynamic_group_usernum.setText("等" + group.getUser_num() + "人");
                h.ll_dynamic_group_users.setVisibility(View.VISIBLE);
                // Clears the avatar cells a recycled row added earlier before adding new ones.
                h.ll_dynamic_group_users.removeAllViews();
                // The counter stops the loop after the second cell: with five friends two cells
                // are added, with one friend just one.
                int i = 0;
                for (User user1 : users) {
                    View view = inflater.inflate(R.layout.cell_group_select_user, null);
                    ((FrescoImageView) view.findViewById(R.id.av_group_select_user)).a(user1.getAvatarUrl());
                    ((TextView) view.findViewById(R.id.tv_group_select_user)).setText(user1.getUsername());
                    h.ll_dynamic_group_users.addView(view);
                    i++;
                    if (i < 2)
                        continue;
                    break;
                }
            } else {
                // With no friends to show, the row lists member and post counts instead, with the
                // dot between them.
                h.tv_dynamic_group_usernum.setText(group.getUser_num() + "人");
                h.tv_dynamic_group_postnum.setText(group.getPost_num() + "篇");
                h.tv_dynamic_group_postnum.setVisibility(View.VISIBLE);
                h.tv_dynamic_group_dot.setVisibility(View.VISIBLE);
                h.ll_dynamic_group_users.setVisibility(View.GONE);

            }

            // 判断这个group是否已经加入
            // join_status 0:已加入 1:等待批准
            if (group.getJoin_status() == 0) {
                h.tv_dynamic_join_group.setText(R.string.group_has_join_str);
                h.tv_dynamic_join_group.setTextColor(context.getResources().getColor(R.color.lightgray));
                h.tv_dynamic_join_group.setOnClickListener(new GroupHasJoinClickListener(this));
            } else if (group.getJoin_status() == 1 || group.getJoin_status() == -2) {
                h.tv_dynamic_join_group.setVisibility(View.VISIBLE);
                h.tv_dynamic_join_group.setTextColor(context.getResources().getColor(R.color.light_red));
                if (group.getJoin_status() == 1)
                    h.tv_dynamic_join_group.setText("等待批准");
                else {
                    if (group.getIs_private()) {
                        h.tv_dynamic_join_group.setText("申请加入");
                    } else {
                        h.tv_dynamic_join_group.setText("加入");
                    }
                }
                // The holder and position are captured so the listener can update this row's
                // button and the stored group after a tap.
                h.tv_dynamic_join_group.setOnClickListener(new JoinGroupClickListener(this, group, h,
                        position));
            }

        } else if (item.getItem_type().equals("user")) {
            final User user1 = item.getUser();
            h.ll_dynamic_article_content.setVisibility(View.GONE);
            h.rl_dynamic_group.setVisibility(View.GONE);
            h.rl_dynamic_friend.setVisibility(View.VISIBLE);
            h.av_dynamic_friend.a(user1.getAvatarUrl());
            h.tv_dynamic_friend.setText(user1.getUsername());
            // 添加事件
            h.rl_dynamic_friend.setOnClickListener(new FriendClickListener(this, user1));
            // 判断好友的关系
            if (user1.getFriend_status() == 1) {
                h.tv_dynamic_add_friend.setVisibility(View.GONE);
            } else {
                h.tv_dynamic_add_friend.setVisibility(View.VISIBLE);
            }
            h.tv_dynamic_add_friend.setOnClickListener(new AddFriendClickListener(this, user1, h));

        } else {
            final Article post;
            if (item.getItem_type().equals("post")) {
                post = item.getPost();
                // For upvotes the group name stays hidden, so only the other post actions name the
                // target group.
                if (!item.getTimeline_info().getAction().equals("upvote")) {
                    h.tv_dynamic_group.setVisibility(View.VISIBLE);
                    h.tv_dynamic_group.setText(post.getGroup().getTitle());
                }

                // An empty digest hides the text view, so a recycled row never shows the digest of
                // an earlier post.
                if (StringUtils.isEmpty(post.getDigest())) {
                    h.tv_dynamic_publish_tuijian.setVisibility(View.GONE);
                } else {
                    h.tv_dynamic_publish_tuijian.setVisibility(View.VISIBLE);
                    h.tv_dynamic_publish_tuijian.setText(post.getDigest());
                    h.tv_dynamic_publish_tuijian.setOnClickListener(null);
                }
            } else {
                // item_type is comment
                post = item.getComment().getPost();
                // In comment rows this text view always shows, and it holds the comment body
                // instead of a digest.
                h.tv_dynamic_publish_tuijian.setVisibility(View.VISIBLE);
                // 处理的评论内容样式
                String html = TweetTextView.formatContent(item.getComment().getContent());
                Spanned span = Html.fromHtml(html);
                Spannable spannable = InputHelper.displayEmoji(context.getResources(), span);
                h.tv_dynamic_publish_tuijian.setText(spannable);
                MyURLSpan.parseLinkText(h.tv_dynamic_publish_tuijian, spannable);
                // 点击评论时间跳转到评论具体主题
                h.tv_dynamic_publish_tuijian.setOnClickListener(new CommentClickListener(this, item));
            }

            h.ll_dynamic_article_content.setVisibility(View.VISIBLE);
            h.rl_dynamic_group.setVisibility(View.GONE);
            h.rl_dynamic_friend.setVisibility(View.GONE);
            // A null or whitespace-only first_image_id hides the thumbnail; for example "  " trims
            // to empty and counts as no image.
            if (post.getFirst_image_id() != null && !TextUtils.isEmpty(post.getFirst_image_id().trim())) {
                h.fresco_img.setVisibility(View.VISIBLE);

                // The request is built once from the square URL of the image id, so the cache
                // check and the controller use the same source.
                ImageRequest imageRequest = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(URLsUtils.getQiniuSquareUrl(post.getFirst_image_id())))
                        .build();

                if (deferImages) {
                    // 如果已在圖片緩存中
                    // 直接進行緩存圖片的展示
                    CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
                            .getEncodedCacheKey(imageRequest);
                    if (ImagePipelineFactory.getInstance()
                            .getMainDiskStorageCache().getResource(cacheKey) != null) {
                        AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                                .setImageRequest(imageRequest)
                                .setAutoPlayAnimations(true)
                                .build();
                        h.fresco_img.setController(draweeController);
                    } else {
                        // When the cache lookup returns null, a fixed drawable is shown instead,
                        // and the real image only appears when the row is bound again.
                        h.fresco_img.setImageResource(R.drawable.icon_sllms_fx);
                    }
                } else {
                    AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .setAutoPlayAnimations(true)
                            .build();
                    h.fresco_img.setController(draweeController);
                }
            } else {
                h.fresco_img.setVisibility(View.GONE);
            }
            h.tv_dynamic_article_title.setText(post.getTitle());
            // Counts pass through String.valueOf because setText with an int would be read as a
            // resource id.
            h.tv_dynamic_article_up.setText(String.valueOf(post.getUps()));
            h.tv_dynamic_article_down.setText(String.valueOf(post.getDowns()));
            h.tv_dynamic_article_comment.setText(String.valueOf(post.getComments_num()));


            // 设置点击文章具体内容
            h.rl_dynamic_article.setOnClickListener(new ArticleClickListener(this, post));

        }

    }

    /**
     * Shows a toast and returns true when the post's group is private and its join_status is not
     * 0. Public groups, and private groups with status 0, return false. ArticleClickListener calls
     * this before opening an article.
     */
    boolean isBlockedByPrivateGroup(Article post) {
        if (post.getGroup().getIs_private() && post.getGroup().getJoin_status() != 0) {
            AppContext.getInstance().showToast(R.string.tip_private_group_operate);
            return true;
        }
        return false;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Swaps the join button's listener first, so taps made while the request runs, or after it,
     * only show a toast instead of sending another request. The reason is empty for public groups
     * and entered by the user for private ones.
     */
    protected void joinGroupWithReason(final Group group, final ViewHolder h, String reason) {
        h.tv_dynamic_join_group.setOnClickListener(new JoinGroupToastClickListener(this));
        HuochaiApi.followGroup(group.getId(), reason, new JoinGroupResponseHandler(this, group, h));
    }

    /**
     * Holds one row's views for all three sections. ButterKnife fills every field by id in the
     * constructor, so the layout must contain each id or injection fails.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.av_dynamic_user)
        FrescoImageView av_dynamic_user;
        @InjectView(R.id.tv_dynamic_user)
        TextView tv_dynamic_user;
        @InjectView(R.id.tv_dynamic_group)
        TextView tv_dynamic_group;
        @InjectView(R.id.tv_dynamic_date)
        TextView tv_dynamic_date;
        @InjectView(R.id.ll_dynamic_group_users)
        LinearLayout ll_dynamic_group_users;
        @InjectView(R.id.tv_dynamic_publish_tuijian)
        TweetTextView tv_dynamic_publish_tuijian;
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
        @InjectView(R.id.ll_dynamic_article_content)
        LinearLayout ll_dynamic_article_content;

        @InjectView(R.id.rv_dynamic_group)
        RoundView rv_dynamic_group;
        @InjectView(R.id.tv_dynamic_group_title)
        TextView tv_dynamic_group_title;
        @InjectView(R.id.tv_dynamic_group_postnum)
        TextView tv_dynamic_group_postnum;
        @InjectView(R.id.tv_dynamic_group_dot)
        TextView tv_dynamic_group_dot;
        @InjectView(R.id.tv_dynamic_group_usernum)
        TextView tv_dynamic_group_usernum;
        @InjectView(R.id.rl_dynamic_group)
        RelativeLayout rl_dynamic_group;
        @InjectView(R.id.tv_dynamic_join_group)
        TextView tv_dynamic_join_group;

        @InjectView(R.id.av_dynamic_friend)
        FrescoImageView av_dynamic_friend;
        @InjectView(R.id.tv_dynamic_friend)
        TextView tv_dynamic_friend;
        @InjectView(R.id.rl_dynamic_friend)
        RelativeLayout rl_dynamic_friend;
        @InjectView(R.id.tv_dynamic_add_friend)
        TextView tv_dynamic_add_friend;
        @InjectView(R.id.rl_dynamic_article)
        RelativeLayout rl_dynamic_article;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }


    }


}
