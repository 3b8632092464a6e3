/*
 * Holds two NoticeCount values, notices and tips, each null until set. The class is Serializable,
 * so Java serialization of a Notice with a non-null count also requires NoticeCount to be
 * serializable.
 */
package com.pririlor.huochai.bean;

import java.io.Serializable;

public class Notice implements Serializable{
	private NoticeCount notices;
	private NoticeCount tips;
	public void setNotices(NoticeCount notices) {
		this.notices = notices;
	}
	public NoticeCount getNotices() {
		return notices;
	}
	public void setTips(NoticeCount tips) {
		this.tips = tips;
	}
	public NoticeCount getTips() {
		return tips;
	}

	
	
}
