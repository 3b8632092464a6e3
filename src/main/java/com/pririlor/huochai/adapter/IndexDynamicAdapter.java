/*
 * Builds each row of a friends' activity list from an Item by filling a recycled row layout. The
 * row shows one of three panels: a group card, a user card, or a post card, which also serves
 * comment items. getCellView first writes a header from the item's timeline info, made of the
 * actor plus the formatted time and an action phrase. It then branches on the item type, showing
 * one panel and hiding the other two. Click handlers are separate listener classes that hold this
 * adapter, read its context field, and capture the bound bean. Joining a group goes through a
 * reason dialog that calls joinGroup, and joinGroup's network callback reports the outcome.
 */
package com.pririlor.huochai.adapter;

import android.content.Context;
import android.net.Uri;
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
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.bean.Group;
import com.pririlor.huochai.bean.Item;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.emoji.InputHelper;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.ThemeSwitchUtils;
import com.pririlor.huochai.util.URLsUtils;
import com.pririlor.huochai.widget.MyLinkMovementMethod;
import com.pririlor.huochai.widget.MyURLSpan;
import com.pririlor.huochai.widget.RoundView;
import com.pririlor.huochai.widget.TweetTextView;

import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

public class IndexDynamicAdapter extends ListBaseAdapter<Item> {

