/*
 * Base class for paged list responses. It holds next_page_url for the following page and requires
 * each subclass to name its main list through getList. T is bounded by Entity, so only entity
 * types can be list elements.
 */
package com.pririlor.huochai.bean;

import java.util.List;

public abstract class ListEntity<T extends Entity> extends Entity {

    protected String next_page_url;

    public String getNext_page_url() {
        return next_page_url;
    }

    public void setNext_page_url(String next_page_url) {
        this.next_page_url = next_page_url;
    }

    public abstract List<T> getList();

}
