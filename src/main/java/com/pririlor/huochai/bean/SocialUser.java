/*
 * One sign-in account of the user (mobile, weibo, weixin, qq): its type and name from the server,
 * whether it is bound, and the icon the settings list shows for it.
 */
package com.pririlor.huochai.bean;

public class SocialUser extends Entity {

    private String source_type;
    private String source_name;
    private boolean bind;
    private int avatarId;

    public String getSource_type() {
        return source_type;
    }

    public String getSource_name() {
        return source_name;
    }

    public boolean getBind() {
        return bind;
    }

    public int getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(int avatarId) {
        this.avatarId = avatarId;
    }
}
