/*
 * Holds one feed entry: a type string, tag text and colour, timeline info, and payload slots for a
 * post, comment, user, group, list of groups or list of users. The ITEM_TYPE constants give
 * strings that item_type can be compared against. The slots are independent fields, so any
 * combination may be set. The single-object slots start null, while both lists start empty.
 */
package com.pririlor.huochai.bean;

import java.util.ArrayList;
import java.util.List;

public class Item extends Entity {
	/**
	 * The friend type is the string "users" and the groups type is "groups", matching the names of
	 * the list fields. Compare item_type against these with equals, not ==.
	 */
	public static final String ITEM_TYPE_POST = "post";
	public static final String ITEM_TYPE_COMMENT = "comment";
	public static final String ITEM_TYPE_USER = "user";
	public static final String ITEM_TYPE_FRIEND = "users";
    public static final String ITEM_TYPE_GROUP = "group";
    public static final String ITEM_TYPE_GROUPS = "groups";

	private Timeline timeline_info;
	private Article post;
	private String item_tag;
	private String item_type;
	private String item_tag_color;
	private String item_tag_title;
	private User user;
	private Comment comment;
    private Group group;
	/**
	 * groups and users start empty, so readers need no null check unless a setter is given null.
	 */
	private List<Group> groups = new ArrayList<Group>();;
	private List<User> users = new ArrayList<User>();
	
	public List<Group> getGroups() {
		return groups;
	}

	public void setGroups(List<Group> groups) {
		this.groups = groups;
	}

    public Article getPost() {
        return post;
    }

    public void setPost(Article post) {
        this.post = post;
    }
        
        public String getItem_tag() {
            return item_tag;
        }

        public void setItem_tag(String item_tag) {
            this.item_tag = item_tag;
        }
        
        public String getItem_type() {
            return item_type;
        }

        public void setItem_type(String item_type) {
            this.item_type = item_type;
        }
        
        public String getItem_tag_color() {
            return item_tag_color;
        }

        public void setItem_tag_color(String item_tag_color) {
            this.item_tag_color = item_tag_color;
        }
        
        public String getItem_tag_title() {
            return item_tag_title;
        }

        public void setItem_tag_title(String item_tag_title) {
            this.item_tag_title = item_tag_title;
        }

        public User getUser() {
            return user;
        }

        public void setUser(User user) {
            this.user = user;
        }

        public Timeline getTimeline_info() {
            return timeline_info;
        }

        public void setTimeline_info(Timeline timeline_info) {
            this.timeline_info = timeline_info;
        }

        public Comment getComment() {
            return comment;
        }

        public void setComment(Comment comment) {
            this.comment = comment;
        }

        public Group getGroup() {
            return group;
        }

        public void setGroup(Group group) {
            this.group = group;
        }

		public List<User> getUsers() {
			return users;
		}

		public void setUsers(List<User> users) {
			this.users = users;
		}




}
