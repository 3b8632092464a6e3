/*
 * The reply to a forward request: status (0 = OK), the post to forward and the groups it can go to.
 */
package com.pririlor.huochai.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ForwardArticle implements Serializable {

    private int status = -1;
    private Article article;
    private List<Group> groups = new ArrayList<Group>();

    public int getStatus() {
        return status;
    }

    public Article getArticle() {
        return article;
    }

    public List<Group> getGroups() {
        return groups;
    }
}
