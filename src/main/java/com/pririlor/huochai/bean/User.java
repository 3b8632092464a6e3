/*
 * Holds one user's profile: name, avatar references, counts of posts, comments, votes, favourites
 * and friends, karma, fire and exchange scores with separate display strings, friend and join
 * status, and check-in data. Most members are plain getters and setters with no checks.
 * getAvatarUrl and getBigAvatar turn stored avatar keys into URLs through URLsUtils. getUserInfo
 * and setUserInfo move the check-in duration to and from a UserInfo wrapper, and toUserinfo builds
 * a small map of id, name and avatar.
 */
package com.pririlor.huochai.bean;

import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.URLsUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Inherits id from Entity; toUserinfo and toString read it directly.
 */
public class User extends Entity {

    private String username;
    private String avatar;
    private String avatar_id;
    private String introduction;
    private int karma;
    private int comment_num;
    private int post_num;
    private int upvote_num;
    private int group_num;
    private List<Group> group_list;
    private int fire;
    private int exchange_value;
    /**
     * Compared against the FSTATUS codes below. A new User has 0 here, which equals
     * FSTATUS_APPLYING rather than FSTATUS_STRANGER, until a value is set.
     */
    private int friend_status;
    private int join_status;
    public final static int FSTATUS_STRANGER = -1;
    public final static int FSTATUS_APPLYING = 0;
    public final static int FSTATUS_FRIEND = 1;
    private boolean shield_chat;
    private boolean shield_timeline;
    private int timeline_num;
    private String msg;
    private String update_time;
    private int friend_num;
    private String recommend_msg;
    /**
     * These display strings are set independently of fire, karma and exchange_value. Nothing in
     * this class derives one from the other, so they can disagree if only one side is updated.
     */
    private String fireDisplay;
    private String karmaDispay;
    private String exChangeDisplay;
    private int downvote_num;
    private int karma_delta;
    private int fav_num;
    private int share_num;
    private int friend_status_r;

    /**
     * Check-in state is a day count, a date string and a flag, each set separately; only
     * last_checkin_duration travels through getUserInfo and setUserInfo.
     */
    private int last_checkin_duration;
    private String last_checkin_date;
    private boolean has_checkin_today;
    private int checkin_username_level;
    private int karma_username_level;
    private int unread;

    public boolean isShow_user_index() {
        return show_user_index;
    }

    public void setShow_user_index(boolean show_user_index) {
        this.show_user_index = show_user_index;
    }

