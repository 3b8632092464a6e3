/*
 * The server's check of a link before it is posted: status (0 = OK), the article read from the
 * link, the groups it may go to, and posts already made of the same link.
 */
package com.pririlor.huochai.bean;

import java.util.ArrayList;
import java.util.List;

public class LinkSubmitter extends ListEntity<Group> {

    private int status = -1;
    private String error_msg;
    private Article article;
    private List<Group> groups = new ArrayList<Group>();
    private List<Article> similar_posts;
    private String similar_posts_tip;

    public int getStatus() {
        return status;
    }

    public String getError_msg() {
        return error_msg;
    }

    public Article getArticle() {
        return article;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public List<Article> getSimilar_posts() {
        return similar_posts;
    }

    public String getSimilar_posts_tip() {
        return similar_posts_tip;
    }

    @Override
    public List<Group> getList() {
        return groups;
    }

    @Override
    public String toString() {
        return "LinkSubmitter [status=" + status + ", groups=" + (groups == null ? 0 : groups.size())
                + ", similar_posts=" + (similar_posts == null ? 0 : similar_posts.size()) + "]";
    }
}
