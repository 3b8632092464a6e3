/*
 * Stand-in for Umeng social's com.umeng.socialize.bean.SHARE_MEDIA: the platforms the app signs in
 * with or shares to.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, WEIXIN, WEIXIN_CIRCLE, QQ, QZONE
}
