/*
 * The author of a post or comment as the server embeds it: id, name, avatar and the levels of
 * the badges shown beside the name (karma and check-in).
 */
package com.pririlor.huochai.bean;

public class Creator extends Entity {

    private String username;
    private String avatar;
    private int karma_username_level;
    private int checkin_username_level;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getKarma_username_level() {
        return karma_username_level;
    }

    public int getCheckin_username_level() {
        return checkin_username_level;
    }
}
