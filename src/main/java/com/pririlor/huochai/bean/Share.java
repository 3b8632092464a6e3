/*
 * One row of the share rank: who shared which post, how many read it, and the fire and karma
 * the sharer earned by it.
 */
package com.pririlor.huochai.bean;

public class Share extends Entity {

    private int user_id;
    private Creator sharer;
    private int post_id;
    private int reader_num;
    private int fire;
    private int karma;

    public int getUser_id() {
        return user_id;
    }

    public Creator getSharer() {
        return sharer;
    }

    public int getPost_id() {
        return post_id;
    }

    public int getReader_num() {
        return reader_num;
    }

    public int getFire() {
        return fire;
    }

    public int getKarma() {
        return karma;
    }
}
