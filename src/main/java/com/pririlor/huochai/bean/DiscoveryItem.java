/*
 * One section of the discovery page; item_type names the section (banners, recommend_groups,
 * karma_rank, share_rank, post_rank, comment_rank, hot_posts) and the list of that name holds it.
 */
package com.pririlor.huochai.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Every section list starts empty and none has a setter, so the lists other than the one item_type
 * names read as empty rather than null.
 */
public class DiscoveryItem extends Entity {

    /**
     * No default value, so item_type is null until the bean is filled.
     */
    private String item_type;
    /**
     * Each getter returns the list object itself, so a caller that adds or removes items changes
     * this section in place.
     */
    private List<Banner> banners = new ArrayList<Banner>();
    private List<Group> recommend_groups = new ArrayList<Group>();
    private List<User> karma_rank = new ArrayList<User>();
    private List<Share> share_rank = new ArrayList<Share>();
    private List<Article> post_rank = new ArrayList<Article>();
    private List<Comment> comment_rank = new ArrayList<Comment>();
    private List<Article> hot_posts = new ArrayList<Article>();

    public String getItem_type() {
        return item_type;
    }

    public List<Banner> getBanners() {
        return banners;
    }

    public List<Group> getRecommend_groups() {
        return recommend_groups;
    }

    public List<User> getKarma_rank() {
        return karma_rank;
    }

    public List<Share> getShare_rank() {
        return share_rank;
    }

    public List<Article> getPost_rank() {
        return post_rank;
    }

    public List<Comment> getComment_rank() {
        return comment_rank;
    }

    public List<Article> getHot_posts() {
        return hot_posts;
    }
}
