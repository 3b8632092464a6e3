/*
 * Shows a list of similar articles in a RecyclerView. setArticles replaces the backing list and
 * asks for a full redraw. onCreateViewHolder inflates one cell per holder, and onBindViewHolder
 * fills that cell from the Article at the same position. Each holder's click listener reads the
 * shared articles list at click time, so a click always uses whatever list is current, not the one
 * that was bound earlier. A click opens the article's detail web view by id, or shows an error
 * toast when the computed index falls outside the list.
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

import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.widget.RoundView;

import java.util.ArrayList;
import java.util.List;

public class SimilarArticleAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    /**
     * Starts empty so getItemCount is 0 before any data arrives; setArticles may later replace it
     * with null, which getItemCount also reports as 0.
     */
    List<Article> articles = new ArrayList<Article>();

    public SimilarArticleAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the caller's list itself, not a copy, and redraws every row since no finer-grained
     * change is reported.
     */
    public void setArticles(List<Article> articles){
        this.articles = articles;
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createArticleViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindArticleViewHolder((SimilarArticleViewHolder)holder,position);
    }

    /**
     * The id is just the position, so it does not follow an article when the list is reordered or
     * replaced.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public SimilarArticleViewHolder createArticleViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(R.layout.list_cell_similar_post, parent, false);
        SimilarArticleViewHolder holder = new SimilarArticleViewHolder(rootView);
        return holder;
    }

    /**
     * Falls back to the content text when the title is empty: a title of "" with content "Nice
     * read" puts "Nice read" in the title view. Up and comment counts are turned into strings
     * before setText, because an int passed there would be read as a resource id.
     */
    public void bindArticleViewHolder(SimilarArticleViewHolder holder, int pos) {
        final Article item = articles.get(pos);

        holder.rv_similar_group.setAvatarUrl(item.getGroup().getAvatarUrl());
        holder.tv_similar_group_title.setText(item.getGroup().getTitle());

        if(!StringUtils.isEmpty(item.getTitle())){
            holder.tv_similar_content_title.setText(item.getTitle());
        }else{
            holder.tv_similar_content_title.setText(item.getContent());
        }
        holder.tv_similar_group_date.setText(StringUtils.formatTime(item.getCreate_time()));
        holder.tv_similar_article_up.setText(String.valueOf(item.getUps()));
        holder.tv_similar_article_comment.setText(String.valueOf(item.getComments_num()));
    }

    @Override
    public int getItemCount() {
        return articles == null ? 0 : articles.size();
    }


    class SimilarArticleViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.rv_similar_group)
        RoundView rv_similar_group;

        @InjectView(R.id.tv_similar_group_title)
        TextView tv_similar_group_title;

        @InjectView(R.id.tv_similar_group_date)
        TextView tv_similar_group_date;

        @InjectView(R.id.tv_similar_content_title)
        TextView tv_similar_content_title;

        @InjectView(R.id.tv_similar_article_up)
        TextView tv_similar_article_up;

        @InjectView(R.id.tv_similar_article_comment)
        TextView tv_similar_article_comment;


        SimilarArticleViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is one less than d(); any result outside 0..size-1 goes to the
                    // toast instead of reading the list.
                    int pos = getPosition() - 1;
                    if (pos >= 0 && pos < articles.size()){
                        UIHelper.openWebviewDetail(v.getContext(), articles.get(pos).getId(), true);
                    }else {
                        AppContext.showToast("数据出错!请稍后尝试...");
                    }
                }
            });
        }
    }
}
