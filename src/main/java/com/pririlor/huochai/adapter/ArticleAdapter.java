/*
 * Binds Article items to list cells and handles the actions those cells offer. Each getCellView
 * call reuses or inflates a cell and fills in the creator, group, tip label, digest, title, date,
 * counts and first image. It also attaches click handlers for the profile, the group, deletion and
 * uncollecting. Setter flags (compact, top tip, cached images only, delete, collect) should be set
 * before rendering, because they decide which parts of a cell appear. Separately, a fixed 100-slot
 * id array is filled by appendArticleIds and reset by clearIds; openArticle passes that array and
 * the tapped article's 1-based slot to WebviewDetailActivity. Delete and uncollect requests go
 * through HuochaiApi, and their async handlers parse a Result JSON and show the outcome as a
 * toast.
 */
package com.pririlor.huochai.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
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
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.bean.Result;
import com.pririlor.huochai.ui.WebviewDetailActivity;
import com.pririlor.huochai.util.DialogHelp;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.ThemeSwitchUtils;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.util.URLsUtils;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

public class ArticleAdapter extends ListBaseAdapter<Article> {

    /**
     * Taken from the parent ViewGroup on the first getCellView call; the click handlers and the
     * delete dialog read this field, so cells must have been bound before those handlers can run.
     */
    Context context;
    /**
     * Count of filled slots in articleIds; appendArticleIds advances it once per appended article,
     * and clearIds resets it to 0.
     */
    private int idCount = 0;
    private boolean deleteEnabled = false;
    private boolean collectEnabled = false;
    private boolean compactMode = false;
    private boolean showTopTip = false;
    /**
     * When true, a cell binds its image controller only if the cache lookup on the request's key
     * returns non-null; otherwise it shows the icon_sllms_sy drawable.
     */
    private boolean cachedImagesOnly = false;
    /**
     * Supplied through setActivity and used when sizing the delete dialog before it is shown.
     */
    Activity activity;

    public ArticleAdapter() {
        super();
        // The size 100 matches the literal 100 bounds in clearIds, appendArticleIds and
        // openArticle, so all four must change together.
        articleIds = new int[100];
    }

    /**
     * Same as the default constructor, except that it also sets whether cells show the delete
     * frame.
     */
    public ArticleAdapter(boolean deleteEnabled) {
        super();
        this.deleteEnabled = deleteEnabled;
        articleIds = new int[100];
    }

    public void setCachedImagesOnly(boolean cachedImagesOnly) {
        this.cachedImagesOnly = cachedImagesOnly;
    }

    /**
     * 设置是否显示置顶标记
     */

    public void setShowTopTip(boolean showTopTip) {
        this.showTopTip = showTopTip;
    }


    public void setCollectEnabled(boolean collectEnabled) {
        this.collectEnabled = collectEnabled;
    }

    public void setCompactMode(boolean compactMode) {
        this.compactMode = compactMode;
    }

    /** Whether cells show the author header (avatar and name) and the up/down/comment counts. */
    private boolean showAuthor = true;
    private boolean showExtra = true;

    public void setShowAuthor(boolean showAuthor) {
        this.showAuthor = showAuthor;
    }

