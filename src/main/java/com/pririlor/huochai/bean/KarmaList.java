/*
 * Holds the discovery page's karma ranking as a list of users. getList returns karma_rank, which
 * starts empty. DISCOVERY_TYPE_KARMA_RANK carries the string "karma_rank".
 */
package com.pririlor.huochai.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现-火柴榜
 */
public class KarmaList extends ListEntity<User> {
    public final static String DISCOVERY_TYPE_KARMA_RANK = "karma_rank";
    private List<User> karma_rank = new ArrayList<User>();

    public List<User> getKarma_rank() {
        return karma_rank;
    }

    public void setKarma_rank(List<User> karma_rank) {
        this.karma_rank = karma_rank;
    }

    @Override
    public List<User> getList() {
        return karma_rank;
    }
}
