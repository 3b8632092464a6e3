/*
 * Properties built by saveRecentComment. They store the draft text together with its article id,
 * so getRecentComment returns the draft only for that same article.
 */
package com.pririlor.huochai;

import java.util.Properties;

class RecentCommentProperties extends Properties {

  final AppContext appContext;
  final String comment;
  final int articleId;

  RecentCommentProperties(AppContext appContext, String comment, int articleId) {
    this.appContext = appContext;
    this.comment = comment;
    this.articleId = articleId;
    this.setProperty("recent_comment", this.comment);
    this.setProperty("recent_comment_article", String.valueOf(this.articleId));
  }
}
