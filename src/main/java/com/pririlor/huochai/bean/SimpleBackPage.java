/*
 * Table of pages: each constant binds an integer code, a string resource id used as the page
 * title, and the fragment class to show. Callers hold either a constant or its code, and
 * getPageByValue turns a code back into a constant by scanning values() in declaration order. All
 * three fields can be changed through setters, so each constant's data is process-wide shared
 * state rather than fixed configuration.
 */
package com.pririlor.huochai.bean;

import com.pririlor.huochai.R;
import com.pririlor.huochai.fragment.AboutFragment;
import com.pririlor.huochai.fragment.AccountBindFragment;
import com.pririlor.huochai.fragment.BrowserFragment;
import com.pririlor.huochai.fragment.CollectArticleFragment;
import com.pririlor.huochai.fragment.CommentListFragment;
import com.pririlor.huochai.fragment.CreateGroupFragment;
import com.pririlor.huochai.fragment.DraftPreviewFragment;
import com.pririlor.huochai.fragment.EditArticleFragment;
import com.pririlor.huochai.fragment.FeedBackFragment;
import com.pririlor.huochai.fragment.ForwardArticleFragment;
import com.pririlor.huochai.fragment.FriendApplyFragment;
import com.pririlor.huochai.fragment.FriendFragment;
import com.pririlor.huochai.fragment.GroupFragment;
import com.pririlor.huochai.fragment.GroupManageFragment;
import com.pririlor.huochai.fragment.HistoryFragment;
import com.pririlor.huochai.fragment.ImageSelectFragment;
import com.pririlor.huochai.fragment.IndexRefreshFragment;
import com.pririlor.huochai.fragment.InviteFriendFragment;
import com.pririlor.huochai.fragment.KarmaFragment;
import com.pririlor.huochai.fragment.NewGroupDetailFragment;
import com.pririlor.huochai.fragment.NewUserCenterFragment;
import com.pririlor.huochai.fragment.PhoneLoginFragment;
import com.pririlor.huochai.fragment.PhoneRegisterFragment;
import com.pririlor.huochai.fragment.PhoneRegisterStep2Fragment;
import com.pririlor.huochai.fragment.PhotoPickerFragment;
import com.pririlor.huochai.fragment.PublishEditFragment;
import com.pririlor.huochai.fragment.PublishGroupFragment;
import com.pririlor.huochai.fragment.PublishImageFragment;
import com.pririlor.huochai.fragment.PublishLinkFragment;
import com.pririlor.huochai.fragment.ResetPaswordFragment;
import com.pririlor.huochai.fragment.SearchViewPageFragment;
import com.pririlor.huochai.fragment.SelectGroupFragment;
import com.pririlor.huochai.fragment.SelectTutorFragment;
import com.pririlor.huochai.fragment.SetTutorFragment;
import com.pririlor.huochai.fragment.SettingFragment;
import com.pririlor.huochai.fragment.SettingsNotificationFragment;
import com.pririlor.huochai.fragment.SettingsShareFragment;
import com.pririlor.huochai.fragment.ShareFragment;
import com.pririlor.huochai.fragment.SimilarPostFragment;
import com.pririlor.huochai.fragment.SimpleBackGroupFragment;
import com.pririlor.huochai.fragment.SingleEditFragment;
import com.pririlor.huochai.fragment.TopicFragment;
import com.pririlor.huochai.fragment.UserArticleFragment;
import com.pririlor.huochai.fragment.UserCenterMoreFragment;
import com.pririlor.huochai.fragment.UserDraftFragment;
import com.pririlor.huochai.fragment.UserListFragment;
import com.pririlor.huochai.fragment.VoteFragment;
import com.pririlor.huochai.fragment.WebviewFragment;

/**
 * Codes are unique as declared but not contiguous: 24, 25 and 48 to 50 belong to no constant, and
 * later pages sit in blocks from 201, 301 and 400. A code therefore cannot be used as an index
 * into values().
 */
public enum SimpleBackPage {

