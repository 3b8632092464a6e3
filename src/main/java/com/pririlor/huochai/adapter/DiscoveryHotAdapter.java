/*
 * Builds one row view per Article for a linear list. getView inflates a new article cell, binds it
 * through a ViewHolder, and fills the author, group, tag, digest, title, counters, thumbnail and
 * separator according to which article fields are present. The author avatar, username and group
 * label get click listeners from DiscoveryHotAvatarClickListener, DiscoveryHotUsernameClickListener
 * and DiscoveryHotGroupClickListener, which reach the package-visible context field through their
 * adapter reference. The useCache flag decides whether a thumbnail
 * controller is always attached or only after a lookup on the image request's cache key returns
 * non-null.
 */
package com.pririlor.huochai.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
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
import com.pririlor.huochai.base.LinearLayoutBaseAdapter;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.ThemeSwitchUtils;
import com.pririlor.huochai.util.URLsUtils;

import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

public class DiscoveryHotAdapter extends
        LinearLayoutBaseAdapter<Article> {

    /**
     * Defaults to false, so thumbnails attach a controller unconditionally unless
     * setUseCache(true) is called before getView runs.
     */
    private boolean useCache = false;
    /**
     * Package-private so that the listener classes can read it for the MobclickAgent call and for
     * opening the group page.
     */
    Context context;

    public DiscoveryHotAdapter(Context paramContext, List<Article> paramList) {
        super(paramContext, paramList);
        this.context = paramContext;
    }

    /**
     * Only affects rows built after the call. Rows already returned by getView keep the image
     * state they were given.
     */
    public void setUseCache(boolean useCache) {
        this.useCache = useCache;
    }

    @Override
    public View getView(int paramInt) {
        Article article = getItem(paramInt);
        View localView = getLayoutInflater().inflate(R.layout.linear_list_cell_article, null);
        ViewHolder viewHolder = new ViewHolder(localView);
        viewHolder.llItemHome.setBackgroundResource(ThemeSwitchUtils.getClickBgRes());
        // A null creator skips both avatar and name, so their listeners are never attached. That
        // guard is what lets DiscoveryHotAvatarClickListener and DiscoveryHotUsernameClickListener
        // call getCreator().getUsername() without their own null check.
        if (article.getCreator() != null) {
            if (!StringUtils.isEmpty(article.getCreator().getAvatar())) {
                viewHolder.fivItemHomeUser.a(article.getCreator().getAvatar());
                viewHolder.fivItemHomeUser.setOnClickListener(new DiscoveryHotAvatarClickListener(this, article));
            }
            if(!StringUtils.isEmpty(article.getCreator().getUsername())){
                viewHolder.tvItemHomeUser.setText(article.getCreator().getUsername());
                viewHolder.tvItemHomeUser.setOnClickListener(new DiscoveryHotUsernameClickListener(this, article));
            }
        }
        // The same guard applies to the group label: DiscoveryHotGroupClickListener is only
        // attached when a group with a non-empty title exists, so its getGroup() call has a group
        // to read.
        if (article.getGroup() != null) {
            if (!StringUtils.isEmpty(article.getGroup().getTitle())) {
                viewHolder.tvItemHomeGroup.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
                viewHolder.tvItemHomeGroup.setBackgroundResource(ThemeSwitchUtils.getClickBgRes());
                viewHolder.tvItemHomeGroup.setText(String.format(context.getString(R.string.item_group_str), article.getGroup().getTitle()));
                viewHolder.tvItemHomeGroup.setOnClickListener(new DiscoveryHotGroupClickListener(this, article));
            }
        }
        // Topped takes precedence over original, so an article that is both shows only the
        // top_menu_str tag, and one that is neither hides the tag.
        if (article.getTopped()) {
            viewHolder.tvItemTip.setVisibility(View.VISIBLE);
            viewHolder.tvItemTip.setText(context.getString(R.string.top_menu_str));
        } else {
            if (article.getOriginal()) {
                viewHolder.tvItemTip.setVisibility(View.VISIBLE);
                viewHolder.tvItemTip.setText(context.getString(R.string.yuanchuang_str));
            } else
                viewHolder.tvItemTip.setVisibility(View.GONE);
        }
        // The digest drives both the talk container and its text view. An empty digest hides both,
        // and a non-empty one shows both.
        if (StringUtils.isEmpty(article.getDigest())) {
            viewHolder.llItemTalk.setVisibility(View.GONE);
            viewHolder.tvItemTuijian.setVisibility(View.GONE);
        } else {
            viewHolder.llItemTalk.setVisibility(View.VISIBLE);
            viewHolder.tvItemTuijian.setVisibility(View.VISIBLE);
            viewHolder.tvItemTuijian.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
            viewHolder.tvItemTuijian.setText(article.getDigest());
        }
        String title =article.getTitle();
        if (!StringUtils.isEmpty(title)) {
            viewHolder.tvItemTitle.setVisibility(View.VISIBLE);
            viewHolder.tvItemTitle.setText(title);
            // The read state is looked up by the article id, as a string, under
            // readed_article_list.pref. A true result switches the title to the theme's read
            // colour instead of the title colour.
            boolean readed_article_list = AppContext.containsKey("readed_article_list.pref", "" + article.getId());
            if (readed_article_list) {
                viewHolder.tvItemTitle.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
            } else {
                viewHolder.tvItemTitle.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
            }
        }else
        {
            viewHolder.tvItemTitle.setVisibility(View.GONE);
        }

        viewHolder.llItemBottom.setVisibility(View.VISIBLE);
        viewHolder.tvItemDate.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
        viewHolder.tvItemDate.setText(StringUtils.friendlyTime(article.getCreate_time()));
        viewHolder.tvItemUpCount.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
        viewHolder.tvItemUpCount.setText(String.valueOf(article.getUps()));
        viewHolder.tvItemDownCount.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
        viewHolder.tvItemDownCount.setText(String.valueOf(article.getDowns()));
        viewHolder.tvItemCommentCount.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
        viewHolder.tvItemCommentCount.setText(String.valueOf(article.getComments_num()));
        // An article without a first image id hides the thumbnail. Otherwise the id becomes a URL
        // through URLsUtils.getQiniuUrl, and one ImageRequest serves both the cache-key lookup and
        // the controller.
        if (!StringUtils.isEmpty(article.getFirst_image_id())) {
            viewHolder.sdvItemImg.setVisibility(View.VISIBLE);
            viewHolder.sdvItemImg.setVisibility(View.VISIBLE);
            ImageRequest mImageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(URLsUtils.getQiniuUrl(article.getFirst_image_id()))).build();
            if (useCache) {
                // only load images that are already cached, otherwise show a placeholder
                CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(mImageRequest);
                if (ImagePipelineFactory.getInstance().getMainDiskStorageCache().getResource(cacheKey) != null) {
                    PipelineDraweeControllerBuilder draweeControllerBuilder = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(mImageRequest)
                            .setAutoPlayAnimations(true);
                    AbstractDraweeController controller = draweeControllerBuilder.build();
                    viewHolder.sdvItemImg.setController(controller);
                } else {
                    // The row gets a fixed drawable instead of a controller, and it keeps that
                    // drawable until getView builds the row again.
                    viewHolder.sdvItemImg.setImageResource(R.drawable.icon_sllms_sy);
                }
            } else {
                // Without useCache the controller is always attached, built with the same request
                // and builder settings as the cached branch.
                PipelineDraweeControllerBuilder draweeControllerBuilder = Fresco.newDraweeControllerBuilder()
                        .setImageRequest(mImageRequest)
                        .setAutoPlayAnimations(true);
                AbstractDraweeController controller = draweeControllerBuilder.build();
                viewHolder.sdvItemImg.setController(controller);
            }

        } else
            viewHolder.sdvItemImg.setVisibility(View.GONE);

        // The separator is hidden only at the last position. With getCount() of 5, only position 4
        // has no line, and positions 0–3 get the theme line colour.
        if (paramInt == getCount() - 1) {
            viewHolder.line_cell_bottom.setVisibility(View.GONE);

        } else {
            viewHolder.line_cell_bottom.setVisibility(View.VISIBLE);
            viewHolder.line_cell_bottom.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
        }

        return localView;
    }


    /**
     * Holds the views of one article cell. The constructor injects every field, so each annotated
     * id must exist in linear_list_cell_article.
     */
    class ViewHolder {
        @InjectView(R.id.ll_item_home)
        LinearLayout llItemHome;
        @InjectView(R.id.rl_item_home_head)
        RelativeLayout rlItemHomeHead;
        @InjectView(R.id.fiv_item_home_user)
        FrescoImageView fivItemHomeUser;
        @InjectView(R.id.tv_item_home_user)
        TextView tvItemHomeUser;
        @InjectView(R.id.tv_item_home_group)
        TextView tvItemHomeGroup;
        @InjectView(R.id.tv_item_tip)
        TextView tvItemTip;
        @InjectView(R.id.ll_item_talk)
        LinearLayout llItemTalk;
        @InjectView(R.id.tv_item_tuijian)
        TextView tvItemTuijian;

        @InjectView(R.id.cell_title)
        TextView tvItemTitle;

        @InjectView(R.id.ll_item_bottom)
        LinearLayout llItemBottom;
        @InjectView(R.id.tv_item_up_count)
        TextView tvItemUpCount;
        @InjectView(R.id.tv_item_down_count)
        TextView tvItemDownCount;
        @InjectView(R.id.tv_item_comment_count)
        TextView tvItemCommentCount;
        @InjectView(R.id.tv_item_date)
        TextView tvItemDate;
        @InjectView(R.id.sdv_item_img)
        SimpleDraweeView sdvItemImg;
        @InjectView(R.id.ll_item_bottom_count)
        LinearLayout llItemBottomCount;

        /**
         * Declared as a plain View because getView only changes its visibility and background.
         */
        @InjectView(R.id.line_cell_bottom)
        View line_cell_bottom;


        public ViewHolder(View paramView) {
            ButterKnife.inject(this, paramView);
        }
    }
}
