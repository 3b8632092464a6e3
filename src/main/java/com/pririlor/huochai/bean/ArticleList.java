/*
 * Page of articles exposed as a ListEntity, holding group data, admin and join flags, a total and
 * a start id alongside two article lists. getList chooses which list feeds the page: posts when it
 * has any entries, otherwise post_rank.
 */
package com.pririlor.huochai.bean;

import java.util.ArrayList;
import java.util.List;

public class ArticleList extends ListEntity<Article>{
	public static final String PREF_READED_NEWS_LIST = "readed_article_list.pref";

	public void setPosts(List<Article> posts) {
		this.posts = posts;
	}

	public List<Article> getPosts() {
		return posts;
	}

	private int total;
	private List<Article> posts = new ArrayList<>();
	private int[] group_ids;
	private Group group;
	private boolean show_group_detail;
	private boolean show_posts;
	private boolean is_admin;
	private int join_status;
	private List<Article> post_rank = new ArrayList<>();
	private int start_id;
	
	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public void setGroup_ids(int[] group_ids) {
		this.group_ids = group_ids;
	}

	public int[] getGroup_ids() {
		return group_ids;
	}

	/**
	 * posts and post_rank both start as empty lists, so if neither is replaced getList returns the
	 * empty post_rank. For example, 0 posts and 4 ranked articles return the 4 ranked ones, while
	 * 2 posts return those 2 and the ranked list is ignored.
	 */
	@Override
	public List<Article> getList() {
		if (posts.size() > 0) {
			return posts;
		} else {
			return getPost_rank();
		}
	}

	public Group getGroup() {
		return group;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	public int getJoin_status() {
		return join_status;
	}

	public void setJoin_status(int join_status) {
		this.join_status = join_status;
	}

	public boolean is_admin() {
		return is_admin;
	}

	public void setIs_admin(boolean is_admin) {
		this.is_admin = is_admin;
	}

	public boolean isShow_group_detail() {
		return show_group_detail;
	}

	public boolean isShow_posts() {
		return show_posts;
	}

	public void setShow_group_detail(boolean show_group_detail) {
		this.show_group_detail = show_group_detail;
	}

	public void setShow_posts(boolean show_posts) {
		this.show_posts = show_posts;
	}

	public List<Article> getPost_rank() {
		return post_rank;
	}

	public void setPost_rank(List<Article> post_rank) {
		this.post_rank = post_rank;
	}

	public int getStart_id() {
		return start_id;
	}

	public void setStart_id(int start_id) {
		this.start_id = start_id;
	}

}
