/*
 * The discovery page: its sections in the order the server gives them ("items").
 */
package com.pririlor.huochai.bean;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryList extends ListEntity<DiscoveryItem> {

    private List<DiscoveryItem> items = new ArrayList<DiscoveryItem>();

    @Override
    public List<DiscoveryItem> getList() {
        return items;
    }
}
