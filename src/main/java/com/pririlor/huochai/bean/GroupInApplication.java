/*
 * A group the user applied to create and that waits for review: its title, avatar and the post
 * that carries the application.
 */
package com.pririlor.huochai.bean;

public class GroupInApplication extends Entity {

    private String title;
    private String avatar_id;
    private int post_id;

    public String getTitle() {
        return title;
    }

    public String getAvatar_id() {
        return avatar_id;
    }

    public int getPost_id() {
        return post_id;
    }
}