	/**
	 * Null until the first getCellView call, which takes it from the parent and keeps it. It is
	 * package-visible because the listener classes read it as adapter.context.
	 */
	Context context;
    /**
     * Read on every bind of a post thumbnail, so it should be set before the list is drawn.
     * Changing it later affects only rows bound after the change.
     */
    private boolean useCache = false;
    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }


    /**
     * Binds one row; every branch must set each panel's visibility itself, since a recycled row
     * still carries whatever the previous item left on it.
     */
    @Override
	protected View getCellView(final int position, View convertView, final ViewGroup parent) {
		if(context == null){
			context = parent.getContext();
		}
		final ViewHolder holder;
		// A row without a tag is treated as new: it is inflated and given a ViewHolder as its tag,
		// so later recycles skip the findViewById work.
		if (convertView == null || convertView.getTag() == null) {
			convertView = getInflater(parent.getContext()).inflate(
					R.layout.list_cell_user_dynamic, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final Item item = dataList.get(position);
		String user_action = "";
		if(item.getTimeline_info() != null) {
			final User user = item.getTimeline_info().getUser();
			holder.av_dynamic_user.a(user.getAvatarUrl());
			holder.av_dynamic_user.setOnClickListener(new FriendsFeedAvatarClickListener(this, user));
			holder.tv_dynamic_user.setText(user.getUsername());
			holder.tv_dynamic_user.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
			holder.tv_dynamic_user.setOnClickListener(new FriendsFeedUsernameClickListener(this, user));
			user_action = item.getTimeline_info().getAction();
		}
		StringBuffer dynamic_info = new StringBuffer(item.getTimeline_info() != null ? StringUtils.formatTime(item.getTimeline_info().getCreate_time()) : "");

		// Hidden up front because a recycled row may still show the previous item's group name;
		// only post items that are not upvotes turn it back on.
		holder.tv_dynamic_group.setVisibility(View.GONE);

		// Each case appends its phrase straight after the time, with no separator; for example,
		// time text T and action "post_add" give "T发布原创到", with the group name shown in
		// tv_dynamic_group. An action outside these cases adds nothing.
		switch (user_action){
		case "user_befriend":
			dynamic_info.append("添加好友");
			break;
		case "group_create":
			dynamic_info.append("创建小组");
			break;
		case "group_follow":
			dynamic_info.append("加入小组");
			break;
		case "post_add":
			dynamic_info.append("发布原创到");
			break;
		case "post_submit":
			dynamic_info.append("推荐链接到");
			break;
		case "post_forward_timeline":
			dynamic_info.append("站内转发到");
			break;
		case "comment":
			dynamic_info.append("评论了");
			break;
		case "upvote":
			// Upvotes are told apart by the item type, so an upvoted comment reads "顶了评论" and
			// every other upvoted item reads "顶了".
			if (item.getItem_type().equals("comment")) {
				dynamic_info.append("顶了评论");
			} else {
				dynamic_info.append("顶了");
			}
			break;
		}
		holder.tv_dynamic_date.setText(dynamic_info.toString());

		holder.tv_dynamic_date.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));

		if(item.getItem_type().equals("group")){
			final Group group = item.getGroup();
			holder.ll_dynamic_article_content.setVisibility(View.GONE);
			holder.rl_dynamic_group.setVisibility(View.VISIBLE);
			holder.rl_dynamic_group.setBackgroundResource(ThemeSwitchUtils.getGrayClickBgRes());
			holder.rl_dynamic_friend.setVisibility(View.GONE);
			holder.rv_dynamic_group.setAvatarUrl(group.getAvatarUrl());
			holder.tv_dynamic_group_title.setText(group.getTitle());
			holder.tv_dynamic_group_title.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
			holder.rl_dynamic_group.setOnClickListener(new FriendsFeedGroupClickListener(this, group));
			List<User> friends = group.getFriends();
			holder.tv_dynamic_group_usernum.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
			holder.tv_dynamic_group_postnum.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
			holder.tv_dynamic_group_dot.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
			// With friends present, the post count and dot are hidden and the member count becomes
			// "等N人" (user_num 12 gives "等12人"), followed by up to two friend cells.
			if (friends != null && friends.size() != 0){
				holder.tv_dynamic_group_postnum.setVisibility(View.GONE);
				holder.tv_dynamic_group_dot.setVisibility(View.GONE);
				holder.tv_dynamic_group_usernum.setText("等" + group.getUser_num()+ "人");
				holder.ll_dynamic_group_users.setVisibility(View.VISIBLE);
				// the row may be recycled, drop the avatars of the previous group
				holder.ll_dynamic_group_users.removeAllViews();
				// Counts the friend cells added; the loop breaks after the second one, so a list
				// of five friends still shows only two.
				int i = 0;
				for(User user_item : friends){
					// A new cell is inflated for every friend on every bind, which is why the
					// container is emptied first.
					View groupconvertView = LayoutInflater.from(context).inflate(R.layout.cell_group_select_user, null);
					FrescoImageView av_group_select_user = (FrescoImageView)groupconvertView.findViewById(R.id.av_group_select_user);
					av_group_select_user.a(user_item.getAvatarUrl());
					TextView tv_group_select_user = (TextView)groupconvertView.findViewById(R.id.tv_group_select_user);
					tv_group_select_user.setText(user_item.getUsername());
					tv_group_select_user.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
					holder.ll_dynamic_group_users.addView(groupconvertView);
					i += 1;
					if(i >= 2) break;
				}
			}else{
				// Without friends, the card shows plain totals, such as "12人" · "30篇" for 12
				// members and 30 posts.
				holder.tv_dynamic_group_usernum.setText(group.getUser_num() + "人");
				holder.tv_dynamic_group_postnum.setText(group.getPost_num() + "篇");
				holder.tv_dynamic_group_postnum.setVisibility(View.VISIBLE);
				holder.tv_dynamic_group_dot.setVisibility(View.VISIBLE);
				holder.ll_dynamic_group_users.setVisibility(View.GONE);
			}

			// Join status 0 shows the joined label in gray, and a tap only shows a toast. Status 1
			// shows "等待批准" in red, and status -2 shows "申请加入" for private groups or "加入"
			// otherwise. Both 1 and -2 get the join listener. Other values set nothing here.
			if (group.getJoin_status() == 0) {
                holder.tv_dynamic_join_group.setText(R.string.group_has_join_str);
                holder.tv_dynamic_join_group.setTextColor(context.getResources().getColor(R.color.lightgray));
                holder.tv_dynamic_join_group.setOnClickListener(new FriendsFeedJoinedGroupClickListener(this));
            } else if (group.getJoin_status() == 1 || group.getJoin_status() == -2) {
                holder.tv_dynamic_join_group.setVisibility(View.VISIBLE);
                holder.tv_dynamic_join_group.setTextColor(context.getResources().getColor(R.color.light_red));

                if (group.getJoin_status() == 1) {
                    holder.tv_dynamic_join_group.setText("等待批准");
                } else {
                    if (group.getIs_private()){
                        holder.tv_dynamic_join_group.setText("申请加入");
                    }else{
                        holder.tv_dynamic_join_group.setText("加入");
                    }
                }

                // The listener receives the holder and position so it can update this row's button
                // once the user confirms.
                holder.tv_dynamic_join_group.setOnClickListener(new FriendsFeedJoinGroupClickListener(this, group, holder, position));

            }
        } else if (item.getItem_type().equals("user")) {
			final User user = item.getUser();
			holder.ll_dynamic_article_content.setVisibility(View.GONE);
			holder.rl_dynamic_group.setVisibility(View.GONE);
			holder.rl_dynamic_friend.setVisibility(View.VISIBLE);
			holder.rl_dynamic_friend.setBackgroundResource(ThemeSwitchUtils.getGrayClickBgRes());

			holder.av_dynamic_friend.a(user.getAvatarUrl());
			holder.tv_dynamic_friend.setText(user.getUsername());

			holder.tv_dynamic_friend.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));

			holder.rl_dynamic_friend.setOnClickListener(new FriendsFeedUserClickListener(this, user));
			// The add-friend button is hidden when the listed user is already a friend (status 1)
			// or is the signed-in user.
			if(user.getFriend_status() == 1 || user.getId() == AppContext.getInstance().getUserId()){
				holder.tv_dynamic_add_friend.setVisibility(View.GONE);
			} else {
				holder.tv_dynamic_add_friend.setVisibility(View.VISIBLE);
			}
			holder.tv_dynamic_add_friend.setOnClickListener(new FriendsFeedAddFriendClickListener(this, user, holder));
		} else {
			// Both branches below set post, because the card fields after them read it whichever
			// item type was bound.
			final Article post;
			if(item.getItem_type().equals("post")){
				post = item.getPost();
				// Upvote rows skip the group name, so "顶了" is followed directly by the article
				// card.
				if(!"upvote".equals(user_action)){
					holder.tv_dynamic_group.setVisibility(View.VISIBLE);
					holder.tv_dynamic_group.setText(post.getGroup().getTitle());
					holder.tv_dynamic_group.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
				}
				// The digest line appears only when the post has a non-empty digest.
				holder.tv_dynamic_publish_tuijian.setOnClickListener(null);
				if(StringUtils.isEmpty(post.getDigest())){
					holder.tv_dynamic_publish_tuijian.setVisibility(View.GONE);
				} else {
					holder.tv_dynamic_publish_tuijian.setVisibility(View.VISIBLE);
					holder.tv_dynamic_publish_tuijian.setText(post.getDigest());
					holder.tv_dynamic_publish_tuijian.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
				}
			} else {
				// Any item type other than group, user or post is handled as a comment: the card
				// shows the commented post and the comment text above it.
				post = item.getComment().getPost();
				holder.tv_dynamic_publish_tuijian.setVisibility(View.VISIBLE);
				holder.tv_dynamic_publish_tuijian.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
				// The comment is formatted, parsed as HTML, and given emoji spans in that order.
				// The resulting spannable is set on the view, and only then are links made
				// clickable on it.
				String commentBody = TweetTextView.formatContent(item.getComment().getContent());
				// 解析表情并识别链接
				Spanned span = Html.fromHtml(commentBody);
				Spannable spanned = InputHelper.displayEmoji(parent.getContext().getResources(), span);
				holder.tv_dynamic_publish_tuijian.setText(spanned);
				holder.tv_dynamic_publish_tuijian.setMovementMethod(MyLinkMovementMethod.getInstance());
				MyURLSpan.parseLinkText(holder.tv_dynamic_publish_tuijian, spanned);
				holder.tv_dynamic_publish_tuijian.setOnClickListener(new FriendsFeedCommentClickListener(this, item));
			}
			holder.ll_dynamic_article_content.setVisibility(View.VISIBLE);
			holder.rl_dynamic_group.setVisibility(View.GONE);
			holder.rl_dynamic_friend.setVisibility(View.GONE);

			// A first image id made of spaces only counts as missing, because it is trimmed before
			// the emptiness test.
			if(post.getFirst_image_id() != null && !TextUtils.isEmpty(post.getFirst_image_id().trim())){
				holder.fresco_img.setVisibility(View.VISIBLE);
                ImageRequest r = ImageRequestBuilder.newBuilderWithSource(Uri.parse(URLsUtils.getQiniuSquareUrl(post.getFirst_image_id()))).build();
                // When useCache is on, a CacheKey is made from the request and looked up. A null
                // result shows the fixed drawable below, and the request is not attached.
                if(useCache) {
                    // 检查有没有缓存图片
                    CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(r);
                    if(ImagePipelineFactory.getInstance().getMainDiskStorageCache().getResource(cacheKey) != null) {
                        PipelineDraweeControllerBuilder b = Fresco.newDraweeControllerBuilder().setImageRequest(r);
                        b = b.setAutoPlayAnimations(true);
                        AbstractDraweeController cnt = b.build();
                        holder.fresco_img.setController(cnt);
                    } else {
                        // 使用默认的图片
                        holder.fresco_img.setImageResource(R.drawable.icon_sllms_fx);
                    }
                } else {
                    // 正常加载
                    PipelineDraweeControllerBuilder b = Fresco.newDraweeControllerBuilder().setImageRequest(r);
                    b = b.setAutoPlayAnimations(true);
                    AbstractDraweeController cnt = b.build();
                    holder.fresco_img.setController(cnt);
                }
			}else{
				holder.fresco_img.setVisibility(View.GONE);
			}

			// Title and the three counts are written on every bind, so recycled rows never keep
			// the previous post's numbers.
			holder.tv_dynamic_article_title.setText(post.getTitle());
			holder.tv_dynamic_article_title.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
			holder.tv_dynamic_article_up.setText(String.valueOf(post.getUps()));
			holder.tv_dynamic_article_up.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
			holder.tv_dynamic_article_down.setText(String.valueOf(post.getDowns()));
			holder.tv_dynamic_article_down.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
			holder.tv_dynamic_article_comment.setText(String.valueOf(post.getComments_num()));
			holder.tv_dynamic_article_comment.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));

			holder.rl_dynamic_article.setBackgroundResource(ThemeSwitchUtils.getGrayClickBgRes());
			holder.rl_dynamic_article.setOnClickListener(new FriendsFeedArticleClickListener(this, post));
		}
		return convertView;
	}

	/**
	 * Returns true, after a short toast, when the post's group is private and its join status is
	 * anything but 0, the value the group card treats as joined. It returns false in every other
	 * case.
	 */
	boolean checkPrivateGroup(final Article post) {
        if (post.getGroup().getIs_private() && post.getGroup().getJoin_status() != 0) {
            AppContext.showToastShort(R.string.tip_private_group_operate);
            return true;
        }
        return false;
    }

	/**
	 * Created once per inflated row and stored in its tag. ButterKnife fills each field from the
	 * view with the matching id. The fields fall into four groups: header, article card, friend
	 * card and group card.
	 */
	class ViewHolder {
		@InjectView(R.id.tv_dynamic_date)           TextView tv_dynamic_date;
		@InjectView(R.id.av_dynamic_user)           FrescoImageView av_dynamic_user;
		@InjectView(R.id.tv_dynamic_user)           TextView tv_dynamic_user;

		@InjectView(R.id.tv_dynamic_group)          TextView tv_dynamic_group;

		@InjectView(R.id.ll_dynamic_article_content)  LinearLayout ll_dynamic_article_content;
		@InjectView(R.id.tv_dynamic_publish_tuijian)  TweetTextView tv_dynamic_publish_tuijian;
		@InjectView(R.id.fresco_img)                  SimpleDraweeView fresco_img;
		@InjectView(R.id.tv_dynamic_article_title)    TextView tv_dynamic_article_title;
		@InjectView(R.id.tv_dynamic_article_up)       TextView tv_dynamic_article_up;
		@InjectView(R.id.tv_dynamic_article_down)     TextView tv_dynamic_article_down;
		@InjectView(R.id.tv_dynamic_article_comment)  TextView tv_dynamic_article_comment;
		@InjectView(R.id.rl_dynamic_article)          RelativeLayout rl_dynamic_article;

		@InjectView(R.id.rl_dynamic_friend)           RelativeLayout rl_dynamic_friend;
		@InjectView(R.id.av_dynamic_friend)           FrescoImageView av_dynamic_friend;
		@InjectView(R.id.tv_dynamic_friend)           TextView tv_dynamic_friend;
		@InjectView(R.id.tv_dynamic_add_friend)       TextView tv_dynamic_add_friend;

		@InjectView(R.id.rl_dynamic_group)            RelativeLayout rl_dynamic_group;
		@InjectView(R.id.rv_dynamic_group)            RoundView rv_dynamic_group;
		@InjectView(R.id.tv_dynamic_group_title)      TextView tv_dynamic_group_title;
		@InjectView(R.id.tv_dynamic_group_usernum)    TextView tv_dynamic_group_usernum;
		@InjectView(R.id.tv_dynamic_group_dot)        TextView tv_dynamic_group_dot;
		@InjectView(R.id.tv_dynamic_group_postnum)    TextView tv_dynamic_group_postnum;
		@InjectView(R.id.tv_dynamic_join_group)       TextView tv_dynamic_join_group;
		@InjectView(R.id.ll_dynamic_group_users)      LinearLayout ll_dynamic_group_users;

		public ViewHolder(View view){
			ButterKnife.inject(this, view);
		}
	}

	/**
	 * Swaps the join button's listener before sending the request, so further taps only show a
	 * toast and cannot send a second request. The reason text is passed to followGroup together
	 * with the group id.
	 */
	protected void joinGroup(final Group group, final ViewHolder holder, String reason) {
		holder.tv_dynamic_join_group.setOnClickListener(new FriendsFeedJoinSentClickListener(this));
		HuochaiApi.followGroup(group.getId(), reason, new FriendsFeedJoinGroupResponseHandler(this, group, holder));
	}


}
