/*
 * Properties built by saveRecentCommentImage, storing the draft text, image URL and article id
 * that getRecentComment and getRecentCommentImage check against.
 */
package com.pririlor.huochai;

import java.util.Properties;

class RecentCommentImageProperties extends Properties {

  final AppContext appContext;
  final String comment;
  final String imageUrl;
  final int articleId;

  RecentCommentImageProperties(AppContext appContext, String comment, String imageUrl, int articleId) {
    this.appContext = appContext;
    this.comment = comment;
    this.imageUrl = imageUrl;
    this.articleId = articleId;
    // Properties is a Hashtable, which throws NullPointerException on a null value, so comment and
    // imageUrl must not be null.
    this.setProperty("recent_comment", this.comment);
    this.setProperty("recent_comment_image", this.imageUrl);
    this.setProperty("recent_comment_article", String.valueOf(this.articleId));
  }
}
