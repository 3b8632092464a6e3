/*
 * Binds a mixed feed to list rows. A "post" item fills the article frame with its title, image,
 * publisher, counts and vote arrows, a "group" item fills a nested list of groups, and a "users"
 * item fills a nested list of users. An upvote tap goes through ItemAdapter$3, which updates the
 * row at once with applyUpvote and then calls votePost. Callers feed each loaded page to
 * appendPostIds so that postIds keeps the posts in list order, and openArticle hands that array
 * and a 1-based position to WebviewDetailActivity.
 */
package com.pririlor.huochai.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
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
import com.pririlor.huochai.bean.Vote;
import com.pririlor.huochai.ui.WebviewDetailActivity;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.ThemeSwitchUtils;
import com.pririlor.huochai.util.URLsUtils;
import com.pririlor.huochai.widget.AvatarView;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends ListBaseAdapter<Item> {

	/**
	 * Taken from the first parent passed to getCellView and later read by the click listeners. The
	 * users branch casts it to Activity, so the list must be hosted in an Activity.
	 */
	Context context;
	/**
	 * When set, post rows show the collect frame with an uncollect listener.
	 */
	private boolean collectMode = false;
	private boolean showTopped = false;
	/**
	 * Reloaded on every getCellView call; applyUpvote and applyDownvote start whichever instance
	 * was loaded last.
	 */
	private Animation moveUpAnimation;
	private Animation moveDownAnimation;
	/**
	 * Number of postIds slots in use, from 0 to 100.
	 */
	private int postCount = 0;
	/**
	 * Post ids in list order, with 0 marking an empty slot. openArticle sends the whole array,
	 * trailing zeros included, to the detail screen.
	 */
	private int[] postIds = new int[100];

	/**
	 * These static bridges let the listener classes reach the private vote-display and
	 * private-group methods.
	 */
	static void access$1200(ItemAdapter adapter, ViewHolder holder) {
		adapter.applyUpvote(holder);
	}

	static boolean access$1300(ItemAdapter adapter, Article article) {
		return adapter.checkPrivateGroup(article);
	}

	static void access$1500(ItemAdapter adapter, ViewHolder holder) {
		adapter.applyDownvote(holder);
	}

	/**
	 * Zeroes all 100 slots. appendPostIds only writes into zero slots, so this must run before a
	 * list is reloaded from its first page.
	 */
	public void clearPostIds() {
		for (int i = 0; i < 100; i++) {
			postIds[i] = 0;
		}
		postCount = 0;
	}

	/**
	 * Records the ids of "post" items in the order given and skips other item types.
	 */
	public void appendPostIds(List<Item> items) {
		// When the page may not fit and more than 30 ids are stored, only the newest 30 are kept,
		// moved to the front. For example, postCount 90 with 20 new items gives 10 < 20, so slots
		// 60..89 move to 0..29, slots 30..89 are zeroed and postCount becomes 30. items.size()
		// counts non-post items too.
		if ((100 - postCount) < items.size() && postCount > 30) {
			int i;
			for (i = 0; i < 30; i++) {
				postIds[i] = postIds[postCount - 30 + i];
			}
			// Zeroes the old tail so that the zero-means-empty rule holds for the slots about to
			// be reused.
			for(; i < postCount; i++) {
				postIds[i] = 0;
			}
			postCount = 30;
		}
		for (Item item : items) {
			if (item.getItem_type().equals("post")) {
				// Once all 100 slots are used, the remaining posts of the page are not recorded.
				if (postCount >= 100) {
					break;
				}
				// A slot that already holds an id keeps it. The counter still advances, so in that
				// case this post's own id is not stored.
				if(postIds[postCount] == 0) {
					postIds[postCount] = item.getPost().getId();
					TLog.log("position " + postCount + " postId " + item.getPost().getId());
				}
				postCount++;
			}
		}
	}

	public void setCollectMode(boolean collectMode) {
		this.collectMode = collectMode;
	}

	/**
	 * Row views bound by ButterKnife from list_cell_item. One instance is kept in the row's tag
	 * and reused along with the view.
	 */
	static class ViewHolder {
		@InjectView(R.id.cell_up_img)
		ImageView cell_up_img;
		@InjectView(R.id.cell_down_img)
		ImageView cell_down_img;
		@InjectView(R.id.cell_praise_count)
		TextView cell_praise_count;
		@InjectView(R.id.cell_up_tv)
		TextView cell_up_tv;
		@InjectView(R.id.cell_down_tv)
		TextView cell_down_tv;
		@InjectView(R.id.cell_title)
		TextView cell_title;
		@InjectView(R.id.cell_content_img)
		SimpleDraweeView cell_content_img;
		@InjectView(R.id.cell_content)
		TextView cell_content;
		@InjectView(R.id.cell_publish_img)
		AvatarView cell_publish_img;
		@InjectView(R.id.cell_publish_text)
		TextView cell_publish_text;
		@InjectView(R.id.cell_digest)
		TextView cell_digest;
		@InjectView(R.id.cell_comment_count)
		TextView cell_comment_count;
		@InjectView(R.id.cell_delete_frame)
		LinearLayout cell_delete_frame;
		@InjectView(R.id.cell_publish_time)
		TextView cell_publish_time;
		@InjectView(R.id.cell_publish_to_img)
		ImageView cell_publish_to_img;
		@InjectView(R.id.cell_comment_frame)
		LinearLayout cell_comment_frame;
		@InjectView(R.id.cell_collect_frame)
		LinearLayout cell_collect_frame;
		@InjectView(R.id.cell_publisher)
		LinearLayout cell_publisher;
		@InjectView(R.id.cell_group_text)
		TextView cell_group_text;
		@InjectView(R.id.cell_group_num)
		TextView cell_group_num;
		@InjectView(R.id.cell_tip)
		TextView cell_tip;
		@InjectView(R.id.lv_cell_groups)
		ListView lv_cell_groups;
		@InjectView(R.id.lv_cell_friends)
		ListView lv_cell_friends;
		@InjectView(R.id.rl_cell_item_layout)
		RelativeLayout rl_cell_item_layout;
		@InjectView(R.id.cell_left_frame)
		LinearLayout cell_left_frame;
		@InjectView(R.id.cell_self_frame)
		RelativeLayout cell_self_frame;
		@InjectView(R.id.cell_article_frame)
		RelativeLayout cell_article_frame;
		@InjectView(R.id.cell_group_frame)
		LinearLayout cell_group_frame;
		@InjectView(R.id.cell_friends_frame)
		LinearLayout cell_friends_frame;
		@InjectView(R.id.cell_group_tip)
		TextView cell_group_tip;
		@InjectView(R.id.cell_friends_tip)
		TextView cell_friends_tip;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	/**
	 * Builds or recycles one row and fills it according to the item's type. The activated state of
	 * the vote arrows set here is what the click listeners later read.
	 */
	@SuppressLint("InflateParams")
	@Override
	protected View getCellView(final int position, View convertView, ViewGroup parent) {
		if (context == null) {
			context = parent.getContext();
		}
		ViewHolder holder;
		// A recycled view is reused only when it carries a ViewHolder tag; otherwise a new row is
		// inflated without a parent and then tagged.
		if (convertView != null && convertView.getTag() != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = getInflater(parent.getContext()).inflate(R.layout.list_cell_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}
		moveUpAnimation = AnimationUtils.loadAnimation(parent.getContext(),
				R.anim.anim_move_up);
		moveDownAnimation = AnimationUtils.loadAnimation(parent.getContext(),
				R.anim.anim_move_down);

		final Item item = dataList.get(position);
		if (item.getItem_type().equals("post")) {
			holder.rl_cell_item_layout.setBackgroundResource(ThemeSwitchUtils
					.getItemBackground());
			holder.cell_article_frame.setVisibility(View.VISIBLE);
			holder.cell_group_frame.setVisibility(View.GONE);
			holder.cell_friends_frame.setVisibility(View.GONE);
			final Article post = item.getPost();

			String title = post.getTitle();
			// The title line is hidden when the title is empty or marked fake. Otherwise the
			// topped prefix takes precedence over the original marker.
			if (StringUtils.isEmpty(title) || post.getFake_title()) {
				holder.cell_title.setVisibility(View.GONE);
			} else {
				holder.cell_title.setVisibility(View.VISIBLE);
				if (showTopped && post.getTopped()) {
					holder.cell_title.setText(StringUtils.getToppedTitle(title));
				} else if (post.getOriginal()) {
					holder.cell_title.setText(StringUtils.getOriginalTitle(title));
				} else {
					holder.cell_title.setText(title);
				}
			}

			if (collectMode) {
				holder.cell_collect_frame.setVisibility(View.VISIBLE);
				holder.cell_collect_frame
						.setOnClickListener(new ItemAdapter$2(this, post, position));
			}

			// A post whose id string is stored in the read-articles preference gets the read title
			// color.
			if (AppContext.containsPref("readed_article_list.pref",
					post.getId() + "")) {
				holder.cell_title.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getReadTitleColor()));
			} else {
				holder.cell_title.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getTitleColor()));
			}

			// show_content is a nullable Boolean, so null counts as hidden and is never unboxed.
			if ((post.getShow_content() != null) && (post.getShow_content())) {
				holder.cell_content.setVisibility(View.VISIBLE);
				holder.cell_content.setText(post.getContent().trim());
				holder.cell_content.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getSubTextColor()));
			} else {
				holder.cell_content.setVisibility(View.GONE);
			}

			// A non-blank first image id is passed through URLsUtils.getQiniuUrl and loaded by
			// Fresco with animations auto-playing. A null or blank id hides the image view.
			if ((post.getFirst_image_id() != null) && !TextUtils.isEmpty(post.getFirst_image_id().trim())) {
				holder.cell_content_img.setVisibility(View.VISIBLE);
				ImageRequest request = ImageRequestBuilder.newBuilderWithSource(
						Uri.parse(URLsUtils.getQiniuUrl(post.getFirst_image_id()))).build();
				AbstractDraweeController controller = Fresco.newDraweeControllerBuilder().setImageRequest(request)
						.setAutoPlayAnimations(true).build();
				holder.cell_content_img.setController(controller);
			} else {
				holder.cell_content_img.setVisibility(View.GONE);
			}

			holder.cell_group_text.setTextColor(context.getResources().getColor(
					ThemeSwitchUtils.getSubTextColor()));
			// Topic groups show only "#title#" and hide the publisher avatar, name, arrow and
			// group count.
			if (post.getGroup().getIs_topic()) {
				holder.cell_publish_img.setVisibility(View.GONE);
				holder.cell_publish_text.setVisibility(View.GONE);
				holder.cell_publish_to_img.setVisibility(View.GONE);
				holder.cell_group_num.setVisibility(View.GONE);
				holder.cell_group_text.setText("#" + post.getGroup().getTitle() + "#");
			} else {
				holder.cell_publish_img.setVisibility(View.VISIBLE);
				holder.cell_publish_text.setVisibility(View.VISIBLE);
				holder.cell_publish_text.setTextColor(context.getResources().getColor(
						ThemeSwitchUtils.getSubTextColor()));
				holder.cell_publish_to_img.setVisibility(View.VISIBLE);

				// A missing creator or an empty avatar hides the avatar; a missing creator also
				// leaves the name empty.
				if (post.getCreator() != null && !StringUtils.isEmpty(post.getCreator().getAvatar())) {
					holder.cell_publish_img.setAvatarUrl(post.getCreator().getAvatar());
				} else {
					holder.cell_publish_img.setVisibility(View.GONE);
				}
				holder.cell_publish_text.setText(post.getCreator() != null ? post.getCreator().getUsername() : "");

				holder.cell_group_text.setText(post.getGroup().getTitle());
				// Shown only when the article is in more than one group; for example, 3 gives " |
				// 等3个小组".
				if (post.getSame_article_num() > 1) {
					holder.cell_group_num.setText(" | 等" + post.getSame_article_num() + "个小组");
					holder.cell_group_num.setVisibility(View.VISIBLE);
					holder.cell_group_num.setTextColor(context.getResources()
							.getColor(ThemeSwitchUtils.getSubTextColor()));
				} else {
					holder.cell_group_num.setVisibility(View.GONE);
				}
			}
			holder.cell_publish_time.setText(StringUtils.friendlyTime(post.getCreate_time()));
			holder.cell_publish_time.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getSubTextColor()));
			holder.cell_comment_count.setText("" + post.getComments_num());
			holder.cell_comment_count.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getSubTextColor()));
			// The score is ups minus downs, so 10 ups and 3 downs show 7. applyUpvote and
			// applyDownvote parse this text back as an integer.
			holder.cell_praise_count.setText("" + (post.getUps() - post.getDowns()));

			if (!StringUtils.isEmpty(post.getDigest())) {
				holder.cell_self_frame.setVisibility(View.VISIBLE);
				holder.cell_digest.setText("" + post.getDigest());
			} else {
				holder.cell_self_frame.setVisibility(View.GONE);
			}

			holder.cell_up_img.setOnClickListener(new ItemAdapter$3(this, post, holder));

			holder.cell_down_img.setOnClickListener(new ItemAdapterClosure4(this, post, holder));

			holder.cell_publisher.setOnClickListener(new ItemAdapterClosure5(this, post));

			holder.cell_group_text.setOnClickListener(new ItemAdapterClosure6(this, post));

			holder.cell_comment_frame.setOnClickListener(new ItemAdapterClosure7(this, post));

			holder.cell_delete_frame.setVisibility(View.GONE);

			// Sets the arrows' activated flags from the user's stored vote, overwriting whatever a
			// recycled row showed before.
			updateVoteState(holder, post.getVote());

			if (!TextUtils.isEmpty(item.getItem_tag())) {
				holder.cell_tip.setVisibility(View.VISIBLE);
				// The tip background must be a GradientDrawable and the tag color a string that
				// Color.parseColor accepts, or binding throws.
				final GradientDrawable drawable = (GradientDrawable) holder.cell_tip.getBackground();
				drawable.setColor(Color.parseColor(item.getItem_tag_color()));
				holder.cell_tip.setText(item.getItem_tag_title());
			} else {
				holder.cell_tip.setVisibility(View.GONE);
			}
		} else if (item.getItem_type().equals("group")) {
			holder.cell_article_frame.setVisibility(View.GONE);
			holder.cell_group_frame.setVisibility(View.VISIBLE);
			holder.cell_friends_frame.setVisibility(View.GONE);

			if (!TextUtils.isEmpty(item.getItem_tag())) {
				holder.cell_group_tip.setVisibility(View.VISIBLE);
				final GradientDrawable drawable = (GradientDrawable) holder.cell_group_tip.getBackground();
				drawable.setColor(Color.parseColor(item.getItem_tag_color()));
				holder.cell_group_tip.setText(item.getItem_tag_title());
			} else {
				holder.cell_group_tip.setVisibility(View.GONE);
			}

			// The cast requires getGroups to return an ArrayList. With a null or empty list, the
			// nested list keeps whatever it last held.
			ArrayList<Group> groups = (ArrayList<Group>) item.getGroups();
			if ((groups != null) && groups.size() > 0) {
				final GroupAdapter groupAdapter = new GroupAdapter(context);
				groupAdapter.setItemSize(2);
				groupAdapter.setSimpleMode(true);
				groupAdapter.setHasMore(false);
				groupAdapter.addAllData(groups);
				holder.lv_cell_groups.setAdapter(groupAdapter);

				// The nested ListView cannot scroll inside the outer row, so its height is set to
				// the sum of all measured children. measure(0, 0) measures each child with an
				// unspecified width and height.
				int totalHeight = 0;
				for (int i = 0; i < groups.size(); i++) {
					View listItem = groupAdapter.getView(i, null, holder.lv_cell_groups);
					if (listItem != null) {
						// 计算子项View 的宽高
						listItem.measure(0, 0);
						// 统计所有子项的总高度
						totalHeight += listItem.getMeasuredHeight();
					}
				}
				ViewGroup.LayoutParams params = holder.lv_cell_groups.getLayoutParams();
				// Adds one divider between each pair of rows: two 60 px rows with a 1 px divider
				// give 121 px. The divider height read here is the list's current one, which the
				// lines below then set to 1.
				params.height = totalHeight
						+ (holder.lv_cell_groups.getDividerHeight() * (groupAdapter.getCount() - 1));
				holder.lv_cell_groups.setLayoutParams(params);
				holder.lv_cell_groups.setOnItemClickListener(new ItemAdapterClosure8(this, groupAdapter));

				holder.lv_cell_groups.setDivider(new ColorDrawable(context.getResources().getColor(ThemeSwitchUtils.getDividerColor())));
				holder.lv_cell_groups.setDividerHeight(1);
			}
		} else if (item.getItem_type().equals("users")) {
			holder.cell_article_frame.setVisibility(View.GONE);
			holder.cell_group_frame.setVisibility(View.GONE);
			holder.cell_friends_frame.setVisibility(View.VISIBLE);

			if (!TextUtils.isEmpty(item.getItem_tag())) {
				holder.cell_friends_tip.setVisibility(View.VISIBLE);
				final GradientDrawable drawable = (GradientDrawable) holder.cell_friends_tip.getBackground();
				drawable.setColor(Color.parseColor(item.getItem_tag_color()));
				holder.cell_friends_tip.setText(item.getItem_tag_title());
			} else {
				holder.cell_friends_tip.setVisibility(View.GONE);
			}

			ArrayList<User> users = (ArrayList<User>) item.getUsers();
			if ((users != null) && users.size() > 0) {
				final FriendAdapter friendAdapter = new FriendAdapter();
				friendAdapter.setItemSize(4);
				// FriendAdapter is given an Activity, so this cast fails if the first parent's
				// context was not an Activity.
				friendAdapter.setContext((Activity) context);
				friendAdapter.setOperationVisible(false);
				friendAdapter.setHasMore(false);
				friendAdapter.addAllData(users);
				holder.lv_cell_friends.setAdapter(friendAdapter);

				// Uses the same full-height sizing as the group list, so every user row shows
				// without inner scrolling.
				int totalHeight = 0;
				for (int i = 0; i < users.size(); i++) {
					View listItem = friendAdapter.getView(i, null, holder.lv_cell_friends);
					if (listItem != null) {
						// 计算子项View 的宽高
						listItem.measure(0, 0);
						// 统计所有子项的总高度
						totalHeight += listItem.getMeasuredHeight();
					}
				}
				ViewGroup.LayoutParams params = holder.lv_cell_friends.getLayoutParams();
				params.height = totalHeight
						+ (holder.lv_cell_friends.getDividerHeight() * (friendAdapter.getCount() - 1));
				holder.lv_cell_friends.setLayoutParams(params);
				holder.lv_cell_friends.setOnItemClickListener(new ItemAdapterClosure9(this, friendAdapter));

				holder.lv_cell_friends.setDivider(new ColorDrawable(context.getResources().getColor(ThemeSwitchUtils.getDividerColor())));
				holder.lv_cell_friends.setDividerHeight(1);
			}
		}
		// Items of any other type return the row with its frames left as they were.
		return convertView;
	}

	/**
	 * Returns true after showing a toast when the post's group is private and its join status is
	 * non-zero, and callers then abort the action. A public group, or a join status of 0, lets the
	 * action through.
	 */
	private boolean checkPrivateGroup(Article post) {
		if (!post.getGroup().getIs_private()) {
			return false;
		}
		if (post.getGroup().getJoin_status() == 0) {
			return false;
		}
		AppContext.showToast(R.string.tip_private_group_operate);
		return true;
	}

	/**
	 * Chooses the upvote or downvote endpoint. The reply goes to ItemAdapter$1, which broadcasts
	 * only on success.
	 */
	public void votePost(int post_id, boolean up) {
		// The post id fills the handler's position argument, so the success broadcast carries the
		// post id.
		ItemAdapter$1 handler = new ItemAdapter$1(this, up, post_id);
		if (up) {
			HuochaiApi.upvotePost(post_id, handler);
		} else {
			HuochaiApi.downvotePost(post_id, handler);
		}
	}

	/**
	 * Updates the row before the server answers. Switching from a downvote adds 2, so a shown
	 * score of 5 with the down arrow active becomes 7; otherwise 1 is added. ItemAdapter$3 returns
	 * early when the up arrow is already active.
	 */
	private void applyUpvote(ViewHolder holder) {
		if (holder != null) {
			int praiseCount = Integer.parseInt(holder.cell_praise_count
					.getText().toString());
			if (holder.cell_down_img.isActivated()) {
				praiseCount = praiseCount + 2;
			} else {
				praiseCount = praiseCount + 1;
			}
			holder.cell_praise_count.setText(praiseCount + "");
			// Flips the arrows, so a second tap on up is ignored by ItemAdapter$3 and a later
			// applyDownvote subtracts 2.
			holder.cell_up_img.setActivated(true);
			holder.cell_down_img.setActivated(false);
			holder.cell_up_tv.setVisibility(View.VISIBLE);
			holder.cell_up_tv.startAnimation(moveUpAnimation);
			// Hides the up label after one second through ItemAdapter$10. new Handler() binds to
			// the calling thread's looper, so this must run on the UI thread.
			new Handler().postDelayed(new ItemAdapter$10(this, holder), 1000L);
		}
	}

	/**
	 * Mirrors applyUpvote: leaving an upvote subtracts 2, so 7 becomes 5; otherwise 1 is
	 * subtracted.
	 */
	private void applyDownvote(ViewHolder holder) {
		if (holder != null) {
			int praiseCount = Integer.parseInt(holder.cell_praise_count
					.getText().toString());
			if (holder.cell_up_img.isActivated()) {
				praiseCount = praiseCount - 2;
			} else {
				praiseCount = praiseCount - 1;
			}
			holder.cell_praise_count.setText(praiseCount + "");
			holder.cell_up_img.setActivated(false);
			holder.cell_down_img.setActivated(true);
			holder.cell_down_tv.setVisibility(View.VISIBLE);
			holder.cell_down_tv.startAnimation(moveDownAnimation);
			new Handler().postDelayed(new ItemAdapter$11(this, holder), 1000L);
		}
	}

	/**
	 * A null vote clears both arrows. Otherwise a true direction activates up and false activates
	 * down, so at most one arrow is ever active.
	 */
	private void updateVoteState(ViewHolder holder, Vote v) {
		if (v == null) {
			holder.cell_up_img.setActivated(false);
			holder.cell_down_img.setActivated(false);
		} else if (v.getDirection()) { // up
			holder.cell_up_img.setActivated(true);
			holder.cell_down_img.setActivated(false);
		} else {
			holder.cell_up_img.setActivated(false);
			holder.cell_down_img.setActivated(true);
		}
	}

	/**
	 * Opens the detail screen for the post at the given position. It returns false without
	 * navigating when the item has no post or checkPrivateGroup blocks it.
	 */
	public boolean openArticle(Context context, int position) {
		Article post = getItemAt(position).getPost();
		if (post == null || checkPrivateGroup(post)) {
			return false;
		}

		Intent intent = new Intent(context, WebviewDetailActivity.class);
		intent.putExtra("article_list", postIds);
		// The position is 1-based: a post in slot 4 is sent as 5, and 0 means its id is not in
		// postIds.
		int current = 0;
		for(int i = 0; i < 100; i++) {
			if(postIds[i] == post.getId()) {
				current = i + 1;
				break;
			}
		}
		intent.putExtra("article_position", current);
		intent.putExtra("id", post.getId());
		intent.putExtra("changed", true);
		intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", 31);
		context.startActivity(intent);
		return true;
	}
}
