/*
 * Carries one comment to publish into ServerTaskService as a Parcelable Intent extra, flattening
 * four ints and two strings into a Parcel and rebuilding them in the same order. The service
 * overwrites id with a time-based value. It then sends a reply or a new comment depending on
 * whether replyId is above zero.
 */
package com.pririlor.huochai.service;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentTask implements Parcelable{
	private int id;
	private int userId;
	private int postId;
	private int replyId;
	private String content;
	private String author;
	
	public CommentTask() {

	}
	/**
	 * Reads fields in exactly the order writeToParcel writes them: id, userId, postId, replyId,
	 * content, author. Changing one order without the other shifts every later value.
	 */
	public CommentTask(Parcel src) {
		id = src.readInt();
		userId = src.readInt();
		postId = src.readInt();
		replyId = src.readInt();
		content = src.readString();
		author = src.readString();
	}
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeInt(userId);
		dest.writeInt(postId);
		dest.writeInt(replyId);
		dest.writeString(content);
		dest.writeString(author);
	}
	
	/**
	 * Parcel uses this to rebuild instances, which is how getParcelableExtra can return a
	 * CommentTask.
	 */
	public static final Creator<CommentTask> CREATOR = new Creator<CommentTask>() {  
        @Override  
        public CommentTask createFromParcel(Parcel source) {  
            return new CommentTask(source);  
        }  
  
        @Override  
        public CommentTask[] newArray(int size) {  
            return new CommentTask[size];  
        }  
    }; 
    
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getPostId() {
		return postId;
	}
	public void setPostId(int postId) {
		this.postId = postId;
	}
	public void setReplyId(int replyId) {
		this.replyId = replyId;
	}
	public int getReplyId() {
		return replyId;
	}
	public void setAuthor(String author) {
		this.author = author;
	}
	public String getAuthor() {
		return author;
	}
}
