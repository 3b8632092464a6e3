/*
 * Holds one group (圈子) record as a plain data bean: summary fields, detail fields and member
 * lists, each read and written through a getter/setter pair that does no checking. Most fields
 * start at "", 0, false or an empty list, so an unfilled instance gives blanks rather than nulls.
 * A few references, such as creator_info, recommend_msg and user_title, start null. The int
 * constants name the join-state and role numbers. getAvatarUrl turns the stored avatar_id into a
 * full address through the static toFullAvatarUrl.
 */
package com.pririlor.huochai.bean;

import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.URLsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 圈子
 */

public class Group extends Entity {
	/**
	 * Join-state values run from -2 to 1. WAITING_JOIN and JOINED share 1 and 0 with CREATOR and
	 * COMMON_USER below, so a raw 0 or 1 only has meaning against the scale it was read from.
	 */
	public final static int NO_JOIN = -2;// 未申请加入
	public final static int NO_PERMITTED = -1;// 被禁止
	public final static int JOINED = 0;// 已加入
	public final static int WAITING_JOIN = 1;// 等待通过
	/**
	 * The role scale is 0 for an ordinary member, 1 for the creator and 2 for an administrator,
	 * per the inline notes. It reuses numbers from the join scale above.
	 */
	public final static int CREATOR = 1;// 创建者
	public final static int COMMON_USER = 0;// 一般
	public final static int PARTNER = 2;//管理员
//更新时间
	private String update_time = "";
	private int user_num = 0;// 本圈子用户数
	private String title = "";// 圈子名称
	private boolean deleted = false;// 是否被删除
	
	/**
	 * Starts as an empty list. setFriends stores the caller's list object itself, so later changes
	 * to that list show through getFriends.
	 */
	private List<User> friends = new ArrayList<User>();// 圈子的好友

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}

	public boolean getDeleted() {
		return deleted;
	}

