/*
 * Builds each row of the discovery list from a DiscoveryItem, choosing the layout and contents by
 * its item_type string. A "banners" item becomes an image carousel. Its title follows the current
 * page, and tapping an image opens that banner's url. Each other type inflates one shared titled
 * section whose header colours follow the theme. A switch then fills that section with a
 * type-specific child adapter and click handlers that log analytics events and open the matching
 * screen. A fresh view is inflated on every call, and the context field is captured from the
 * parent on first use.
 */
package com.pririlor.huochai.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.NetworkImageHolderView;
import com.bigkoo.convenientbanner.OnItemClickListener;
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.bean.Banner;
import com.pririlor.huochai.bean.Comment;
import com.pririlor.huochai.bean.DiscoveryItem;
import com.pririlor.huochai.bean.Group;
import com.pririlor.huochai.bean.Share;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.util.ThemeSwitchUtils;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.widget.LinearLayoutForListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现页列表的适配器
 */
public class DiscoveryAdapter extends ListBaseAdapter<DiscoveryItem> {

    /**
     * Taken lazily from the parent ViewGroup on the first getCellView call and kept afterwards. It
     * is only used to resolve theme colour resources for section headers.
     */
    private Context context;

    /**
     * Ignores convertView and always inflates and binds a new row, so every scroll rebinds from
     * scratch. A null item_type throws a NullPointerException at the equals check.
     */
    @Override
    protected View getCellView(int position, View convertView, final ViewGroup group) {
        if (context == null) {
            context = group.getContext();
        }
        // position must be a valid index into dataList, the list held by ListBaseAdapter.
        DiscoveryItem discoveryItem = dataList.get(position);
        View view;
        if (discoveryItem.getItem_type().equals("banners")) {
            view = LayoutInflater.from(group.getContext()).inflate(R.layout.fragment_discovery_header, null);
            ConvenientBanner convenientBanner = (ConvenientBanner) view.findViewById(R.id.convenientBanner);
            final TextView tv_name = (TextView) view.findViewById(R.id.tv_banner_title);
            final List<Banner> bannerList = discoveryItem.getBanners();
            // If the banner list is empty, no pages are set and a failure toast is shown, but the
            // empty header view is still returned as the row. A null list throws here.
            if (bannerList.size() != 0) {
                // The first title shown is the first banner's title. That matches page 0 because
                // the de-duplication below always keeps the first banner.
                tv_name.setText(bannerList.get(0).getTitle());
                ArrayList<String> arrayList = new ArrayList<>();
                final ArrayList<String> arrayUrl = new ArrayList<>();
                final ArrayList<String> arrayTitle = new ArrayList<>();
                //重复的图片只保留第一个
                for (Banner banner : discoveryItem.getBanners()) {
                    if (!arrayList.contains(banner.getBanner())) {
                        arrayList.add(banner.getBanner());
                        arrayUrl.add(banner.getUrl());
                        arrayTitle.add(banner.getTitle());
                    }
                }
                // Each page is rendered by a new NetworkImageHolderView from the creator.
                // arrayList supplies only the image strings, one per page.
                convenientBanner.setPages(new CBViewHolderCreator() {
                                          @Override
                                          public Object createHolder() {
                                              return new NetworkImageHolderView();
                                          }
                                      },
                        arrayList);
                convenientBanner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // position indexes the de-duplicated title list, so the header title
                        // changes in step with the visible page.
                        tv_name.setText(arrayTitle.get(position));
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
                convenientBanner.setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer);
                // The dot indicator and automatic turning every 10000 ms are only enabled when at
                // least two distinct images remain. With one image, manual swiping is also turned
                // off so the single page stays fixed.
                if (arrayList.size() > 1) {
                    convenientBanner.setPageIndicator(new int[]{R.drawable.guide_alpha_point, R.drawable.guide_point});
                    convenientBanner.startTurning(10000L);
                } else {
                    convenientBanner.setManualPageable(false);
                }
                convenientBanner.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The tapped position indexes the de-duplicated url list, so the url
                        // opened belongs to the first banner that used that image.
                        UIHelper.openFormattedUrl(group.getContext(), arrayUrl.get(position));
                    }
                });
            } else {
                AppContext.showToast("数据加载失败");
            }
        } else {
            // Every non-banner type shares this layout, which holds both a linear list and a grid.
            // The karma_rank case switches to the grid, and the other cases fill the linear list.
            view = LayoutInflater.from(group.getContext()).inflate(R.layout.linear_list_cell, null);
            final LinearLayoutForListView llfListView = (LinearLayoutForListView) view.findViewById(R.id.llflv_list);
            final GridView gv_shengwang_xingrui = (GridView) view.findViewById(R.id.gv_shengwang_xingrui);
            TextView tv_linear_cell_title = (TextView) view.findViewById(R.id.tv_linear_cell_title);
            // Header text and background colours are read from ThemeSwitchUtils at bind time, so a
            // theme change only shows on rows built after it.
            tv_linear_cell_title.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
            RelativeLayout rl_linear_cell_title = (RelativeLayout) view.findViewById(R.id.rl_linear_cell_title);
            rl_linear_cell_title.setBackgroundResource(ThemeSwitchUtils.getBgColorRes());
            TextView tv_linear_cell_more = (TextView) view.findViewById(R.id.tv_linear_cell_more);
            tv_linear_cell_more.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
            // Each case sets the title and "more" text and attaches a header click that reports to
            // both MobclickAgent and HuochaiApi.sendStats. Item clicks report only to
            // MobclickAgent. An unrecognised type hits default and returns the section with the
            // layout's own text and no handlers.
            switch (discoveryItem.getItem_type()) {
                //推荐大组
                case "recommend_groups":
                    tv_linear_cell_title.setText(group.getContext().getResources().getString(R.string.recommend_groups_title));
                    tv_linear_cell_more.setText(R.string.discovery_more_group);
                    rl_linear_cell_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(v.getContext(), "more_group_in_discover");
                            HuochaiApi.sendStats("discover", "more_group", "", "");
                            // Opens the recommended groups screen for the current user id, with
                            // the flag passed as true.
                            UIHelper.openRecommendGroups(v.getContext(), AppContext.getInstance().getUserId(), true);
                        }
                    });
                    // The same list object is given to the adapter and captured by the click
                    // listener, so a click position indexes the row that was drawn.
                    final List<Group> groups = discoveryItem.getRecommend_groups();
                    llfListView.setAdapter(new DiscoveryGroupAdapter(group.getContext(), groups));
                    llfListView.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener() {

                        @Override
                        public void onItemClick(View view, Object itemEntity, int position) {
                            MobclickAgent.onEvent(view.getContext(), "group_detail_in_discover");
                            UIHelper.openGroup(group.getContext(), groups.get(position).getId());
                        }
                    });
                    break;
                //业力排行
                case "karma_rank":
                    tv_linear_cell_title.setText(group.getContext().getResources().getString(R.string.karma_rank_title));
                    tv_linear_cell_more.setText(R.string.discovery_more_karmauser);
                    rl_linear_cell_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(v.getContext(), "more_karma_in_discover");
                            HuochaiApi.sendStats("discover", "more_karma", "", "");
                            UIHelper.openKarmaRank(v.getContext());
                        }
                    });
                    final List<User> karmas = discoveryItem.getKarma_rank();
                    DiscoveryKarmaAdapter discoveryKarmaAdapter = new DiscoveryKarmaAdapter();
                    // The cast requires getKarma_rank to return an ArrayList. Any other List
                    // implementation throws ClassCastException here.
                    discoveryKarmaAdapter.setData((ArrayList<User>) karmas);
                    // The list is hidden and the grid shown, so only the grid displays the karma
                    // users in this section.
                    llfListView.setVisibility(View.GONE);
                    gv_shengwang_xingrui.setAdapter(discoveryKarmaAdapter);
                    gv_shengwang_xingrui.setVisibility(View.VISIBLE);
                    gv_shengwang_xingrui.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            MobclickAgent.onEvent(parent.getContext(), "karma_detail_in_discover");
                            // Opens the tapped user's profile, passing both the id and the
                            // username of the same list entry.
                            UIHelper.openUserProfile(parent.getContext(), karmas.get(position).getId(), karmas.get(position).getUsername());
                        }
                    });
                    break;
                //分享排行
                case "share_rank":
                    tv_linear_cell_title.setText(group.getContext().getResources().getString(R.string.share_rank_title));
                    tv_linear_cell_more.setText(R.string.discovery_more_sharer);
                    rl_linear_cell_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(v.getContext(), "more_sharer_in_discover");
                            HuochaiApi.sendStats("discover", "more_sharer", "", "");
                            UIHelper.openShareRank(v.getContext());
                        }
                    });
                    final List<Share> shares = discoveryItem.getShare_rank();
                    llfListView.setAdapter(new DiscoveryShareAdapter(group.getContext(), shares));
                    llfListView.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener() {

                        @Override
                        public void onItemClick(View view, Object itemEntity, int position) {
                            MobclickAgent.onEvent(view.getContext(), "sharer_detail_in_discover");
                            // The share page address is built from the tapped share's id in the
                            // path and its post_id as a query parameter, then opened in a browser
                            // rather than in an in-app screen.
                            String shareUrl = "http://www.sharehub.example/p/share/map/" + shares.get(position).getId() + "/?post_id=" + shares.get(position).getPost_id();
                            UIHelper.openInBrowser(group.getContext(), shareUrl);
                        }
                    });
                    break;
                //热门文章推荐排行
                case "post_rank":
                    tv_linear_cell_title.setText(group.getContext().getResources().getString(R.string.post_rank_title));
                    tv_linear_cell_more.setText(R.string.discovery_more_hotarticle);
                    rl_linear_cell_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(v.getContext(), "hotarticle_in_discover");
                            HuochaiApi.sendStats("discover", "hotarticle", "", "");
                            UIHelper.openArticleRank(v.getContext());
                        }
                    });
                    final List<Article> articles = discoveryItem.getPost_rank();
                    // post_rank and hot_posts both use DiscoveryHotAdapter and open articles with
                    // openWebviewDetail. They differ only in the source list, the strings, the
                    // event names and the header's target screen.
                    llfListView.setAdapter(new DiscoveryHotAdapter(group.getContext(), articles));
                    llfListView.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener() {

                        @Override
                        public void onItemClick(View view, Object itemEntity, int position) {
                            MobclickAgent.onEvent(view.getContext(), "hotarticle_detail_in_discover");
                            UIHelper.openWebviewDetail(group.getContext(), articles.get(position).getId(), true);
                        }
                    });
                    break;
                //总热门图解
                case "hot_posts":
                    tv_linear_cell_title.setText(group.getContext().getResources().getString(R.string.hot_post_title));
                    tv_linear_cell_more.setText(R.string.discovery_more_totalrank);
                    rl_linear_cell_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(v.getContext(), "total_rank_in_discover");
                            HuochaiApi.sendStats("discover", "total_rank", "", "");
                            // The header of the hot_posts section opens the possible-rank article
                            // screen, not the article rank screen used by post_rank.
                            UIHelper.openArticlePossibleRank(v.getContext());
                        }
                    });
                    final List<Article> articleHots = discoveryItem.getHot_posts();
                    llfListView.setAdapter(new DiscoveryHotAdapter(group.getContext(), articleHots));
                    llfListView.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener() {

                        @Override
                        public void onItemClick(View view, Object itemEntity, int position) {
                            MobclickAgent.onEvent(view.getContext(), "total_rank_detail_in_discover");
                            UIHelper.openWebviewDetail(group.getContext(), articleHots.get(position).getId(), true);
                        }
                    });
                    break;
                //锐评排行
                case "comment_rank":
                    tv_linear_cell_title.setText(group.getContext().getResources().getString(R.string.comment_rank_title));
                    tv_linear_cell_more.setText(R.string.discovery_more_comment);
                    rl_linear_cell_title.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MobclickAgent.onEvent(v.getContext(), "more_comment_in_discover");
                            HuochaiApi.sendStats("discover", "more_comment", "", "");
                            UIHelper.openCommentRank(v.getContext());
                        }
                    });
                    final List<Comment> comments = discoveryItem.getComment_rank();
                    // Comment rows are drawn by DiscoveryCommentAdapter from the same list the
                    // click handler indexes.
                    llfListView.setAdapter(new DiscoveryCommentAdapter(group.getContext(), comments));
                    llfListView.setOnItemClickListener(new LinearLayoutForListView.OnItemClickListener() {

                        @Override
                        public void onItemClick(View view, Object itemEntity, int position) {
                            MobclickAgent.onEvent(view.getContext(), "commentdetail_in_discover");
                            // Opens the detail screen of the tapped comment, looked up by its id.
                            UIHelper.openCommentDetail(group.getContext(), comments.get(position).getId());
                        }
                    });
                    break;
                default:
                    break;
            }
        }
        // For the banner type with no banners, this is the bare header view with an empty carousel
        // and unset title.
        return view;
    }
}
