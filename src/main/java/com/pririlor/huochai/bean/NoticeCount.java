/*
 * Counts per notice kind (groups, comments, bell notices, others, votes), used both for the
 * totals and for the unread tips of Notice.
 */
package com.pririlor.huochai.bean;

import java.io.Serializable;

public class NoticeCount implements Serializable {

    private int group;
    private int comment;
    private int notice;
    private int other;
    private int vote;

    public int getGroup() {
        return group;
    }

    public void setGroup(int group) {
        this.group = group;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    public int getNotice() {
        return notice;
    }

    public void setNotice(int notice) {
        this.notice = notice;
    }

    public int getOther() {
        return other;
    }

    public void setOther(int other) {
        this.other = other;
    }

    public int getVote() {
        return vote;
    }

    public void setVote(int vote) {
        this.vote = vote;
    }
}