/************************* detail **************************************/	
	private int  post_num = 0;//贴子数量
	
	
	public int getPost_num() {
		return post_num;
	}

	public void setPost_num(int post_num) {
		this.post_num = post_num;
	}

	public String getAbout() {
		return about;
	}

	public void setAbout(String about) {
		this.about = about;
	}

	public int getCreator_id() {
		return creator_id;
	}

	public void setCreator_id(int creator_id) {
		this.creator_id = creator_id;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public boolean getIs_topic() {
		return is_topic;
	}

	public void setIs_topic(boolean is_topic) {
		this.is_topic = is_topic;
	}

	public int getJoin_status() {
		return join_status;
	}

	public void setJoin_status(int join_status) {
		this.join_status = join_status;
	}
	public int getRecommend() {
		return recommend;
	}

	public void setRecommend(int recommend) {
		this.recommend = recommend;
	}

	public int getUser_num() {
		return user_num;
	}

	public void setUser_num(int user_num) {
		this.user_num = user_num;
	}

	public String getAvatar_id() {
		return avatar_id;
	}

	public void setAvatar_id(String avatar_id) {
		this.avatar_id = avatar_id;
	}


	public void setDeleted(boolean deleted) {
		this.deleted = deleted;
	}

	public boolean getIs_private() {
		return is_private;
	}

	public void setIs_private(boolean is_private) {
		this.is_private = is_private;
	}

	public void setCreator_info(Creator creator_info) {
	    this.creator_info = creator_info;
	}

	public Creator getCreator_info() {
	    return creator_info;
	}

	/**
	 * These detail fields are declared after their accessors, which Java allows. Their initial
	 * values apply to every instance, whether or not detail data was ever filled in.
	 */
	private String about = "";// 圈子描述
	private int creator_id = 0;// 圈子创建者ID
	private String create_time = "";// 圈子创建时间
	private boolean is_topic = false;// 是否为话题
	private int join_status = 0;// 当前用户在该圈子状态
	/**
	 * Defaults to 1, so a group counts as recommended unless 0 is set.
	 */
	private int recommend = 1;// 是否推荐
    private String avatar_id = "";// 圈子头像
    private boolean is_private = false;// 是否为私密圈
    /**
     * No initializer, unlike the string fields above, so getCreator_info returns null until
     * setCreator_info is called.
     */
    private Creator creator_info;
    private boolean isInGroup = false;
    private String recommend_msg;
	private String user_title;
	private boolean admin_can_delete;
	private boolean only_admin_post;
	private boolean receive_post_msg;
	private String fake_user_title;
	private String forbidden_reason;
	private boolean forbidden;
	/**
	 * sub_admin holds the users, while sub_admin_num and max_sub_admin_num are separate counts.
	 * Nothing here keeps them in step, so update both when changing one.
	 */
	private List<User> sub_admin = new ArrayList<User>();
	/**
	 * admin_status, frozen_time and the counters below have no initializer and so start at 0.
	 */
	private int admin_status ;
	private int max_sub_admin_num;
	private int sub_admin_num;
    private int frozen_time;
    private boolean has_unread_essential = false;
    private int wechats_num;
    private int tags_num;

    public int getWechats_num() {
        return wechats_num;
    }

    public void setWechats_num(int wechats_num) {
        this.wechats_num = wechats_num;
    }

    public int getTags_num() {
        return tags_num;
    }

    public void setTags_num(int tags_num) {
        this.tags_num = tags_num;
    }


    
	/**
	 * Same rule as friends: starts empty, and the setter keeps the passed list by reference.
	 */
	private List<User> users = new ArrayList<User>();
	public List<User> getUsers() {
		return users;
	}

	public void setUsers(List<User> users) {
		this.users = users;
	}

    public List<User> getFriends() {
        return friends;
    }

    public void setFriends(List<User> friends) {
        this.friends = friends;
    }

    public void setIsInGroup(boolean isInGroup) {
        this.isInGroup = isInGroup;
    }

    public boolean getIsInGroup() {
        return this.isInGroup;
    }

    /**
     * Always yields an address, because an empty avatar_id falls back to the default group image.
     */
    public String getAvatarUrl() {
        return toFullAvatarUrl(avatar_id);
    }

    public String getRecommend_msg() {
        return recommend_msg;
    }

    public void setRecommend_msg(String recommend_msg) {
        this.recommend_msg = recommend_msg;
    }

	public String getUser_title() {
		return user_title;
	}

	public void setUser_title(String user_title) {
		this.user_title = user_title;
	}

	public boolean isAdmin_can_delete() {
		return admin_can_delete;
	}

	public void setAdmin_can_delete(boolean admin_can_delete) {
		this.admin_can_delete = admin_can_delete;
	}

	public boolean isOnly_admin_post() {
		return only_admin_post;
	}

	public void setOnly_admin_post(boolean only_admin_post) {
		this.only_admin_post = only_admin_post;
	}

	public boolean isReceive_post_msg() {
		return receive_post_msg;
	}

	public void setReceive_post_msg(boolean receive_post_msg) {
		this.receive_post_msg = receive_post_msg;
	}

	public String getFake_user_title() {
		return fake_user_title;
	}

	public void setFake_user_title(String fake_user_title) {
		this.fake_user_title = fake_user_title;
	}
    /**
     * Static, so callers can build the address from a bare id without a Group. When
     * StringUtils.isEmpty reports the id empty, the path img/group_avatar.jpg is used instead. For
     * example, avatar_id "" becomes getQiniuUrl("img/group_avatar.jpg"), while "abc.png" goes to
     * getQiniuUrl unchanged.
     */
    public static String toFullAvatarUrl(String avatar_id) {
        return URLsUtils.getQiniuUrl(StringUtils.isEmpty(avatar_id) ? "img/group_avatar.jpg" : avatar_id);
    }
	public String getForbidden_reason() {
		return forbidden_reason;
	}

	public void setForbidden_reason(String forbidden_reason) {
		this.forbidden_reason = forbidden_reason;
	}

	public boolean isForbidden() {
		return forbidden;
	}

	public void setForbidden(boolean forbidden) {
		this.forbidden = forbidden;
	}

	public List<User> getSub_admin() {
		return sub_admin;
	}

	public void setSub_admin(List<User> sub_admin) {
		this.sub_admin = sub_admin;
	}

	public int getAdmin_status() {
		return admin_status;
	}

	public void setAdmin_status(int admin_status) {
		this.admin_status = admin_status;
	}

	public int getMax_sub_admin_num() {
		return max_sub_admin_num;
	}

	public void setMax_sub_admin_num(int max_sub_admin_num) {
		this.max_sub_admin_num = max_sub_admin_num;
	}

	public int getSub_admin_num() {
		return sub_admin_num;
	}

	public void setSub_admin_num(int sub_admin_num) {
		this.sub_admin_num = sub_admin_num;
	}

	public int getFrozen_time() {
		return frozen_time;
	}

	public void setFrozen_time(int frozen_time) {
		this.frozen_time = frozen_time;
	}

    public boolean isHas_unread_essential() {
        return has_unread_essential;
    }

    public void setHas_unread_essential(boolean has_unread_essential) {
        this.has_unread_essential = has_unread_essential;
    }

    
}
