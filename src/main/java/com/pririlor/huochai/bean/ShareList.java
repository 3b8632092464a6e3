/*
 * Holds the discovery page's share ranking as Share entries, and getList returns share_rank. The
 * constant DISCOVERY_TYPE_KARMA_RANK here holds "share_rank", unlike KarmaList's constant of the
 * same name.
 */
package com.pririlor.huochai.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 发现-分享榜
 */
public class ShareList extends ListEntity<Share> {
    public final static String DISCOVERY_TYPE_KARMA_RANK = "share_rank";
    private List<Share> share_rank = new ArrayList<Share>();

    public List<Share> getShare_rank() {
        return share_rank;
    }

    public void setShare_rank(List<Share> share_rank) {
        this.share_rank = share_rank;
    }

    /**
     * Returns an empty list when nothing was set, since share_rank starts empty.
     */
    @Override
    public List<Share> getList() {
        return share_rank;
    }
}
