/*
 * Rows of the discovery page's comment ranking: the commenter's avatar and name, the comment
 * (with emojis and links), its time, and the article it belongs to with the article's first
 * picture. With onWifi set (the traffic-saving mode off Wi-Fi) only pictures already in the
 * image cache are shown.
 */
package com.pririlor.huochai.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.pririlor.huochai.R;
import com.pririlor.huochai.base.LinearLayoutBaseAdapter;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.bean.Comment;
import com.pririlor.huochai.emoji.InputHelper;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.URLsUtils;
import com.pririlor.huochai.widget.MyLinkMovementMethod;
import com.pririlor.huochai.widget.MyURLSpan;
import com.pririlor.huochai.widget.TweetTextView;

import java.util.List;

/**
 * Builds each comment row from scratch in getView and routes every picture through showImage,
 * which chooses between a placeholder and a load through the shared ImageLoader. The onWifi flag
 * is passed only for the article picture; the avatar is always loaded.
 */
public class DiscoveryCommentAdapter extends LinearLayoutBaseAdapter<Comment> {

    /**
     * Read on each getView call, so a change applies to rows built afterwards. Its default, false,
     * lets article pictures load from the network.
     */
    private boolean onWifi = false;

    public DiscoveryCommentAdapter(Context context, List<Comment> list) {
        super(context, list);
    }

    public void setOnWifi(boolean onWifi) {
        this.onWifi = onWifi;
    }

    @Override
    public View getView(int position) {
        // A new view is inflated for every position, with no parent and no reuse, so no state from
        // other rows has to be reset.
        View view = getInflater().inflate(R.layout.list_cell_hot_comment, null);
        Comment comment = getItem(position);
        ImageView avatar = (ImageView) view.findViewById(R.id.iv_avatar);
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        TextView time = (TextView) view.findViewById(R.id.tv_time);
        TextView content = (TextView) view.findViewById(R.id.tv_content);
        View articleFrame = view.findViewById(R.id.rl_dynamic_article);
        TextView articleTitle = (TextView) view.findViewById(R.id.tv_dynamic_article_title);
        ImageView articleImage = (ImageView) view.findViewById(R.id.fresco_img);

        // Without a creator, the name and avatar keep whatever the layout defines.
        if (comment.getCreator() != null) {
            name.setText(comment.getCreator().getUsername());
            showImage(avatar, comment.getCreator().getAvatar(), false);
        }
        time.setText(StringUtils.friendlyTime(comment.getCreate_time()));
        ((TextView) view.findViewById(R.id.tv_comment_praise_count)).setText(String.valueOf(comment.getUps()));
        // The movement method is set before the text, and parseLinkText then gets the same emoji
        // span that was set, so links in the comment can be tapped.
        content.setMovementMethod(MyLinkMovementMethod.getInstance());
        Spannable span = InputHelper.displayEmoji(context.getResources(),
                Html.fromHtml(TweetTextView.formatContent(comment.getContent())));
        content.setText(span);
        MyURLSpan.parseLinkText(content, span);

        Article post = comment.getPost();
        // The article block is hidden for a comment without a post, and its picture is hidden when
        // the post has no first image id. So showImage only receives a URL built from an id that
        // is not empty.
        if (post == null) {
            articleFrame.setVisibility(View.GONE);
        } else {
            articleFrame.setVisibility(View.VISIBLE);
            articleTitle.setText(post.getTitle());
            if (StringUtils.isEmpty(post.getFirst_image_id())) {
                articleImage.setVisibility(View.GONE);
            } else {
                articleImage.setVisibility(View.VISIBLE);
                showImage(articleImage, URLsUtils.getQiniuUrl(post.getFirst_image_id()), onWifi);
            }
        }
        return view;
    }

    /**
     * An empty URL gets the user_pic drawable, whichever view asked for it.
     */
    private void showImage(ImageView view, String url, boolean cachedOnly) {
        if (StringUtils.isEmpty(url)) {
            view.setImageResource(R.drawable.user_pic);
            return;
        }
        // In cached-only mode, a URL missing from the disk cache gets the icon_sllms_fx
        // placeholder instead of a download. For example, an article picture that was never loaded
        // shows the placeholder until onWifi is false.
        if (cachedOnly && DiskCacheUtils.findInCache(url, ImageLoader.getInstance().getDiskCache()) == null) {
            view.setImageResource(R.drawable.icon_sllms_fx);
            return;
        }
        ImageLoader.getInstance().displayImage(url, view);
    }
}