	/**
	 * Many pages share WebviewFragment, and several other classes also serve more than one
	 * constant, so the class alone does not say which page is open; the constant or its code does.
	 */
	COMMENT(1, R.string.actionbar_title_comment, WebviewFragment.class),
	SETTING(2, R.string.actionbar_title_setting, SettingFragment.class),
	RANK(3, R.string.actionbar_title_rank, WebviewFragment.class),
	SCORE(4, R.string.actionbar_title_score, WebviewFragment.class),
	GROUP(5, R.string.actionbar_title_group, NewGroupDetailFragment.class),
	ABOUT(6, R.string.actionbar_title_about, AboutFragment.class),
	FEEDBACK(7, R.string.actionbar_title_feedback, FeedBackFragment.class),
	SETTING_NOTIFICATION(8,	R.string.actionbar_title_setting_notification,
			SettingsNotificationFragment.class),
	/**
	 * VOTENOTICE, COMMENTNOTICE and OTHERNOTICE share one title resource and one class; only their
	 * codes 9, 10 and 11 tell them apart.
	 */
	VOTENOTICE(9, R.string.actionbar_title_notice, WebviewFragment.class),
	COMMENTNOTICE(10, R.string.actionbar_title_notice, WebviewFragment.class),
	OTHERNOTICE(11, R.string.actionbar_title_notice, WebviewFragment.class),
	USER(12, R.string.actionbar_title_profile, NewUserCenterFragment.class),
	USER_PUBLISH(13, R.string.actionbar_title_publish_article, UserArticleFragment.class),
	GROUPCREATE(14, R.string.actionbar_title_addgroup, CreateGroupFragment.class),
	GROUP_CHOOSE(	15, R.string.actionbar_title_publish_group, PublishGroupFragment.class),
	USER_GROUP(16, R.string.actionbar_title_user_group, SimpleBackGroupFragment.class),
	SHARE(17, R.string.actionbar_title_share, WebviewFragment.class),
	FAVORITE(18, R.string.actionbar_title_favorite, CollectArticleFragment.class),
	RECOMMEND_USER(19, R.string.actionbar_title_recommenduser, FriendFragment.class),
	BIND_ACCOUNT(20, R.string.actionbar_title_accountmanager, AccountBindFragment.class),
	USER_MORE(21, R.string.usercenter_more_title, UserCenterMoreFragment.class),
	FORWARD_ARTICLE(22, R.string.actionbar_title_forwardgroup, ForwardArticleFragment.class),
	GROUP_MANAGE(23, R.string.actionbar_title_groupmanage, GroupManageFragment.class),
	/**
	 * Codes jump from 23 to 26 here, so getPageByValue(24) and getPageByValue(25) return null.
	 */
	BROWSER(26, R.string.app_name, BrowserFragment.class),
	GROUP_WECHAT(27, R.string.actionbar_title_group_wechat, WebviewFragment.class),
	GROUP_TAGS(28, R.string.actionbar_title_group_tags, WebviewFragment.class),
	GROUP_ACCOUNT(29, R.string.actionbar_title_group_account, WebviewFragment.class),
	SEARCH_USER(30, R.string.actionbar_title_searchuser, UserListFragment.class),
	TOPIC(31, R.string.actionbar_title_topic, TopicFragment.class),
	FRIENDS(32, R.string.actionbar_title_friend, FriendFragment.class),
	FRIENDS_APPLY(33, R.string.actionbar_title_friend_apply, FriendApplyFragment.class),

	USER_UPVOTE(34, R.string.actionbar_title_user_upvote, VoteFragment.class),
	COMMENT_DETAIL(35, R.string.actionbar_title_comment, WebviewFragment.class),
	SEARCH_ALL(36, R.string.actionbar_title_search, SearchViewPageFragment.class),
	ARTICLE_RANK(37, R.string.actionbar_title_article_rank, IndexRefreshFragment.class),
	COMMENT_RANK(38, R.string.actionbar_title_comment_rank, CommentListFragment.class),
	KARMA_RANK(39, R.string.actionbar_title_karma_rank, KarmaFragment.class),
	SHARE_RANK(40, R.string.actionbar_title_share_rank, ShareFragment.class),
	RECOMMEND_GROUP(41, R.string.actionbar_title_recommend_group, SimpleBackGroupFragment.class),

	ARTICLE_POSSIBLE_RANK(42, R.string.actionbar_title_possible_article_rank, IndexRefreshFragment.class),
	ARTICLE_UPVOTER(43, R.string.actionbar_title_article_upvoter, UserListFragment.class),
	ARTICLE_DOWNVOTER(44, R.string.actionbar_title_article_downvoter, UserListFragment.class),
	ARTICLE_HISTORY(45, R.string.actionbar_title_article_history, HistoryFragment.class),

	/**
	 * This page and the others given R.string.empty_str share that one title resource instead of a
	 * page-specific one.
	 */
	ARTICLE_EDIT(46,R.string.empty_str,EditArticleFragment.class),

	MENTION_GROUP(47,R.string.actionbar_title_user_group, GroupFragment.class),
	/**
	 * Codes 48 to 50 are skipped, so lookups for them return null.
	 */
	COMMON_WEBVIEW(51, R.string.actionbar_title_common_webview, WebviewFragment.class),
	INVITE_FRIENDS_TO_PGROUP(52,R.string.actionbar_title_private_group_invite, WebviewFragment.class),
	SIMILAR_POSTS(53,R.string.empty_str, SimilarPostFragment.class),
	INVITE_FRIENDS(54,R.string.empty_str, InviteFriendFragment.class),
	AGREEMENT(55,R.string.actionbar_title_agreement, WebviewFragment.class),


