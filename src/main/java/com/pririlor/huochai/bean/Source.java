/*
 * The source site record of a link post (Article.source_info); only its id is read by the app.
 */
package com.pririlor.huochai.bean;

public class Source extends Entity {
}
