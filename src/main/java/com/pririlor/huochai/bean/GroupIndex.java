/*
 * Holds a group index page: the main group_list, extra more_groups, pending group_applications and
 * a read_self flag. Only group_list is exposed through getList, so generic list code sees neither
 * more_groups nor the applications. All three lists start empty, and the setters replace them by
 * reference.
 */
package com.pririlor.huochai.bean;

import java.util.ArrayList;
import java.util.List;

public class GroupIndex extends ListEntity<Group>{
	private boolean read_self;
	private List<Group> group_list = new ArrayList<Group>();
	private List<Group> more_groups = new ArrayList<Group>();
	private List<GroupInApplication> group_applications = new ArrayList<GroupInApplication>();
	@Override
	public List<Group> getList() {
		return group_list;
	}
	public List<Group> getGroup_list() {
		return group_list;
	}
	public void setGroup_list(List<Group> group_list) {
		this.group_list = group_list;
	}
	public List<Group> getMore_groups() {
		return more_groups;
	}
	public void setMore_groups(List<Group> more_groups) {
		this.more_groups = more_groups;
	}
	public List<GroupInApplication> getGroup_applications() {
		return group_applications;
	}
	public void setGroup_applications(List<GroupInApplication> group_applications) {
		this.group_applications = group_applications;
	}
	public boolean isRead_self() {
		return read_self;
	}
	public void setRead_self(boolean read_self) {
		this.read_self = read_self;
	}






}