	/**
	 * A new block starts at 201 and runs without gaps to 209.
	 */
	SETTING_SHARE(201, R.string.actionbar_title_setting_share,SettingsShareFragment.class),
	PHONE_LOGIN(202, R.string.actionbar_title_phone_login, PhoneLoginFragment.class),
	PHONE_REGISTER(203,R.string.actionbar_title_phone_register, PhoneRegisterFragment.class),
	/**
	 * PHONE_REGISTER, PHONE_BIND and FORGET_PASSWORD all open PhoneRegisterFragment, and the last
	 * two also share a title resource, so only the codes 203, 204 and 205 distinguish them.
	 */
	PHONE_BIND(204,R.string.actionbar_title_phone_bind, PhoneRegisterFragment.class),
	FORGET_PASSWORD(205,R.string.actionbar_title_phone_bind, PhoneRegisterFragment.class),
	PHONE_REGISTER_STEP2(206, R.string
			.actionbar_title_phone_register_step2, PhoneRegisterStep2Fragment.class),
	/**
	 * The same sharing holds for the second step: codes 206, 207 and 208 all open
	 * PhoneRegisterStep2Fragment, and 207 and 208 share a title.
	 */
	PHONE_BIND_STEP2(207, R.string.actionbar_title_phone_bind_step2, PhoneRegisterStep2Fragment.class),
	FORGET_PASSWORD_STEP2(208, R.string.actionbar_title_phone_bind_step2, PhoneRegisterStep2Fragment.class),
	RESET_PASSWORD(209, R.string.actionbar_title_reset_password, ResetPaswordFragment.class),


	/**
	 * Third block, codes 301 to 309 with no gaps.
	 */
	PUBLISH_LINK(301,R.string.empty_str,PublishLinkFragment.class),
	EDIT_DRAFT(302,R.string.empty_str,PublishEditFragment.class),
	USER_DRAFT(303,R.string.actionbar_title_draft, UserDraftFragment.class),
	DRAFT_PREVIEW(304,R.string.actionbar_title_draft_preview,DraftPreviewFragment.class),
	FIRST_IMAGE_SELECT(305,R.string.actionbar_title_first_image_select,ImageSelectFragment.class),
	PUBLISH_IMAGE(306,R.string.actionbar_title_publish,PublishImageFragment.class),
	PHOTO_PICKER(307,R.string.choose_picture,PhotoPickerFragment.class),
	ABOUT_SCORE(308,R.string.about_userscore_title,WebviewFragment.class),

	SINGLE_EDIT(309, R.string.empty_str, SingleEditFragment.class),
	/**
	 * Last block, codes 400 to 402; no constant has a code from 310 to 399.
	 */
	SET_TUTOR(400, R.string.set_tutor_title, SetTutorFragment.class),
	SELECT_GROUP(401, R.string.actionbar_title_select_group, SelectGroupFragment.class),
	SELECT_TUTOR(402, R.string.select_tutor_title, SelectTutorFragment.class);


	/**
	 * Set once by the constructor but writable through the setters below. Each enum constant is a
	 * single instance, so any write is seen by every later reader of that constant.
	 */
	private int title;
	private Class<?> clz;
	private int value;

	/**
	 * Arguments come in the order value, title, class, matching each constant's declaration. Title
	 * and value are both int, so swapping them would still compile.
	 */
	private SimpleBackPage(int value, int title, Class<?> clz) {
		this.value = value;
		this.title = title;
		this.clz = clz;
	}

	public int getTitle() {
		return title;
	}

	public void setTitle(int title) {
		this.title = title;
	}

	public Class<?> getClz() {
		return clz;
	}

	public void setClz(Class<?> clz) {
		this.clz = clz;
	}

	public int getValue() {
		return value;
	}

	/**
	 * Changing a code changes what getPageByValue finds. If two constants end up with the same
	 * code, the one declared first wins, and the old code returns null unless another constant
	 * holds it.
	 */
	public void setValue(int value) {
		this.value = value;
	}

	/**
	 * Linear search over all constants, so the cost grows with their count. It returns the first
	 * constant whose code equals val: for example, 26 gives BROWSER and 205 gives FORGET_PASSWORD.
	 */
	public static SimpleBackPage getPageByValue(int val) {
		SimpleBackPage[] arr = values();
		SimpleBackPage page = null;
		for (int i = 0, len = arr.length; i < len; i++) {
			if (arr[i].getValue() == val) {
				page = arr[i];
				break;
			}
		}
		// Stays null when no constant matches, as for 24 or any negative code, so callers must
		// check before calling getClz or getTitle.
		return page;
	}
}
