/*
 * Holds a page of feed items with a total, the group ids involved, a start_id for fetching more,
 * and recommended friends. getList returns items. The lists start empty, but group_ids has no
 * initializer and stays null until setGroup_ids is called.
 */
package com.pririlor.huochai.bean;

import java.util.ArrayList;
import java.util.List;

public class ItemList extends ListEntity<Item>{
	public final static String PREF_READED_NEWS_LIST = "readed_item_list.pref";
	/**
	 * Stored as given and independent of items.size(); it stays 0 until set.
	 */
	private int total = 0;//返回的总数
	private int[] group_ids ;
	private int start_id ;//获取更多开始时的时间戳
	private List<User> recommend_friends = new ArrayList<User>();
	private List<Item> items = new ArrayList<Item>();
	
	public void setItems(List<Item> items) {
		this.items = items;
	}
	public List<Item> getItems() {
		return items;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public int getTotal() {
		return total;
	}
	public void setGroup_ids(int[] group_ids) {
		this.group_ids = group_ids;
	}
	public int[] getGroup_ids() {
		return group_ids;
	}
	@Override
	public List<Item> getList() {
		return items;
	}
	public int getStart_id() {
		return start_id;
	}
	public void setStart_id(int start_id) {
		this.start_id = start_id;
	}
	public List<User> getRecommend_friends() {
		return recommend_friends;
	}
	public void setRecommend_friends(List<User> recommend_friends) {
		this.recommend_friends = recommend_friends;
	}
}
