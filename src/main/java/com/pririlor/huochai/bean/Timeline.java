/*
 * What a user did for a timeline row (Item.timeline_info): the action name, when, and who.
 */
package com.pririlor.huochai.bean;

import java.io.Serializable;

public class Timeline implements Serializable {

    private String action;
    private String create_time;
    private User user;

    public String getAction() {
        return action;
    }

    public String getCreate_time() {
        return create_time;
    }

    public User getUser() {
        return user;
    }
}
