/*
 * Turns a User into a Properties set of user.* keys, so profile summary values can be stored as
 * strings. Numbers go through String.valueOf, and user.groupnum is the size of the group list.
 */
package com.pririlor.huochai;

import com.pririlor.huochai.bean.User;

import java.util.Properties;

class UserProperties extends Properties {

	private final AppContext appContext;
	private final User user;
	
	UserProperties(AppContext appcontext, User inputuser){
		this.appContext = appcontext;
		this.user = inputuser;
		
		this.setProperty("user.uid", String.valueOf(user.getId()));
		// Properties rejects null values, so username, avatar URL and introduction must be
		// non-null; the group list must also be non-null.
		this.setProperty("user.name", user.getUsername());
		this.setProperty("user.avatar", user.getAvatarUrl());
		this.setProperty("user.upvote", String.valueOf(user.getUpvote_num()));
		this.setProperty("user.downvote", String.valueOf(user.getDownvote_num()));
		this.setProperty("user.commentnum", String.valueOf(user.getComment_num()));
		this.setProperty("user.exchangevalue", String.valueOf(user.getExchange_value()));
		this.setProperty("user.fire", String.valueOf(user.getFire()));
		this.setProperty("user.introduction", user.getIntroduction());
		this.setProperty("user.karma", String.valueOf(user.getKarma()));
		this.setProperty("user.groupnum", String.valueOf(user.getGroup_list().size()));
		this.setProperty("user.favoritenum", String.valueOf(user.getFav_num()));
		this.setProperty("user.sharenum", String.valueOf(user.getShare_num()));
	}
	
}
