/*
 * Serializable pair of image URL strings, original and thumbnail, each with a plain getter and
 * setter and no checks.
 */
package com.pririlor.huochai.bean;

import java.io.Serializable;

public class WeiboImage implements Serializable {
	private String original_url;
	private String thumbnail_url;

	public void setOriginal_url(String original_url) {
		this.original_url = original_url;
	}

	public String getOriginal_url() {
		return original_url;
	}

	public void setThumbnail_url(String thumbnail_url) {
		this.thumbnail_url = thumbnail_url;
	}

	public String getThumbnail_url() {
		return thumbnail_url;
	}

}
