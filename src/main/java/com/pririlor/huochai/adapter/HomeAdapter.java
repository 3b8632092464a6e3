/*
 * Renders a mixed home feed. Items of type "post" become article cells built through a reused
 * ViewHolder, while "groups" and every other type get freshly inflated recommendation cells, each
 * backed by a nested group or user adapter. Alongside the rows it keeps a fixed 100-slot array of
 * post IDs: recordPostIds fills it in feed order and clear resets it. openArticle hands that
 * array, plus the tapped post's slot, to WebviewDetailActivity. cacheEnabled limits image loading
 * to requests whose cache-key lookup succeeds and shows a placeholder for the rest.
 */
package com.pririlor.huochai.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.bean.Group;
import com.pririlor.huochai.bean.Item;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.ui.WebviewDetailActivity;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.ThemeSwitchUtils;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.util.URLsUtils;
import com.pririlor.huochai.widget.LinearLayoutForListView;

import java.util.ArrayList;
import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

public class HomeAdapter extends ListBaseAdapter<Item> {
	/**
	 * Items carrying this tag are drawn without the image and without the bottom row of counts and
	 * date.
	 */
	public static final String ITEM_TAG_NOTICE="notice";

	// 记录文章列表，点击文章查看的时候，会使用这个数据
	private int articleIds[];
	/**
	 * Next free slot in articleIds, which is also how many post IDs are currently recorded.
	 */
	private int postIndex=0;
	/**
	 * When true, a post image is bound only if its cache-key lookup returns non-null; otherwise a
	 * fixed drawable is shown.
	 */
	private boolean cacheEnabled =false;
	Context context;
	public HomeAdapter(Context context){
		this.context=context;
		articleIds=new int[100];
	}

	public void setCacheEnabled(boolean cacheEnabled) {
		this.cacheEnabled = cacheEnabled;
	}

	/**
	 * Zeroes all 100 slots and rewinds postIndex, so the next recordPostIds starts writing at slot
	 * 0.
	 */
	public void clear(){
		for (int i=0;i<100;i++){
			articleIds[i]=0;
		}
		postIndex=0;
	}

	/**
	 * When more than 30 IDs are recorded and fewer free slots remain than data.size(), the last 30
	 * recorded IDs move to slots 0..29 and the rest are zeroed first. For example, with postIndex
	 * 90 and 20 new items, 10 < 20, so slots 60..89 are copied to 0..29, slots 30..89 are cleared
	 * and writing resumes at slot 30. The check counts all items, even though only posts take a
	 * slot. Posts past slot 99 are not recorded.
	 */
	public void recordPostIds(List<Item> data){
		// 数组不足，只保留留最近发送的三十条文章记录
		if (100-postIndex<data.size() && postIndex>30) {
			int i=0;
			for (; i < 30; i++) {
				articleIds[i] = articleIds[postIndex - 30 + i];
			}
			while (i<postIndex){
				articleIds[i]=0;
				i++;
			}
			postIndex = 30;
		}
		// Only "post" items take a slot; group and friend items are skipped without advancing
		// postIndex.
		for (Item item:data){
				if (item.getItem_type().equals("post")) {
					if (postIndex >= 100) {
						break;
					}
					// A slot that already holds an ID keeps it, but postIndex still advances past
					// it.
					if (articleIds[postIndex] == 0){
						articleIds[postIndex] = item.getPost().getId();
					}
					postIndex++;
				}
		}

	}

