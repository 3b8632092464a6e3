/*
 * A discovery banner: its title, the image key ("banner") and the link it opens.
 */
package com.pririlor.huochai.bean;

import java.io.Serializable;

public class Banner implements Serializable {

    private String title;
    private String banner;
    private String url;

    public String getTitle() {
        return title;
    }

    public String getBanner() {
        return banner;
    }

    public String getUrl() {
        return url;
    }
}
