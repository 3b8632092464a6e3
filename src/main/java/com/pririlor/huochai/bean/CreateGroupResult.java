/*
 * The reply to creating a group: status (0 = OK) with its message, the new group, and the post
 * that carries the application when the group waits for review.
 */
package com.pririlor.huochai.bean;

import java.io.Serializable;

public class CreateGroupResult implements Serializable {

    private int status = -1;
    private String success_msg;
    private String error_msg;
    private Group group;
    private Article post;

    public boolean OK() {
        return status == 0;
    }

    public String getSuccess_msg() {
        return success_msg;
    }

    public String getError_msg() {
        return error_msg;
    }

    public Group getGroup() {
        return group;
    }

    public Article getPost() {
        return post;
    }
}