	@SuppressLint("InflateParams")
	@Override
	protected View getCellView(final int position, View convertView, final ViewGroup parent) {

		ViewHolder viewHolder;
		// dataList is the item list kept by ListBaseAdapter.
		Item item = dataList.get(position);
		if(item.getItem_type().equals("post")){
			// Only post cells carry a ViewHolder tag, so a recycled group or friend cell has no
			// tag and a fresh post layout is inflated instead.
			if(convertView != null && convertView.getTag() != null){
				viewHolder = (ViewHolder) convertView.getTag();
			}else{
				convertView = getInflater(parent.getContext()).inflate(R.layout.list_cell_item_home, null);
				viewHolder = new ViewHolder(convertView);
				convertView.setTag(viewHolder);
			}
			// Colours and backgrounds are read from ThemeSwitchUtils on every bind, so a recycled
			// cell picks up the current theme.
			viewHolder.llItemHome.setBackgroundResource(ThemeSwitchUtils.getClickBgRes());
			
			final Article post = item.getPost();
			
			viewHolder.fivItemHomeUser.setVisibility(View.INVISIBLE);
			viewHolder.fivItemHomeUser.setOnClickListener(null);
			viewHolder.tvItemHomeUser.setText("");
			viewHolder.tvItemHomeUser.setOnClickListener(null);
			if(post.getCreator() != null){
				if(!StringUtils.isEmpty(post.getCreator().getAvatar())){
					viewHolder.fivItemHomeUser.setVisibility(View.VISIBLE);
					viewHolder.fivItemHomeUser.a(post.getCreator().getAvatar());
					// Avatar and username clicks open the same profile, using the post's creator
					// ID and the creator's username.
					viewHolder.fivItemHomeUser.setOnClickListener(new OnClickListener() {  
						public void onClick(View v) {
							MobclickAgent.c(context, "click_useravatar_in_home");  
							UIHelper.openUserProfile(v.getContext(), post.getCreator_id(), post.getCreator().getUsername());
						}});
				}
				if(!StringUtils.isEmpty(post.getCreator().getUsername())){
					viewHolder.tvItemHomeUser.setText(post.getCreator().getUsername());
					viewHolder.tvItemHomeUser.setOnClickListener(new OnClickListener() {  
						public void onClick(View v) {
							MobclickAgent.c(context, "click_username_in_home");  
							UIHelper.openUserProfile(v.getContext(), post.getCreator_id(), post.getCreator().getUsername());
						}});
				}
			}
			viewHolder.tvItemHomeGroup.setText("");
			viewHolder.tvItemHomeGroup.setOnClickListener(null);
			if(post.getGroup() != null) {
				if (!StringUtils.isEmpty(post.getGroup().getTitle())) {
					viewHolder.tvItemHomeGroup.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
					viewHolder.tvItemHomeGroup.setBackgroundResource(ThemeSwitchUtils.getClickBgRes());
					viewHolder.tvItemHomeGroup.setText(String.format(context.getString(R.string.item_group_str), post.getGroup().getTitle()));
					viewHolder.tvItemHomeGroup.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							MobclickAgent.c(context, "click_group_in_home");
							UIHelper.openGroup(context, post.getGroup().getId());
						}
					});
				}
			}
			// Tip text priority: the item's own tag title first, then the original-post label,
			// otherwise the tip is hidden.
			if(!StringUtils.isEmpty(item.getItem_tag_title())){
				viewHolder.tvItemTip.setVisibility(View.VISIBLE);
				viewHolder.tvItemTip.setText(item.getItem_tag_title());
			}else if(post.getOriginal()){
				viewHolder.tvItemTip.setVisibility(View.VISIBLE);
				viewHolder.tvItemTip.setText(context.getString(R.string.yuanchuang_str));
			}else{
				viewHolder.tvItemTip.setVisibility(View.GONE);
			}
			

			// The talk block and digest text are shown together only when the post has a digest.
			if(StringUtils.isEmpty(post.getDigest())){
				viewHolder.llItemTalk.setVisibility(View.GONE);
				viewHolder.tvItemTuijian.setVisibility(View.GONE);
			}else{
				viewHolder.llItemTalk.setVisibility(View.VISIBLE);
				viewHolder.tvItemTuijian.setVisibility(View.VISIBLE);
				viewHolder.tvItemTuijian.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
				viewHolder.tvItemTuijian.setText(post.getDigest()); 
			}
			
			String title=post.getTitle();
			if(!StringUtils.isEmpty(title)){
				viewHolder.tvItemTitle.setVisibility(View.VISIBLE);
				viewHolder.tvItemTitle.setText(title);
				// The post ID, as a string, is checked against the "readed_article_list.pref"
				// store so that already-read titles get the read colour.
				if(AppContext.containsKey("readed_article_list.pref", ""+post.getId())){
					viewHolder.tvItemTitle.setTextColor(parent.getContext().getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
				}else{
					viewHolder.tvItemTitle.setTextColor(parent.getContext().getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
				}
			}else{
				viewHolder.tvItemTitle.setVisibility(View.GONE);
			}

            // The notice check also guards against an empty tag before comparing.
            if(!StringUtils.isEmpty(item.getItem_tag()) && item.getItem_tag().equals(ITEM_TAG_NOTICE)){
                viewHolder.sdvItemImg.setVisibility(View.GONE);
                viewHolder.llItemBottom.setVisibility(View.GONE);
            }else{
                viewHolder.llItemBottom.setVisibility(View.VISIBLE);
                viewHolder.tvItemUpCount.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
                viewHolder.tvItemUpCount.setText(String.valueOf(post.getUps()));
                viewHolder.tvItemDownCount.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
                viewHolder.tvItemDownCount.setText(String.valueOf(post.getDowns()));
                viewHolder.tvItemCommentCount.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
                viewHolder.tvItemCommentCount.setText(String.valueOf(post.getComments_num()));
                viewHolder.tvItemDate.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
                viewHolder.tvItemDate.setText(StringUtils.formatDate(post.getCreate_time()));

				// With no first image ID, the image view is hidden and no request is built.
				if(StringUtils.isEmpty(post.getFirst_image_id())){
					viewHolder.sdvItemImg.setVisibility(View.GONE);
				}else{
					viewHolder.sdvItemImg.setVisibility(View.VISIBLE);

					viewHolder.sdvItemImg.setVisibility(View.VISIBLE);
					// The image URL comes from URLsUtils.getQiniuUrl applied to the post's first
					// image ID.
					ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(URLsUtils.getQiniuUrl(post.getFirst_image_id()))).build();
					AbstractDraweeController controller ;
					if (cacheEnabled) {

						// The cache key is derived from the same request that would be loaded, so
						// the lookup matches what the controller would fetch.
						CacheKey cacheKey = DefaultCacheKeyFactory.getInstance()
								.getEncodedCacheKey(request);

						boolean inCache=ImagePipelineFactory.getInstance().getMainDiskStorageCache().getResource(cacheKey)!=null;
						if (inCache) {
							controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setAutoPlayAnimations(true).build();
							viewHolder.sdvItemImg.setController(controller);
						}else{
							// A null lookup result gets the placeholder, and no network request is
							// made for this cell.
							viewHolder.sdvItemImg.setImageResource(R.drawable.icon_sllms_sy);
						}
					}else{
						controller = Fresco.newDraweeControllerBuilder().setImageRequest(request).setAutoPlayAnimations(true).build();
						viewHolder.sdvItemImg.setController(controller);
					}
				}
            }
			
		}else if(item.getItem_type().equals("groups")){
			// Group recommendation cells are always inflated anew and never tagged, so they are
			// never reused through the holder path.
			convertView = getInflater(parent.getContext()).inflate(R.layout.list_cell_item_home_group, null);
			TextView tv_more = (TextView) convertView.findViewById(R.id.tv_item_recommend_group_more);
			tv_more.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
			tv_more.setOnClickListener(new OnClickListener() {          
				public void onClick(View v) {
					MobclickAgent.c(v.getContext(), "more_group_home");
					UIHelper.openRecommendGroups(context,AppContext.getInstance().getUserId(),true);
				}
			});
			// The cast requires getGroups to return an ArrayList; any other List type throws
			// ClassCastException here.
			ArrayList<Group> groups = (ArrayList<Group>) item.getGroups();
			// With no groups, the cell still shows its header and "more" link, but its list stays
			// empty.
			if(groups != null && groups.size()>0) {
				HomeGroupAdapter mAdapter = new HomeGroupAdapter(context, groups);
				LinearLayoutForListView mListView = (LinearLayoutForListView) convertView.findViewById(R.id.llflv_item_home);
				mListView.setAdapter(mAdapter);
			}
		}else{
			// Any item type other than "post" or "groups" is drawn as a friend recommendation
			// cell.
			convertView = getInflater(parent.getContext()).inflate(R.layout.list_cell_item_home_friend, null);
			TextView tv_more = (TextView) convertView.findViewById(R.id.tv_item_recommend_friend_more);
			tv_more.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
			tv_more.setOnClickListener(new OnClickListener() {          
				public void onClick(View v) {
					UIHelper.openRecommendUsers(context);
				}
			});
			convertView.findViewById(R.id.line_recommend_friend_more).setBackgroundColor(context.getResources().getColor(ThemeSwitchUtils.getLineColorRes()));
			// Like the group branch, this requires getUsers to return an ArrayList.
			ArrayList<User> friends = (ArrayList<User>) item.getUsers();
			if(friends != null && friends.size()>0) {
				HomeFriendAdapter mAdapter = new HomeFriendAdapter(context, friends);
				LinearLayoutForListView mListView = (LinearLayoutForListView) convertView.findViewById(R.id.llflv_item_home);
				mListView.setAdapter(mAdapter);
			}
		}
		return convertView;
	}

	/**
	 * Returns true only when the detail activity is started; returns false for a non-post item or
	 * a blocked private-group post.
	 */
	public boolean openArticle(Context context,int position){
		final Article post = getItemAt(position).getPost();
		if(post != null && !blockPrivateGroup(post)){
			MobclickAgent.c(context, "view_article_in_home");
			Intent intent = new Intent(context, WebviewDetailActivity.class);
			// The whole 100-slot array is passed, including its zero slots.
			intent.putExtra("article_list",articleIds);
			// 寻找点击文章的列表位置
			int index=0;
			for (int i=0;i<100;i++){
					if (articleIds[i] == post.getId()) {
						index=i+1;
						break;
					}
			}
			intent.putExtra("article_position",index);
			intent.putExtra("id",post.getId());
			intent.putExtra("changed", true);
			intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", 31);
			context.startActivity(intent);
			return true;
		}
		return false;
	}
	
	//是否屏蔽了用户的非加入的私有分组的话题
	private boolean blockPrivateGroup(Article post) {
		// Blocks when the post's group is private and its join status is anything other than 0,
		// showing a tip instead of opening the post.
		if(post.getGroup() != null && post.getGroup().getIs_private() && post.getGroup().getJoin_status()!=0){
			AppContext.getInstance().showToast(R.string.tip_private_group_operate);
			return true;
		}
		return false;
	}

	/**
	 * Fields are filled once per inflated post cell by ButterKnife.inject, and the holder is kept
	 * in the view's tag so findViewById is not repeated on reuse.
	 */
	class ViewHolder {
		@InjectView(R.id.ll_item_home) LinearLayout llItemHome;
		@InjectView(R.id.fiv_item_home_user) FrescoImageView fivItemHomeUser;
		@InjectView(R.id.tv_item_home_user) TextView tvItemHomeUser;
		@InjectView(R.id.tv_item_home_group) TextView tvItemHomeGroup;
		@InjectView(R.id.tv_item_tip) TextView tvItemTip;
		@InjectView(R.id.ll_item_talk) LinearLayout llItemTalk;
		@InjectView(R.id.tv_item_tuijian) TextView tvItemTuijian;
		@InjectView(R.id.cell_title) TextView tvItemTitle;
		@InjectView(R.id.ll_item_bottom) LinearLayout llItemBottom;
		@InjectView(R.id.tv_item_up_count) TextView tvItemUpCount;
		@InjectView(R.id.tv_item_down_count) TextView tvItemDownCount;
		@InjectView(R.id.tv_item_comment_count) TextView tvItemCommentCount;
		@InjectView(R.id.tv_item_date) TextView tvItemDate;
		@InjectView(R.id.sdv_item_img) SimpleDraweeView sdvItemImg;

		public ViewHolder(View view){
			ButterKnife.inject(this, view);
		}
	}
	
}
