/*
 * Wraps one Article as post, together with display flags, a share map id and a list of history
 * articles; the accessors are plain field reads and writes.
 */
package com.pririlor.huochai.bean;

import java.util.ArrayList;
import java.util.List;

public class ArticleDetail extends Entity {
	 private Article post;
	 private boolean show_in_frame;
	 private boolean read_status;
	 /**
	  * Starts empty, so getHistories returns an empty list rather than null until setHistories
	  * stores something else.
	  */
	 private List<Article> histories = new ArrayList<>();
	 private int share_map_id;
	public Article getPost() {
		return post;
	}

	public void setPost(Article post) {
		this.post = post;
	}

	public void setShow_in_frame(boolean show_in_frame) {
		this.show_in_frame = show_in_frame;
	}

	public boolean getShow_in_frame() {
		return show_in_frame;
	}

	public void setRead_status(boolean read_status) {
		this.read_status = read_status;
	}

	public boolean getRead_status() {
		return read_status;
	}

	public List<Article> getHistories() {
		return histories;
	}

	public void setHistories(List<Article> histories) {
		this.histories = histories;
	}

	public int getShare_map_id() {
		return share_map_id;
	}

	public void setShare_map_id(int share_map_id) {
		this.share_map_id = share_map_id;
	}
	
}
