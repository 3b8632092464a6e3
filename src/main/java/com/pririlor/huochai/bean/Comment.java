/*
 * A comment on a post: text (HTML) or image, author, votes, and its replies ("childrens"); a
 * reply names the comment it answers (reply_to_id) and that comment's author.
 */
package com.pririlor.huochai.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Its own id comes from Entity, while creator_id, post_id and reply_to_id are plain ints that
 * point at other records, so any of them left unset reads as 0.
 */
public class Comment extends Entity {

    private String content;
    private String create_time;
    private Creator creator;
    private int creator_id;
    private int ups;
    private int downs;
    private Vote vote;
    /**
     * Starts as an empty list, so getChildrens gives an empty list rather than null until
     * setChildrens replaces it.
     */
    private List<Comment> childrens = new ArrayList<Comment>();
    private int reply_to_id;
    private Creator reply_to_creator;
    private String image_id;
    private int post_id;
    private Article post;
    private boolean deleted;

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public Creator getCreator() {
        return creator;
    }

    public int getCreator_id() {
        return creator_id;
    }

    public int getUps() {
        return ups;
    }

    /**
     * Of the two counts, only ups can be changed after the bean is built; downs keeps the value it
     * was filled with.
     */
    public void setUps(int ups) {
        this.ups = ups;
    }

    public int getDowns() {
        return downs;
    }

    public Vote getVote() {
        return vote;
    }

    /**
     * Replacing vote does not touch ups, so a caller that changes both must also call setUps.
     */
    public void setVote(Vote vote) {
        this.vote = vote;
    }

    public List<Comment> getChildrens() {
        return childrens;
    }

    public void setChildrens(List<Comment> childrens) {
        this.childrens = childrens;
    }

    public int getReply_to_id() {
        return reply_to_id;
    }

    public Creator getReply_to_creator() {
        return reply_to_creator;
    }

    public void setReply_to_creator(Creator reply_to_creator) {
        this.reply_to_creator = reply_to_creator;
    }

    public String getImage_id() {
        return image_id;
    }

    public int getPost_id() {
        return post_id;
    }

    public Article getPost() {
        return post;
    }

    /**
     * Named getDeleted rather than isDeleted; it reads false unless the bean was filled with it
     * set.
     */
    public boolean getDeleted() {
        return deleted;
    }
}