    public void setShowExtra(boolean showExtra) {
        this.showExtra = showExtra;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * Zeroes all 100 slots and the count, so the next append starts at slot 0 and openArticle
     * finds none of the earlier ids.
     */
    public void clearIds() {
        for (int i = 0; i < 100; i++) {
            articleIds[i] = 0;
        }
        idCount = 0;
    }

    /**
     * Records the ids of a newly loaded batch in append order, up to slot 99. When more than 30
     * ids are recorded and the free room (100 - idCount) is smaller than the batch, the newest 30
     * ids move to the front, everything after them is zeroed, and counting restarts at 30.
     * Example: idCount 90 and a batch of 20 gives 10 < 20, so slots 60..89 move to 0..29, slots
     * 30..89 are cleared, idCount becomes 30, and the batch fills slots 30..49.
     */
    public void appendArticleIds(List<Article> articles) {
        if (100 - idCount < articles.size() && idCount > 30) {
            for (int i = 0; i < 30; ++i) {
                // Copies source slots idCount-30..idCount-1 to destination slots 0..29 in
                // ascending order.
                articleIds[i] = articleIds[idCount - 30 + i];
            }
            for (int i = 30; i < idCount; ++i) {
                // Clearing these slots matters because the append loop below writes only into
                // slots that hold 0.
                articleIds[i] = 0;
            }
            idCount = 30;
        }

        for (Article tmp : articles) {
            if (idCount >= 100) {
                break;
            }
            // A slot that already holds a nonzero id keeps it, but idCount still advances, so the
            // count grows by the size of the batch, up to 100.
            if (articleIds[idCount] == 0) {
                articleIds[idCount] = tmp.getId();
            }
            ++idCount;
        }
    }

    /**
     * One id per appended article, in append order, with 0 meaning an empty slot; openArticle
     * hands the whole array to the detail screen.
     */
    private int[] articleIds;

    @Override
    protected View getCellView(final int position, View convertView, ViewGroup viewGroup) {
        if (context == null) {
            context = viewGroup.getContext();
        }

        ViewHolder vh;
        // A recycled view is reused only if it carries a ViewHolder tag; otherwise a new cell is
        // inflated and tagged.
        if (convertView == null || convertView.getTag() == null) {
            convertView = getInflater(viewGroup.getContext()).inflate(
                    R.layout.list_cell_item_home, null);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);

        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The background is reapplied on every bind, so a theme change also shows on recycled
        // cells.
        vh.llItemHome.setBackgroundResource(ThemeSwitchUtils.getClickBgRes());
        // The listeners below capture this item and the final position, so their clicks act on the
        // row as it was when it was bound.
        final Article item = dataList.get(position);

        // The avatar and the username are each bound only when non-empty; both tap handlers open
        // the profile using the creator id and username.
        vh.fivItemHomeUser.setImageURI((Uri) null);
        vh.fivItemHomeUser.setOnClickListener(null);
        vh.tvItemHomeUser.setText("");
        vh.tvItemHomeUser.setOnClickListener(null);
        if (item.getCreator() != null) {

            /**
             * 帖子头像
             */
            if (!StringUtils.isEmpty(item.getCreator().getAvatar())) {
                vh.fivItemHomeUser.a(item.getCreator().getAvatar());
                vh.fivItemHomeUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.c(context, "click_useravatar_in_list");
                        UIHelper.openUserProfile(v.getContext(), item.getCreator_id(), item.getCreator().getUsername());
                    }
                });
            }
            /**
             * 帖子用户名
             */
            if (!StringUtils.isEmpty(item.getCreator().getUsername())) {
                vh.tvItemHomeUser.setText(item.getCreator().getUsername());
                vh.tvItemHomeUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MobclickAgent.c(context, "click_username_in_list");
                        UIHelper.openUserProfile(v.getContext(), item.getCreator_id(), item.getCreator().getUsername());
                    }
                });
            }
        }
        /**
         * 帖子所属主题
         */
        if (item.getGroup() != null && !StringUtils.isEmpty(item.getGroup().getTitle())) {
            // The group label is themed, formatted through item_group_str with the group title,
            // and opens that group by id when tapped.
            vh.tvItemHomeGroup.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
            vh.tvItemHomeGroup.setBackgroundResource(ThemeSwitchUtils.getClickBgRes());
            vh.tvItemHomeGroup.setText(String.format(context.getString(R.string.item_group_str), item.getGroup().getTitle()));
            vh.tvItemHomeGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MobclickAgent.c(context, "click_group_in_list");
                    UIHelper.openGroup(context, item.getGroup().getId());
                }
            });
        } else {
            vh.tvItemHomeGroup.setText("");
            vh.tvItemHomeGroup.setOnClickListener(null);
        }

        /**
         * 置顶，原创
         */
        if (showTopTip && item.getTopped()) {
            vh.tvItemTip.setVisibility(View.VISIBLE);
            vh.tvItemTip.setText(context.getString(R.string.top_menu_str));
        } else if (item.getOriginal()) {
            vh.tvItemTip.setVisibility(View.VISIBLE);
            vh.tvItemTip.setText(context.getString(R.string.yuanchuang_str));
        } else {
            vh.tvItemTip.setVisibility(View.GONE);
        }


        /**
         * 文章推荐语
         */
        if (StringUtils.isEmpty(item.getDigest())) {
            // The digest controls both the talk container and its text view, so an empty digest
            // hides the whole block.
            vh.llItemTalk.setVisibility(View.GONE);
            vh.tvItemTuijian.setVisibility(View.GONE);
        } else {
            vh.llItemTalk.setVisibility(View.VISIBLE);
            vh.tvItemTuijian.setVisibility(View.VISIBLE);
            vh.tvItemTuijian.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
            vh.tvItemTuijian.setText(item.getDigest());
        }

        /**
         * 文章标题
         */
        final String title = item.getTitle();
        if (!StringUtils.isEmpty(title)) {
            vh.tvItemTitle.setVisibility(View.VISIBLE);
            vh.tvItemTitle.setText(title);


            // The title turns to the "read" color when the article id, as a string, is a key in
            // the readed_article_list.pref store; otherwise it uses the normal title color.
            if (AppContext.containsKey("readed_article_list.pref", "" + item.getId())) {
                vh.tvItemTitle.setTextColor(viewGroup.getContext().getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
            } else {
                vh.tvItemTitle.setTextColor(viewGroup.getContext().getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
            }

            // In compact mode the plain title set above is replaced by Html.fromHtml output, so
            // markup in the title is rendered instead of shown as text.
            if (compactMode) {
                Spanned title_body = null;
                title_body = Html.fromHtml(title);
                vh.tvItemTitle.setText(title_body);
            }

        } else {
            vh.tvItemTitle.setVisibility(View.GONE);
        }
        /**
         * 发帖时间
         */
        vh.llItemBottom.setVisibility(View.VISIBLE);
        vh.tvItemDate.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
        vh.tvItemDate.setText(StringUtils.formatTime(item.getCreate_time()));
        // Compact mode hides the header, the counts and the image, so none of the count or image
        // binding below runs for compact cells.
        vh.rlItemHomeHead.setVisibility(showAuthor ? View.VISIBLE : View.GONE);
        vh.llItemBottomCount.setVisibility(showExtra ? View.VISIBLE : View.GONE);
        if (compactMode) {
            vh.rlItemHomeHead.setVisibility(View.GONE);
            vh.llItemBottomCount.setVisibility(View.GONE);
            vh.sdvItemImg.setVisibility(View.GONE);
        } else {
            /**
             * 顶踩和回复数
             */
            vh.tvItemUpCount.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
            vh.tvItemUpCount.setText(String.valueOf(item.getUps()));
            vh.tvItemDownCount.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
            vh.tvItemDownCount.setText(String.valueOf(item.getDowns()));
            vh.tvItemCommentCount.setTextColor(context.getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
            vh.tvItemCommentCount.setText(String.valueOf(item.getComments_num()));

            /**
             * 文章图片
             */
            if (!StringUtils.isEmpty(item.getFirst_image_id())) {
                vh.sdvItemImg.setVisibility(View.VISIBLE);
                vh.sdvItemImg.setVisibility(View.VISIBLE);
                ImageRequest requestx = ImageRequestBuilder.newBuilderWithSource(Uri.parse(
                        URLsUtils.getQiniuUrl(item.getFirst_image_id()))).build();

                // Both branches build the controller from the same request; the only difference is
                // that this path first checks the cache using that request's key.
                if (cachedImagesOnly) {
                    CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(requestx);
                    // 仅在图片已缓存时加载
                    boolean bool = ImagePipelineFactory.getInstance().getMainDiskStorageCache().getResource(cacheKey) != null;
                    if (bool) {
                        AbstractDraweeController controller = Fresco.
                                newDraweeControllerBuilder().
                                setImageRequest(requestx).
                                setAutoPlayAnimations(true).
                                build();
                        vh.sdvItemImg.setController(controller);
                    } else {
                        vh.sdvItemImg.setImageResource(R.drawable.icon_sllms_sy);
                    }
                } else {
                    AbstractDraweeController controller = Fresco.
                            newDraweeControllerBuilder().
                            setImageRequest(requestx).
                            setAutoPlayAnimations(true).
                            build();
                    vh.sdvItemImg.setController(controller);
                }
            } else {
                vh.sdvItemImg.setVisibility(View.GONE);
            }
        }


        /**
         * 删除按钮
         */
        if (deleteEnabled) {
            vh.cell_delete_frame.setVisibility(View.VISIBLE);
            vh.cell_delete_frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog is built from delete_options_dialog in the CustomDialog style;
                    // its title and option texts come from string resources.
                    final Dialog dialog = DialogHelp.getCustomDialog(context, R.layout.delete_options_dialog, R.style.CustomDialog);
                    ((TextView) (dialog.findViewById(R.id.dialog_title_tv))).setText(R.string.delete_reason_title);

                    TextView tvDeleteOption1 = (TextView) dialog.findViewById(R.id.tv_delete_option_1);
                    TextView tvDeleteOption2 = (TextView) dialog.findViewById(R.id.tv_delete_option_2);
                    TextView tvDeleteOption3 = (TextView) dialog.findViewById(R.id.tv_delete_option_3);
                    TextView tvDeleteOption4 = (TextView) dialog.findViewById(R.id.tv_delete_option_4);

                    tvDeleteOption1.setText(R.string.delete_reason_1);
                    tvDeleteOption2.setText(R.string.delete_reason_2);
                    tvDeleteOption3.setText(R.string.delete_reason_3);
                    tvDeleteOption4.setText(R.string.delete_reason_4);

                    tvDeleteOption1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            deleteArticle(item.getId(), 1);
                            removeData(item);
                        }
                    });
                    tvDeleteOption2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            deleteArticle(item.getId(), 2);
                            removeData(item);
                        }
                    });
                    tvDeleteOption3.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            deleteArticle(item.getId(), 3);
                            removeData(item);
                        }
                    });
                    tvDeleteOption4.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            deleteArticle(item.getId(), 4);
                            removeData(item);
                        }
                    });

                    // The width is applied using the Activity from setActivity and the
                    // dialog_width_margin dimension before the dialog is shown.
                    DialogHelp.setDialogWidth(activity, dialog, R.dimen.dialog_width_margin);
                    dialog.show();
                }
            });
        } else {
            vh.cell_delete_frame.setVisibility(View.GONE);
        }

        /**
         * 收藏（取消收藏）按钮
         */
        if (collectEnabled) {
            // A tap sends uncollectPost and removes the row at once; the toast that reports
            // success or the server's error message arrives later from the async handler.
            vh.cell_collect_frame.setVisibility(View.VISIBLE);
            vh.cell_collect_frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    HuochaiApi.unfavoritePost(item.getId(),
                            new AsyncHttpResponseHandler() {

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                                    // A response that fails to decode or parse is passed to
                                    // onFailure, so the user sees the retry toast instead of
                                    // nothing.
                                    try {
                                        String response = StringUtils.bytesToString(responseBytes);
                                        Gson gson = new Gson();
                                        Result res = gson.fromJson(response, Result.class);
                                        if (res.OK()) {
                                            AppContext.showToast("取消收藏成功");

                                        } else {
                                            AppContext.showToast(res.getError_msg());
                                        }
                                    } catch (Exception e) {
                                        onFailure(statusCode, headers, responseBytes, e);
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                                    AppContext.showToast("取消收藏失败，请稍后重试");
                                }
                            });
                    removeData(dataList.get(position));
                }
            });
        }


        return convertView;
    }

    /**
     * 打开文章详情
     */

    public boolean openArticle(Context context, int position) {
        Article item = getItemAt(position);
        boolean startDetail = false;
        if (item != null) {
            if (checkPrivateGroup(item)) {
                startDetail = false;
            } else {
                // 查找当前文章在文章列表中的位置
                int position2 = 0;
                // The scan stops at the first match; for example, an id found in slot 4 gives
                // article_position 5.
                for (int i = 0; i < 100; i++) {
                    if (articleIds[i] == item.getId()) {
                        position2 = i + 1;
                        break;
                    }
                }
                Intent intent = new Intent(context, WebviewDetailActivity.class);
                intent.putExtra("article_list", articleIds);
                intent.putExtra("article_position", position2);
                intent.putExtra("id", item.getId());
                intent.putExtra("changed", true);
                intent.putExtra("BUNDLE_KEY_DISPLAY_TYPE", 31);
                context.startActivity(intent);
                startDetail = true;
            }
        } else {
            startDetail = false;
        }
        return startDetail;
    }

    /**
     * 检查是否是私密圈子
     */
    private boolean checkPrivateGroup(Article item) {
        // Returns true, after showing the private-group tip toast, when the group is private and
        // its join_status is nonzero; an article with no group always returns false.
        boolean isPrivate = false;
        if (item.getGroup() != null) {
            if (item.getGroup().getIs_private() && item.getGroup().getJoin_status() != 0) {
                AppContext.showToast(R.string.tip_private_group_operate);
                isPrivate = true;
            }
        }
        return isPrivate;
    }

    /**
     * 删除文章
     */
    public void deleteArticle(final int post_id, int reason) {
        HuochaiApi.deletePost(post_id, reason, new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int code, Header[] headers, byte[] responseBody) {
                try {
                    String response = StringUtils.bytesToString(responseBody);
                    TLog.logInfo("删除的response：" + response);
                    Gson gson = new Gson();
                    Result res = gson.fromJson(response, Result.class);
                    if (res.OK()) {
                        AppContext.showToast("删除成功");
                        UIHelper.broadcastPostComment("inner.post_delete", post_id, ArticleAdapter.this);
                    } else {
                        AppContext.showToast(res.getError_msg());
                    }
                } catch (Exception e) {
                    // A parse exception is logged and then passed to onFailure, which shows a
                    // failure toast to the user.
                    TLog.error("except", e.toString());
                    e.printStackTrace();
                    onFailure(code, headers, responseBody, e);
                }

            }

            @Override
            public void onStart() {
                // This override only delegates to the superclass.
                super.onStart();
            }

            @Override
            public void onFailure(int code, Header[] headers, byte[] errorResponse, Throwable e) {
                AppContext.showToast("删除失败，请稍后重试");
            }
        });
    }

    /**
     * There is one holder per inflated cell, stored in the cell's tag; the constructor has
     * ButterKnife fill every annotated field from the view ids in list_cell_item_home.
     */
    class ViewHolder {
        @InjectView(R.id.cell_title)
        TextView tvItemTitle;

        @InjectView(R.id.cell_collect_frame)
        LinearLayout cell_collect_frame;

        @InjectView(R.id.cell_delete_frame)
        LinearLayout cell_delete_frame;

        @InjectView(R.id.fiv_item_home_user)
        FrescoImageView fivItemHomeUser;

        @InjectView(R.id.sdv_item_img)
        SimpleDraweeView sdvItemImg;

        @InjectView(R.id.tv_item_home_user)
        TextView tvItemHomeUser;

        @InjectView(R.id.tv_item_home_group)
        TextView tvItemHomeGroup;

        @InjectView(R.id.tv_item_date)
        TextView tvItemDate;

        @InjectView(R.id.tv_item_tip)
        TextView tvItemTip;

        @InjectView(R.id.tv_item_tuijian)
        TextView tvItemTuijian;

        @InjectView(R.id.tv_item_up_count)
        TextView tvItemUpCount;

        @InjectView(R.id.tv_item_down_count)
        TextView tvItemDownCount;

        @InjectView(R.id.tv_item_comment_count)
        TextView tvItemCommentCount;

        @InjectView(R.id.ll_item_talk)
        LinearLayout llItemTalk;

        @InjectView(R.id.ll_item_bottom)
        LinearLayout llItemBottom;

        @InjectView(R.id.ll_item_bottom_count)
        LinearLayout llItemBottomCount;

        @InjectView(R.id.ll_item_home)
        LinearLayout llItemHome;

        @InjectView(R.id.rl_item_home_head)
        RelativeLayout rlItemHomeHead;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }

    }
}
