/*
 * Wraps a user id and token as user.uid and user.token string properties; the token must be
 * non-null, since Properties rejects null values.
 */
package com.pririlor.huochai;

import java.util.Properties;

class TokenProperties extends Properties {
	private final AppContext appContext;
	private final String token;
	private final int uid;
	
	TokenProperties(AppContext appcontext, int uid, String token){
		
		this.appContext = appcontext;
		this.token = token;
		this.uid = uid;
		
		this.setProperty("user.uid", String.valueOf(uid));
		this.setProperty("user.token", token);
		
	}
	
}
