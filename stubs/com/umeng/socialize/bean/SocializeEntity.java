/*
 * Stand-in for Umeng social's com.umeng.socialize.bean.SocializeEntity: the shared item reported to
 * a share listener.
 */
package com.umeng.socialize.bean;

public class SocializeEntity {
}