    private boolean show_user_index;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }



    public int getKarma() {
        return karma;
    }

    public void setKarma(int karma) {
        this.karma = karma;
    }

    public int getPost_num() {
        return post_num;
    }

    public void setPost_num(int post_num) {
        this.post_num = post_num;
    }

    public List<Group> getGroup_list() {
        return group_list;
    }

    public void setGroup_list(List<Group> group_list) {
        this.group_list = group_list;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setFireDisplay(String fireDisplay) {
        this.fireDisplay = fireDisplay;
    }

    public String getFireDisplay() {
        return fireDisplay;
    }

    public void setKarmaDispay(String karmaDispay) {
        this.karmaDispay = karmaDispay;
    }

    public String getExChangeDisplay() {
        return exChangeDisplay;
    }

    public void setExchangeDisplay(String exChangeDisplay) {
        this.exChangeDisplay = exChangeDisplay;
    }

    public String getKarmaDispay() {
        return karmaDispay;
    }

    public void setFire(int fire) {
        this.fire = fire;
    }

    public int getFire() {
        return fire;
    }

    public void setGroup_num(int group_num) {
        this.group_num = group_num;
    }

    public int getGroup_num() {
        return group_num;
    }

    /**
     * Starts as an empty list, so getSocial_list returns a non-null list until setSocial_list is
     * given null. The getter hands out this list itself and the setter keeps the caller's list, so
     * changes on either side show in this User.
     */
    private List<String> social_list = new ArrayList<String>();

    public List<String> getSocial_list() {
        return social_list;
    }

    public void setSocial_list(List<String> social_list) {
        this.social_list = social_list;
    }

    /**
     * A boxed Boolean, so it is null when never set, and unboxing it in a condition would then
     * throw NullPointerException.
     */
    private Boolean is_simple_user;

    public Boolean getIs_simple_user() {
        return is_simple_user;
    }

    public void setIs_simple_user(Boolean is_simple_user) {
        this.is_simple_user = is_simple_user;
    }

    public void setExchange_value(int exchange_value) {
        this.exchange_value = exchange_value;
    }

    public int getExchange_value() {
        return exchange_value;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    /**
     * Returns an empty string when StringUtils.isEmpty says the avatar is empty. It returns the
     * value unchanged when it starts with "http", which also matches "https", and otherwise passes
     * it as a key to URLsUtils.getQiniuUrl. For example, a stored key "a1.png" goes through
     * getQiniuUrl, while an http-prefixed value comes back as is.
     */
    public String getAvatarUrl() {
        if (StringUtils.isEmpty(avatar))
            return "";
        if (avatar.startsWith("http"))
            return avatar;
        else
            return URLsUtils.getQiniuUrl(avatar);
    }

    /**
     * Reads avatar_id, not avatar, and passes it to the two-argument getQiniuUrl with true. Unlike
     * getAvatarUrl it does no empty or "http" check first, so the result for a missing avatar_id
     * depends on getQiniuUrl.
     */
    public String getBigAvatar() {
        return URLsUtils.getQiniuUrl(avatar_id, true);
    }

    public int getShare_num() {
        return share_num;
    }

    public void setShare_num(int share_num) {
        this.share_num = share_num;
    }

    public int getFav_num() {
        return fav_num;
    }

    public void setFav_num(int fav_num) {
        this.fav_num = fav_num;
    }

    public int getFriend_status() {
        return friend_status;
    }

    public void setFriend_status(int friend_status) {
        this.friend_status = friend_status;
    }

    public boolean isShield_chat() {
        return shield_chat;
    }

    public boolean isShield_timeline() {
        return shield_timeline;
    }

    public void setShield_chat(boolean shield_chat) {
        this.shield_chat = shield_chat;
    }

    public void setShield_timeline(boolean shield_timeline) {
        this.shield_timeline = shield_timeline;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public int getTimeline_num() {
        return timeline_num;
    }

    public void setTimeline_num(int timeline_num) {
        this.timeline_num = timeline_num;
    }

    public int getFriend_num() {
        return friend_num;
    }

    public void setFriend_num(int friend_num) {
        this.friend_num = friend_num;
    }

    public String getRecommend_msg() {
        return recommend_msg;
    }

    public void setRecommend_msg(String recommend_msg) {
        this.recommend_msg = recommend_msg;
    }

    public int getUpvote_num() {
        return upvote_num;
    }

    public void setUpvote_num(int upvote_num) {
        this.upvote_num = upvote_num;
    }

    public int getDownvote_num() {
        return downvote_num;
    }

    public void setDownvote_num(int downvote_num) {
        this.downvote_num = downvote_num;
    }

    public int getKarma_delta() {
        return karma_delta;
    }

    public void setKarma_delta(int karma_delta) {
        this.karma_delta = karma_delta;
    }

    public int getFriend_status_r() {
        return friend_status_r;
    }

    public void setFriend_status_r(int friend_status_r) {
        this.friend_status_r = friend_status_r;
    }

    public String getAvatar_id() {
        return avatar_id;
    }

    public void setAvatar_id(String avatar_id) {
        this.avatar_id = avatar_id;
    }

    public static final int PAGE_LIST = 1;
    public static final int PAGE_SEARCH = 2;
    public static final int PAGE_APPLY = 3;
    public static final int PAGE_RECOMMEND = 4;

    public int getJoin_status() {
        return join_status;
    }

    public void setJoin_status(int join_status) {
        this.join_status = join_status;
    }

    public boolean isHas_checkin_today() {
        return has_checkin_today;
    }

    public void setHas_checkin_today(boolean has_checkin_today) {
        this.has_checkin_today = has_checkin_today;
    }

    public int getLast_checkin_duration() {
        return last_checkin_duration;
    }

    public void setLast_checkin_duration(int last_checkin_duration) {
        this.last_checkin_duration = last_checkin_duration;
    }

    public String getLast_checkin_date() {
        return last_checkin_date;
    }

    public void setLast_checkin_date(String last_checkin_date) {
        this.last_checkin_date = last_checkin_date;
    }

    public int getCheckin_username_level() {
        return checkin_username_level;
    }

    public void setCheckin_username_level(int checkin_username_level) {
        this.checkin_username_level = checkin_username_level;
    }

    public int getKarma_username_level() {
        return karma_username_level;
    }

    public void setKarma_username_level(int karma_username_level) {
        this.karma_username_level = karma_username_level;
    }

    public int getUnread() {
        return unread;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    /** This user wrapped as a UserInfo carrying the check-in count; setUserInfo takes the count back. */
    public UserInfo getUserInfo() {
        UserInfo info = new UserInfo();
        info.setUser_info(this);
        // The duration is copied at wrap time: later changes to this User's duration show through
        // info.getUser_info(), but not in info.last_checkin_duration.
        info.last_checkin_duration = last_checkin_duration;
        return info;
    }

    /**
     * Copies back only the check-in duration; the wrapped user, ranks and self markers in info are
     * ignored, and a null info throws NullPointerException.
     */
    public void setUserInfo(UserInfo info) {
        last_checkin_duration = info.last_checkin_duration;
    }

    /**
     * Builds a fresh map with four keys. Avatar is the raw stored value, not getAvatarUrl, and
     * unread is always 0 whatever this user's unread field holds.
     */
    public Map<String, Object> toUserinfo() {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("id", this.id);
        map.put("username", this.username);
        map.put("avatar", this.avatar);
        map.put("unread", 0);
        return map;
    }

    /**
     * Lists only id, name, avatar, counts and scores; status, check-in and display fields are left
     * out.
     */
    @Override
    public String toString() {
        return "User [uid=" + id + ", username=" + getUsername() + ", avatar=" + getAvatar()
                + ", upvote=" + getUpvote_num() + ", karma=" + getKarma()
                + ", introduction=" + getIntroduction()
                + ", postnum=" + getPost_num() + ", comment num=" + getComment_num()
                + ", fire=" + getFire() + ", exchange_value=" + getExchange_value() + "]";
    }

}
