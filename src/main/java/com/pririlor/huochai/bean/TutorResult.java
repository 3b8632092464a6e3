/*
 * The reply to inviting a tutor: status (0 = OK) and the title, link and image of the invitation
 * to share.
 */
package com.pririlor.huochai.bean;

import java.io.Serializable;

public class TutorResult implements Serializable {

    private int status = -1;
    private String error_msg;
    private String title;
    private String link;
    private String imgUrl;

    public boolean OK() {
        return status == 0;
    }

    public String getError_msg() {
        return error_msg;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
