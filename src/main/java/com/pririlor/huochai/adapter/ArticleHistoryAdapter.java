/*
 * Shows a list of articles in a RecyclerView. setArticles swaps in a list and triggers a full
 * rebind. onCreateViewHolder inflates one history cell per holder, and ButterKnife fills its four
 * text views. onBindViewHolder copies the creator name, group title, vote count and comment count
 * of the article at that position, and makes the whole cell open that article's detail page when
 * tapped.
 */
package com.pririlor.huochai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pririlor.huochai.R;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class ArticleHistoryAdapter extends RecyclerView.Adapter<ArticleHistoryAdapter.ArticleHistoryViewHolder> {

    private LayoutInflater inflater;
    private List<Article> articles = new ArrayList<>();
    private Context context;

    public ArticleHistoryAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list appear on the next
     * bind; a null list shows as empty because getItemCount checks for it.
     */
    public void setArticles(List<Article> articles) {
        this.articles = articles;
        notifyDataSetChanged();
    }

    @Override
    public ArticleHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArticleHistoryViewHolder(inflater.inflate(R.layout.list_cell_article_history, parent, false));
    }

    @Override
    public void onBindViewHolder(ArticleHistoryViewHolder holder, int position) {
        final Article article = articles.get(position);
        holder.tvCreator.setText(article.getCreator().getUsername());
        holder.tvGroupName.setText(article.getGroup().getTitle());
        // Concatenating with an empty string turns the count into text; a bare int passed to
        // setText would instead be looked up as a string resource id.
        holder.tvUpvoteNum.setText(article.getUps() + "");
        holder.tvCommentNum.setText(article.getComments_num() + "");
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.openWebviewDetail(v.getContext(), article.getId(), false);
            }
        });
    }

    @Override
    public int getItemCount() {
        return articles == null ? 0 : articles.size();
    }

    public static class ArticleHistoryViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.tv_history_creator)
        TextView tvCreator;

        @InjectView(R.id.tv_history_group)
        TextView tvGroupName;

        @InjectView(R.id.tv_history_upvote)
        TextView tvUpvoteNum;

        @InjectView(R.id.tv_history_comment)
        TextView tvCommentNum;

        ArticleHistoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

}
