/*
 * A social account (weibo, weixin, qq) as its SDK reports it after sign-in; HuochaiApi.loginWithSns
 * sends these fields to the server to sign in or bind.
 */
package com.pririlor.huochai.bean;

import java.io.Serializable;

public class SnsUser implements Serializable {

    public enum Gender {
        BOY, GIRL
    }

    private String snsType;
    private String token;
    private String unionId;
    private String userIcon;
    private String userName;
    private String userNote;
    private long expires;
    private Gender userGender;

    public void setSnsType(String snsType) {
        this.snsType = snsType;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserNote(String userNote) {
        this.userNote = userNote;
    }

    public void setExpires(long expires) {
        this.expires = expires;
    }

    public void setUserGender(Gender userGender) {
        this.userGender = userGender;
    }
}
