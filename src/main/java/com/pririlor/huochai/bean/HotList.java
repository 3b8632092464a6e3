/*
 * Holds a page of hot articles in posts, which getList returns. The separate total count is set on
 * its own and is not derived from posts.size().
 */
package com.pririlor.huochai.bean;

import java.util.ArrayList;
import java.util.List;

public class HotList extends ListEntity<Article>{
	public static final String PREF_READED_NEWS_LIST = "readed_article_list.pref";
	private int total;
	private List<Article> posts = new ArrayList<Article>();
	
	public void setPosts(List<Article> posts) {
		this.posts = posts;
	}
	public List<Article> getPosts() {
		return posts;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public int getTotal() {
		return total;
	}
	@Override
	public List<Article> getList() {
		return posts;
	}
	
}
