/*
 * A page of comments; the server sends them as "res".
 */
package com.pririlor.huochai.bean;

import java.util.ArrayList;
import java.util.List;

public class CommentList extends ListEntity<Comment> {

    private List<Comment> res = new ArrayList<Comment>();

    public List<Comment> getRes() {
        return res;
    }

    @Override
    public List<Comment> getList() {
        return res;
    }
}
