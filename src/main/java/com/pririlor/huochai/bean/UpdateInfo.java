/*
 * The newest app version as the update XML describes it: name, version code, download url and notes.
 */
package com.pririlor.huochai.bean;

import java.io.Serializable;

public class UpdateInfo implements Serializable {

    private String version;
    private int code;
    private String url;
    private String description;

    public void setVersion(String version) {
        this.version = version;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
