/*
 * Data bean for one article: most fields map one to one onto getters and setters, with in-memory
 * vote bookkeeping on top. doVote updates the ups and downs counts, the vote record and the
 * upvote_users and downvote_users lists together, so counts and voter lists follow the current
 * user's single vote. getRecentVoter reads the front of those lists, where doVote puts the newest
 * voter. Most String fields start as empty strings and most flags as false, while vote, group,
 * creator, article_creator, source_info, favorite, show_content and hot_locked start as null.
 */
package com.pririlor.huochai.bean;

import com.pririlor.huochai.AppContext;

import java.util.ArrayList;
import java.util.List;

public class Article extends Entity {
	public static final String CACHE_PREFIX = "article_detail_";
	
	private String title = "";

	private String source_url = "";
	private String content = "";
	private String author_name = "";
	private String domain = "";
	private int comments_num = 0;
	private String create_time = "";

	private List<WeiboImage> images = new ArrayList<WeiboImage>();
	private String first_image_id = "";

	private Boolean hot = false;
	private float score = 0;
	private int ups = 0;

	private int downs = 0;
	/**
	 * Null until the user votes; doVote creates it on the first vote and only flips its direction
	 * afterwards.
	 */
	private Vote vote;
	private String digest = "";
	/**
	 * Boolean wrapper fields like this one can hold null if null is passed to their setters, and
	 * their getters then return null.
	 */
	private Boolean is_first = false;

	private Group group;
	private float weight = 0;

	private Creator creator;
	private Boolean fake_title = false;

	/**
	 * Unlike most flags here these have no default, so their getters return null until set.
	 */
	private Boolean show_content;
	private Boolean hot_locked;

	private String ip_address = "";
	private Boolean op_status = false;
	private Boolean topped = false;
	private Boolean original = false;
	private String sid = "";

	private int same_article_num = 0;
	private String channel = "";
	private String update_time = "";
	private String publish_time = "";
	private int views = 0;

	private Boolean deleted = false;

	private int join_status = 0;
	private int article_id = 0;
	private Boolean no_comments = false;
	private String hot_time = "";
	private String first_image_url = "";
	private int creator_id = 0;
	private int article_creator_id = 0;
	private Creator article_creator = null;
	private String article_create_time = "";
	private int draft_id = 0;

	private Boolean verify_content = true;
	private int source_id = 0;
	private String url_sign = "";

	private boolean is_mobile_applicable = false;
	private boolean userChange = false;
	
	private boolean is_valid_title = true;
	
	private boolean essential = false;
	private Favorite favorite;

	public void setUserChange(boolean userChange) {
		this.userChange = userChange;
	}

	public boolean isUserChange() {
		return userChange;
	}

	public Boolean getShow_content() {
		return show_content;
	}

	public Vote getVote() {
		return vote;
	}

	public void setVote(Vote vote) {
		this.vote = vote;
	}

