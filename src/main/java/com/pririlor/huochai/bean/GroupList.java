/*
 * Holds a group listing that may arrive in either group_list or groups. getList prefers group_list
 * and falls back to groups. PREF_READED_BLOG_LIST holds the string used as a preferences file
 * name.
 */
package com.pririlor.huochai.bean;

import java.util.ArrayList;
import java.util.List;

public class GroupList extends ListEntity<Group>{
	public final static String PREF_READED_BLOG_LIST = "group_list.pref";
	
	private List<Group> group_list = new ArrayList<Group>();
	
	private List<Group> groups = new ArrayList<Group>();
	/**
	 * Holds Group objects here, whereas GroupIndex keeps its applications as GroupInApplication.
	 */
	private List<Group> group_applications = new ArrayList<Group>();
    private List<Group> more_groups = new ArrayList<Group>();

	public void setGroup_list(List<Group> group_list) {
		this.group_list = group_list;
	}
	public List<Group> getGroup_list() {
		return this.group_list;
	}
	/**
	 * If group_list has one or more entries, it is returned even when groups is also filled. With
	 * group_list empty, groups is returned, and groups may itself be empty.
	 */
	@Override
	public List<Group> getList() {
		return group_list.size() > 0 ? group_list : groups;
	}

	public List<Group> getGroups() {
		return groups;
	}

	public void setGroups(List<Group> groups) {
		this.groups = groups;
	}

	
	public List<Group> getGroup_applications() {
		return group_applications;
	}

	public void setGroup_applications(List<Group> group_applications) {
		this.group_applications = group_applications;
	}

	public List<Group> getMore_groups() {
		return more_groups;
	}

	public void setMore_groups(List<Group> more_groups) {
		this.more_groups = more_groups;
	}





}
