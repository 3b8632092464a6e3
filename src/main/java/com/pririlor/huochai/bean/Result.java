/*
 * Holds the server's reply to an action: a status code with error or success text, plus optional
 * ids, a key, a post URL, a comment and a check-in duration. status starts at -1 and OK() tests
 * for 0, so a Result whose status was never set reads as failed.
 */
package com.pririlor.huochai.bean;

import java.io.Serializable;

public class Result implements Serializable{
	private int status = -1;
	private String post_url;
	private int error_code;
	public int getError_code() {
		return error_code;
	}
	private int uid;
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	private String key;
	public void setError_code(int error_code) {
		this.error_code = error_code;
	}
	public String getError_msg() {
		return error_msg;
	}
	public void setError_msg(String error_msg) {
		this.error_msg = error_msg;
	}
	private int post_id;
	private int group_id;

	/**
	 * Because Result is Serializable, serializing one with a non-null comment also requires
	 * Comment to be serializable.
	 */
	private Comment comment;
	private String success_msg;

	private String error_msg;

	private int last_checkin_duration;

    /**
     * Checks only status and ignores error_code and error_msg. For example, status 0 with
     * error_code 5 still returns true.
     */
    public boolean OK(){
    	return status==0;
    }
	public void setPost_id(int post_id) {
		this.post_id = post_id;
	}
	public int getPost_id() {
		return post_id;
	}
	public void setPost_url(String post_url) {
		this.post_url = post_url;
	}
	public String getPost_url() {
		return post_url;
	}
	
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}
	public int getGroup_id() {
		return group_id;
	}
	public Comment getComment() {
		return comment;
	}
	public void setComment(Comment comment) {
		this.comment = comment;
	}
	public String getSuccess_msg() {
		return success_msg;
	}
	public void setSuccess_msg(String success_msg) {
		this.success_msg = success_msg;
	}
	public int getLast_checkin_duration() {
		return last_checkin_duration;
	}
	public void setLast_checkin_duration(int last_checkin_duration) {
		this.last_checkin_duration = last_checkin_duration;
	}



}