	public void setShow_content(Boolean show_content) {
		this.show_content = show_content;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public int getViews() {
		return views;
	}

	public void setViews(int views) {
		this.views = views;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setArticle_id(int article_id) {
		this.article_id = article_id;
	}

	public int getArticle_id() {
		return article_id;
	}

	public int getArticle_creator_id() {
		return article_creator_id;
	}

	public void setArticle_creator_id(int article_creator_id) {
		this.article_creator_id = article_creator_id;
	}

	public String getArticle_create_time() {
		return article_create_time;
	}

	public void setArticle_create_time(String article_create_time) {
		this.article_create_time = article_create_time;
	}

	public int getDraft_id() {
		return draft_id;
	}

	public void setDraft_id(int draft_id) {
		this.draft_id = draft_id;
	}

	public void setCreator_id(int creator_id) {
		this.creator_id = creator_id;
	}

	public int getCreator_id() {
		return creator_id;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	public void setDeleted(Boolean deleted) {
		this.deleted = deleted;
	}

	public Boolean isDeleted() {
		return deleted;
	}

	public void setUrl_sign(String url_sign) {
		this.url_sign = url_sign;
	}

	public String getUrl_sign() {
		return url_sign;
	}

	public void setFirst_image_url(String first_image_url) {
		this.first_image_url = first_image_url;
	}

	public String getFirst_image_url() {
		return first_image_url;
	}

	public void setGroup_id(int group_id) {
		this.group_id = group_id;
	}

	public int getGroup_id() {
		return group_id;
	}

	public void setHot_time(String hot_time) {
		this.hot_time = hot_time;
	}

	public String getHot_time() {
		return hot_time;
	}

	public void setJoin_status(int join_status) {
		this.join_status = join_status;
	}

	public int getJoin_status() {
		return join_status;
	}

	public void setNo_comments(Boolean no_comments) {
		this.no_comments = no_comments;
	}

	public Boolean getNo_comments() {
		return no_comments;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setSource_id(int source_id) {
		this.source_id = source_id;
	}

	public int getSource_id() {
		return source_id;
	}

	public int getSame_article_num() {
		return same_article_num;
	}

	public void setSame_article_num(int same_article_num) {
		this.same_article_num = same_article_num;
	}

	/**
	 * Reads and writes the id field inherited from Entity; doVote also uses it as the vote's
	 * object key.
	 */
	@Override
    public int getId() {
		return id;
	}

    @Override
	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSource_url() {
		return source_url;
	}

	public void setSource_url(String source_url) {
		this.source_url = source_url;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getFirst_image_id() {
		return first_image_id;
	}

	public void setFirst_image_id(String first_image_id) {
		this.first_image_id = first_image_id;
	}

	public String getAuthor_name() {
		return author_name;
	}

	public void setAuthor_name(String author_name) {
		this.author_name = author_name;
	}

	public int getDowns() {
		return downs;
	}

	public void setDowns(int downs) {
		this.downs = downs;
	}

	public void setDigest(String digest) {
		this.digest = digest;
	}

	public String getDigest() {
		return digest;
	}

	public int getUps() {
		return ups;
	}

	public void setUps(int ups) {
		this.ups = ups;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getDomain() {
		return domain;
	}

	/**
	 * Takes a primitive, so unlike most Boolean setters here it cannot store null; getHot returns
	 * the boxed value.
	 */
	public void setHot(boolean isHot) {
		this.hot = isHot;
	}

	public Boolean getHot() {
		return hot;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time;
	}

	public int getComments_num() {
		return comments_num;
	}

	public void setComments_num(int comments_num) {
		this.comments_num = comments_num;
	}

	public void setGroup(Group group) {
		this.group = group;
	}

	public Group getGroup() {
		return group;
	}

	private Source source_info;

	private int group_id;

	public void setSource_info(Source source_info) {
		this.source_info = source_info;
	}

	public Source getSource_info() {
		return source_info;
	}

	public void setCreator(Creator creator) {
		this.creator = creator;
	}

	public Creator getCreator() {
		return creator;
	}

	public void setFake_title(Boolean fake_title) {
		this.fake_title = fake_title;
	}

	public Boolean getFake_title() {
		return fake_title;
	}

	public void setHot_locked(Boolean hot_locked) {
		this.hot_locked = hot_locked;
	}

	public Boolean getHot_locked() {
		return hot_locked;
	}

	public void setIp_address(String ip_address) {
		this.ip_address = ip_address;
	}

	public String getIp_address() {
		return ip_address;
	}

	public void setIs_first(Boolean is_first) {
		this.is_first = is_first;
	}

	public Boolean getIs_first() {
		return is_first;
	}

	public void setOp_status(Boolean op_status) {
		this.op_status = op_status;
	}

	public Boolean getOp_status() {
		return op_status;
	}

	public void setSpam(Boolean spam) {
		this.spam = spam;
	}

	public Boolean getSpam() {
		return spam;
	}

	public void setTopped(Boolean topped) {
		this.topped = topped;
	}

	public Boolean getTopped() {
		return topped;
	}

	public void setOriginal(Boolean original) {
		this.original = original;
	}

	public Boolean getOriginal() {
		return original;
	}

	public void setWeight(float weight) {
		this.weight = weight;
	}

	public float getWeight() {
		return weight;
	}

	public void setScore(float score) {
		this.score = score;
	}

	public float getScore() {
		return score;
	}

	private Boolean spam = false;

	public Boolean getVerify_content() {
		return verify_content;
	}

	public void setVerify_content(Boolean verify_content) {
		this.verify_content = verify_content;
	}

	public void setImages(List<WeiboImage> images) {
		this.images = images;
	}

	public List<WeiboImage> getImages() {
		return images;
	}

	public void setFavorite(Favorite favorite) {
		this.favorite = favorite;
	}

	public Favorite getFavorite() {
		return favorite;
	}
	
	/**
	 * Returns false with no change when the user repeats their current vote; otherwise it updates
	 * counts, vote and lists and returns true. Example: ups 5, downs 2 and an earlier down vote;
	 * doVote(true) gives ups 6, downs 1 and direction true, and moves the current user from
	 * downvote_users to the front of upvote_users. Calling doVote(true) again returns false.
	 */
	public boolean doVote(boolean isUp) {
		if (isUp) {
			
			Vote vote = this.getVote();
			
			// First vote: the count goes up by one, a new Vote keyed by this article's id records
			// the direction, and the loaded user is put at index 0.
			if (vote == null) {
				this.setUps(this.getUps() + 1);
				
				vote = new Vote();
				vote.setDirection(true);
				vote.setObject_pk(this.id);
				this.setVote(vote);
				
				upvote_users.add(0, AppContext.getInstance().loadUser());
			} else if (vote.getDirection() == false) {
				this.setUps(this.getUps() + 1);
				this.setDowns(this.getDowns() - 1);
				vote.setDirection(true);
				
				// Removes only the first entry whose id matches the current user. The break
				// matters, because continuing a for-each after removing from the list can throw
				// ConcurrentModificationException. If no entry matches, nothing is removed but the
				// user is still added to upvote_users.
				for (User user : downvote_users) {
					if(user.getId() == AppContext.getInstance().getUserId()) {
						this.downvote_users.remove(user);
						break;
					}
				}
				upvote_users.add(0, AppContext.getInstance().loadUser());
			} else {
				return false;
			}
		} else {
			// Mirror of the up branch, with ups and downs swapped and direction false.
			Vote vote = this.getVote();
			
			if (vote == null) {
				this.setDowns(this.getDowns() + 1);
				
				vote = new Vote();
				vote.setDirection(false);
				vote.setObject_pk(this.id);
				this.setVote(vote);
				
				downvote_users.add(0, AppContext.getInstance().loadUser());
				
			} else if (vote.getDirection() == true) {
				this.setDowns(this.getDowns() + 1);
				this.setUps(this.getUps() - 1);
				vote.setDirection(false);
				
				for (User user : upvote_users) {
					if(user.getId() == AppContext.getInstance().getUserId()) {
						this.upvote_users.remove(user);
						break;
					}
				}
				
				downvote_users.add(0, AppContext.getInstance().loadUser());
			} else {
				return false;
			}
		}
		
		return true;
	}

	/**
	 * These adjust the local count by one with no lower bound, so delCommentsNum can take it below
	 * zero.
	 */
	public void addCommentsNum() {
		this.comments_num++;
	}

	public void delCommentsNum() {
		this.comments_num--;
	}

	public boolean is_mobile_applicable() {
		return is_mobile_applicable;
	}

	public void setIs_mobile_applicable(boolean is_mobile_applicable) {
		this.is_mobile_applicable = is_mobile_applicable;
	}

	private boolean admin_op_status;

	public boolean isAdmin_op_status() {
		return admin_op_status;
	}

	public void setAdmin_op_status(boolean admin_op_status) {
		this.admin_op_status = admin_op_status;
	}

	/**
	 * Newest voters come first because doVote inserts at index 0; getRecentVoter depends on that
	 * order.
	 */
	private List<User> upvote_users = new ArrayList<>();

	public List<User> getUpvote_users() {
		return upvote_users;
	}

	public void setUpvote_users(List<User> upvote_users) {
		this.upvote_users = upvote_users;
	}

	private List<User> downvote_users = new ArrayList<>();

	public List<User> getDownvote_users() {
		return downvote_users;
	}

	public void setDownvote_users(List<User> downvote_users) {
		this.downvote_users = downvote_users;
	}

	/**
	 * Returns a subList view of the first size voters when the list is longer, otherwise the list
	 * itself; either way, changes to the result write through to this article's list. Example:
	 * with 5 up voters, size 3 gives the 3 most recent and size 8 gives all 5.
	 */
	public List<User> getRecentVoter(int size, boolean isUpVote) {
		if (isUpVote) {
			return size < upvote_users.size() ? upvote_users.subList(0, size)
					: upvote_users;
		} else {
			return size < downvote_users.size() ? downvote_users.subList(0,
					size) : downvote_users;
		}

	}

	public boolean is_valid_title() {
		return is_valid_title;
	}

	public void setIs_valid_title(boolean is_valid_title) {
		this.is_valid_title = is_valid_title;
	}

	public boolean isEssential() {
		return essential;
	}

	public void setEssential(boolean essential) {
		this.essential = essential;
	}

}
