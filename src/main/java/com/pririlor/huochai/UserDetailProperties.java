/*
 * Builds the fuller profile property set for a User. Beyond UserProperties' keys it adds
 * avatar_id, post and friend counts, the three display strings and check-in state. Every string
 * getter must return non-null, since Properties rejects null values.
 */
package com.pririlor.huochai;

import com.pririlor.huochai.bean.User;

import java.util.Properties;

class UserDetailProperties extends Properties{
	private final AppContext appContext;
	private final User user;
	
	UserDetailProperties(AppContext appcontext, User inputuser){
		this.appContext = appcontext;
		this.user = inputuser;
		
		this.setProperty("user.name", user.getUsername());
		this.setProperty("user.avatar_id", user.getAvatar_id());
		this.setProperty("user.avatar", user.getAvatarUrl());
		// The post count is written under both user.postnum and user.post_num, so readers of
		// either key get the same value.
		this.setProperty("user.postnum", String.valueOf(user.getPost_num()));
		this.setProperty("user.commentnum", String.valueOf(user.getComment_num()));
		this.setProperty("user.exchangevalue", String.valueOf(user.getExchange_value()));
		this.setProperty("user.fire", String.valueOf(user.getFire()));
		this.setProperty("user.upvote", String.valueOf(user.getUpvote_num()));
		this.setProperty("user.downvote", String.valueOf(user.getDownvote_num()));
		this.setProperty("user.friendnum", String.valueOf(user.getFriend_num()));
		this.setProperty("user.introduction", user.getIntroduction());
		this.setProperty("user.karma", String.valueOf(user.getKarma()));
		this.setProperty("user.postnum", String.valueOf(user.getPost_num()));
		// A user rebuilt from the cache (loadUser) has no group list, only its group count.
		this.setProperty("user.groupnum", String.valueOf(user.getGroup_list() == null ? user.getGroup_num() : user.getGroup_list().size()));
		this.setProperty("user.favoritenum", String.valueOf(user.getFav_num()));
		this.setProperty("user.sharenum", String.valueOf(user.getShare_num()));
		
		this.setProperty("user.karma_display", user.getKarmaDispay());
		this.setProperty("user.fire_display", user.getFireDisplay());
		this.setProperty("user.exchange_display", user.getExChangeDisplay());
		
		this.setProperty("user.post_num", String.valueOf(user.getPost_num()));
		this.setProperty("user.checkin_duration", String.valueOf(user.getLast_checkin_duration()));
		// Stored as the text "true" or "false", so readers must parse it back to a boolean.
		this.setProperty("user.has_checkin_today", String.valueOf(user.isHas_checkin_today()));
	}
}
