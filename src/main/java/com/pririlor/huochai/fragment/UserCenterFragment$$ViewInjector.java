/*
 * Binds every view of the user-center screen to the matching field of a UserCenterFragment, and
 * clears those fields again. inject looks up each resource id in source through the ButterKnife
 * Finder. Where the field is narrower than View, it also checks the view's class, then stores the
 * view straight into the target's field. reset writes null into the same fields. Both methods
 * touch the same 83 fields in the same order, so the fields are either all bound or all null,
 * except when a lookup fails partway.
 */
package com.pririlor.huochai.fragment;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;

/**
 * T extends UserCenterFragment, so the same injector can fill any subclass. Because it assigns the
 * target's fields directly from another class in the package, none of those fields can be private.
 */
public class UserCenterFragment$$ViewInjector<T extends UserCenterFragment> implements ButterKnife.Injector<T> {
    /**
     * Runs the lookups top to bottom with no recovery. The first id that is missing or has the
     * wrong class throws out of inject; fields assigned before it keep their views, and the rest
     * stay as they were.
     */
    @Override
    public void inject(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView searches source for R.id.ll_usercenter and throws an
        // IllegalStateException quoting "field 'll_usercenter'" if nothing is found. castView then
        // checks that the view really is a LinearLayout, so swapping the container type in the
        // layout fails here with a named field rather than later with a bare ClassCastException.
        target.ll_usercenter = (android.widget.LinearLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.ll_usercenter, "field 'll_usercenter'"), R.id.ll_usercenter, "field 'll_usercenter'");
        target.ll_title_bar = (android.widget.LinearLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.ll_title_bar, "field 'll_title_bar'"), R.id.ll_title_bar, "field 'll_title_bar'");
        // The field is declared as a plain View, so only the presence check applies and no
        // castView step is needed; any kind of view with this id is accepted.
        target.view_title_bar_line = (android.view.View) finder.findRequiredView(source, R.id.view_title_bar_line, "field 'view_title_bar_line'");
        target.iv_title_bar_back = (android.widget.ImageView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.iv_title_bar_back, "field 'iv_title_bar_back'"), R.id.iv_title_bar_back, "field 'iv_title_bar_back'");
        // This header is the view whose background UserCenterFragment$11 replaces with the avatar
        // bitmap.
        target.ll_my_usercenter_header = (android.widget.LinearLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.ll_my_usercenter_header, "field 'll_my_usercenter_header'"), R.id.ll_my_usercenter_header, "field 'll_my_usercenter_header'");
        // castView verifies that the view is a FrescoImageView from lib.lhh.fiv.library; a plain
        // ImageView under my_avatar would fail this check.
        target.my_avatar = (lib.lhh.fiv.library.FrescoImageView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.my_avatar, "field 'my_avatar'"), R.id.my_avatar, "field 'my_avatar'");
        // Like view_title_bar_line, ll_loginuser is kept as a bare View, so the layout may use any
        // view type for it without breaking this binding.
        target.ll_loginuser = (android.view.View) finder.findRequiredView(source, R.id.ll_loginuser, "field 'll_loginuser'");
        target.edit_username_iv = (android.widget.ImageView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.edit_username_iv, "field 'edit_username_iv'"), R.id.edit_username_iv, "field 'edit_username_iv'");
        target.edit_introduce_iv = (android.widget.ImageView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.edit_introduce_iv, "field 'edit_introduce_iv'"), R.id.edit_introduce_iv, "field 'edit_introduce_iv'");
        target.my_introduce_ll = (android.widget.LinearLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.my_introduce_ll, "field 'my_introduce_ll'"), R.id.my_introduce_ll, "field 'my_introduce_ll'");
        target.my_username = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.my_username, "field 'my_username'"), R.id.my_username, "field 'my_username'");
        target.my_introduce = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.my_introduce, "field 'my_introduce'"), R.id.my_introduce, "field 'my_introduce'");
        // The field and id names differ here: the field is tvCheckin but the id is
        // R.id.tv_checkin. The error text quotes the field name, so a failure message names
        // tvCheckin while the layout must be searched for tv_checkin.
        target.tvCheckin = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.tv_checkin, "field 'tvCheckin'"), R.id.tv_checkin, "field 'tvCheckin'");
        target.tvHasCheckin = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.tv_has_checkin, "field 'tvHasCheckin'"), R.id.tv_has_checkin, "field 'tvHasCheckin'");
        // ivUserKarmarKing and ivUserKing are two separate ImageViews with separate ids. Renaming
        // either id needs only the R.id reference changed; the quoted string names the field and
        // stays as it is.
        target.ivUserKarmarKing = (android.widget.ImageView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.iv_user_karmar_king, "field 'ivUserKarmarKing'"), R.id.iv_user_karmar_king, "field 'ivUserKarmarKing'");
        target.ivUserKing = (android.widget.ImageView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.iv_user_king, "field 'ivUserKing'"), R.id.iv_user_king, "field 'ivUserKing'");
        // my_shengwang_title and my_shengwang are looked up as a title/value pair of TextViews, as
        // are my_huobi_title/my_huobi and the exchange pair below. Each half is required, so a
        // layout that drops one title fails the whole injection.
        target.my_shengwang_title = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.my_shengwang_title, "field 'my_shengwang_title'"), R.id.my_shengwang_title, "field 'my_shengwang_title'");
        target.my_shengwang = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.my_shengwang, "field 'my_shengwang'"), R.id.my_shengwang, "field 'my_shengwang'");
        target.my_huobi_title = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.my_huobi_title, "field 'my_huobi_title'"), R.id.my_huobi_title, "field 'my_huobi_title'");
        target.my_huobi = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.my_huobi, "field 'my_huobi'"), R.id.my_huobi, "field 'my_huobi'");
        // Another renamed pair: the fields tvExchangeTitle and tvExchange bind the ids
        // my_exchange_title and my_exchange.
        target.tvExchangeTitle = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.my_exchange_title, "field 'tvExchangeTitle'"), R.id.my_exchange_title, "field 'tvExchangeTitle'");
        target.tvExchange = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.my_exchange, "field 'tvExchange'"), R.id.my_exchange, "field 'tvExchange'");
        // The *_count TextViews from here to my_favorite_count are separate from the label
        // TextViews bound further down (my_publish, my_draft and so on), so each of these entries
        // has its own label field and count field.
        target.my_publish_count = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.my_publish_count, "field 'my_publish_count'"), R.id.my_publish_count, "field 'my_publish_count'");
        target.my_draft_count = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.my_draft_count, "field 'my_draft_count'"), R.id.my_draft_count, "field 'my_draft_count'");
        target.my_comment_count = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.my_comment_count, "field 'my_comment_count'"), R.id.my_comment_count, "field 'my_comment_count'");
        // tvFriendCount is bound to R.id.my_friends_count; only the id uses the plural.
        target.tvFriendCount = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.my_friends_count, "field 'tvFriendCount'"), R.id.my_friends_count, "field 'tvFriendCount'");
        target.my_group_count = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.my_group_count, "field 'my_group_count'"), R.id.my_group_count, "field 'my_group_count'");
        target.my_share_count = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.my_share_count, "field 'my_share_count'"), R.id.my_share_count, "field 'my_share_count'");
        target.my_favorite_count = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.my_favorite_count, "field 'my_favorite_count'"), R.id.my_favorite_count, "field 'my_favorite_count'");
        // The shengwang, huobi and exchange frames must be LinearLayouts, unlike the frames from
        // publish_frame onward, which must be RelativeLayouts; castView enforces each type
        // separately.
        target.my_shengwang_frame = (android.widget.LinearLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.my_shengwang_frame, "field 'my_shengwang_frame'"), R.id.my_shengwang_frame, "field 'my_shengwang_frame'");
        target.my_huobi_frame = (android.widget.LinearLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.my_huobi_frame, "field 'my_huobi_frame'"), R.id.my_huobi_frame, "field 'my_huobi_frame'");
        target.myExchangeFrame = (android.widget.LinearLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.my_exchange_frame, "field 'myExchangeFrame'"), R.id.my_exchange_frame, "field 'myExchangeFrame'");
        target.my_username_ll = (android.widget.LinearLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.my_username_ll, "field 'my_username_ll'"), R.id.my_username_ll, "field 'my_username_ll'");
        // From here to account_frame every frame must be a RelativeLayout. Changing one of these
        // containers in the layout requires changing this cast and the fragment's field type
        // together.
        target.publish_frame = (android.widget.RelativeLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.publish_frame, "field 'publish_frame'"), R.id.publish_frame, "field 'publish_frame'");
        // upvoteFrame, tvUpvoteCount, downvoteFrame, tvDownvoteCount and rlFriendFrame use
        // camel-case fields against the ids upvote_frame, my_upvote_count, downvote_frame,
        // my_downvote_count and friends_frame.
        target.upvoteFrame = (android.widget.RelativeLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.upvote_frame, "field 'upvoteFrame'"), R.id.upvote_frame, "field 'upvoteFrame'");
        target.tvUpvoteCount = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.my_upvote_count, "field 'tvUpvoteCount'"), R.id.my_upvote_count, "field 'tvUpvoteCount'");
        target.downvoteFrame = (android.widget.RelativeLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.downvote_frame, "field 'downvoteFrame'"), R.id.downvote_frame, "field 'downvoteFrame'");
        target.tvDownvoteCount = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.my_downvote_count, "field 'tvDownvoteCount'"), R.id.my_downvote_count, "field 'tvDownvoteCount'");
        target.draft_frame = (android.widget.RelativeLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.draft_frame, "field 'draft_frame'"), R.id.draft_frame, "field 'draft_frame'");
        target.comment_frame = (android.widget.RelativeLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.comment_frame, "field 'comment_frame'"), R.id.comment_frame, "field 'comment_frame'");
        target.rlFriendFrame = (android.widget.RelativeLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.friends_frame, "field 'rlFriendFrame'"), R.id.friends_frame, "field 'rlFriendFrame'");
        target.group_frame = (android.widget.RelativeLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.group_frame, "field 'group_frame'"), R.id.group_frame, "field 'group_frame'");
        target.share_frame = (android.widget.RelativeLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.share_frame, "field 'share_frame'"), R.id.share_frame, "field 'share_frame'");
        target.favorite_frame = (android.widget.RelativeLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.favorite_frame, "field 'favorite_frame'"), R.id.favorite_frame, "field 'favorite_frame'");
        target.score_frame = (android.widget.RelativeLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.score_frame, "field 'score_frame'"), R.id.score_frame, "field 'score_frame'");
        target.account_frame = (android.widget.RelativeLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.account_frame, "field 'account_frame'"), R.id.account_frame, "field 'account_frame'");
        // tb_night_mode must be the app's own ToggleButton from
        // com.pririlor.huochai.widget.togglebutton, whose OnToggleChanged interface
        // UserCenterFragment$1 implements. An android.widget.ToggleButton with this id fails
        // castView.
        target.tb_night_mode = (com.pririlor.huochai.widget.togglebutton.ToggleButton) finder.castView((android.view.View) finder.findRequiredView(source, R.id.tb_night_mode, "field 'tb_night_mode'"), R.id.tb_night_mode, "field 'tb_night_mode'");
        // mTbSaveTrans binds R.id.tb_save_trans with the same custom ToggleButton type;
        // UserCenterFragment$2 implements the listener interface that reports its on/off state.
        target.mTbSaveTrans = (com.pririlor.huochai.widget.togglebutton.ToggleButton) finder.castView((android.view.View) finder.findRequiredView(source, R.id.tb_save_trans, "field 'mTbSaveTrans'"), R.id.tb_save_trans, "field 'mTbSaveTrans'");
        // The label TextViews from my_publish to account have field names equal to their ids, so
        // error messages and layout ids line up one to one.
        target.my_publish = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.my_publish, "field 'my_publish'"), R.id.my_publish, "field 'my_publish'");
        target.my_draft = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.my_draft, "field 'my_draft'"), R.id.my_draft, "field 'my_draft'");
        target.my_comment = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.my_comment, "field 'my_comment'"), R.id.my_comment, "field 'my_comment'");
        target.my_upvote = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.my_upvote, "field 'my_upvote'"), R.id.my_upvote, "field 'my_upvote'");
        target.my_downvote = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.my_downvote, "field 'my_downvote'"), R.id.my_downvote, "field 'my_downvote'");
        target.my_friends = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.my_friends, "field 'my_friends'"), R.id.my_friends, "field 'my_friends'");
        target.my_group = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.my_group, "field 'my_group'"), R.id.my_group, "field 'my_group'");
        target.my_favorite = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.my_favorite, "field 'my_favorite'"), R.id.my_favorite, "field 'my_favorite'");
        target.my_share = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.my_share, "field 'my_share'"), R.id.my_share, "field 'my_share'");
        target.my_score = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.my_score, "field 'my_score'"), R.id.my_score, "field 'my_score'");
        target.account = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.account, "field 'account'"), R.id.account, "field 'account'");
        target.tv_save_trans_model = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.tv_save_trans_model, "field 'tv_save_trans_model'"), R.id.tv_save_trans_model, "field 'tv_save_trans_model'");
        target.tv_change_mode = (android.widget.TextView) finder.castView((android.view.View) finder.findRequiredView(source, R.id.tv_change_mode, "field 'tv_change_mode'"), R.id.tv_change_mode, "field 'tv_change_mode'");
        // fl_gray_1 to fl_gray_5 are five FrameLayouts with numbered ids. Adding a sixth needs a
        // new field on the fragment, a line here and a matching null in reset.
        target.fl_gray_1 = (android.widget.FrameLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.fl_gray_1, "field 'fl_gray_1'"), R.id.fl_gray_1, "field 'fl_gray_1'");
        target.fl_gray_2 = (android.widget.FrameLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.fl_gray_2, "field 'fl_gray_2'"), R.id.fl_gray_2, "field 'fl_gray_2'");
        target.fl_gray_3 = (android.widget.FrameLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.fl_gray_3, "field 'fl_gray_3'"), R.id.fl_gray_3, "field 'fl_gray_3'");
        target.fl_gray_4 = (android.widget.FrameLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.fl_gray_4, "field 'fl_gray_4'"), R.id.fl_gray_4, "field 'fl_gray_4'");
        target.fl_gray_5 = (android.widget.FrameLayout) finder.castView((android.view.View) finder.findRequiredView(source, R.id.fl_gray_5, "field 'fl_gray_5'"), R.id.fl_gray_5, "field 'fl_gray_5'");
        // view_usercenter_line1 through view_usercenter_line17 are plain Views with presence
        // checks only. Each field name matches its id, line1 to line17.
        target.view_usercenter_line1 = (android.view.View) finder.findRequiredView(source, R.id.view_usercenter_line1, "field 'view_usercenter_line1'");
        target.view_usercenter_line2 = (android.view.View) finder.findRequiredView(source, R.id.view_usercenter_line2, "field 'view_usercenter_line2'");
        target.view_usercenter_line3 = (android.view.View) finder.findRequiredView(source, R.id.view_usercenter_line3, "field 'view_usercenter_line3'");
        target.view_usercenter_line4 = (android.view.View) finder.findRequiredView(source, R.id.view_usercenter_line4, "field 'view_usercenter_line4'");
        target.view_usercenter_line5 = (android.view.View) finder.findRequiredView(source, R.id.view_usercenter_line5, "field 'view_usercenter_line5'");
        target.view_usercenter_line6 = (android.view.View) finder.findRequiredView(source, R.id.view_usercenter_line6, "field 'view_usercenter_line6'");
        target.view_usercenter_line7 = (android.view.View) finder.findRequiredView(source, R.id.view_usercenter_line7, "field 'view_usercenter_line7'");
        target.view_usercenter_line8 = (android.view.View) finder.findRequiredView(source, R.id.view_usercenter_line8, "field 'view_usercenter_line8'");
        target.view_usercenter_line9 = (android.view.View) finder.findRequiredView(source, R.id.view_usercenter_line9, "field 'view_usercenter_line9'");
        target.view_usercenter_line10 = (android.view.View) finder.findRequiredView(source, R.id.view_usercenter_line10, "field 'view_usercenter_line10'");
        target.view_usercenter_line11 = (android.view.View) finder.findRequiredView(source, R.id.view_usercenter_line11, "field 'view_usercenter_line11'");
        target.view_usercenter_line12 = (android.view.View) finder.findRequiredView(source, R.id.view_usercenter_line12, "field 'view_usercenter_line12'");
        target.view_usercenter_line13 = (android.view.View) finder.findRequiredView(source, R.id.view_usercenter_line13, "field 'view_usercenter_line13'");
        target.view_usercenter_line14 = (android.view.View) finder.findRequiredView(source, R.id.view_usercenter_line14, "field 'view_usercenter_line14'");
        target.view_usercenter_line15 = (android.view.View) finder.findRequiredView(source, R.id.view_usercenter_line15, "field 'view_usercenter_line15'");
        target.view_usercenter_line16 = (android.view.View) finder.findRequiredView(source, R.id.view_usercenter_line16, "field 'view_usercenter_line16'");
        // This is the last binding. Once inject returns without throwing, every one of the 83
        // fields refers to a view found in source.
        target.view_usercenter_line17 = (android.view.View) finder.findRequiredView(source, R.id.view_usercenter_line17, "field 'view_usercenter_line17'");
    }

    /**
     * Undoes inject by nulling each field, so the fragment no longer holds references to the old
     * views. Afterwards any read of these fields gives null, including ll_my_usercenter_header
     * used by UserCenterFragment$11.
     */
    @Override
    public void reset(T target) {
        // The order mirrors inject line for line. A field added to inject but left out here keeps
        // pointing at its view after reset.
        target.ll_usercenter = null;
        target.ll_title_bar = null;
        target.view_title_bar_line = null;
        target.iv_title_bar_back = null;
        target.ll_my_usercenter_header = null;
        target.my_avatar = null;
        target.ll_loginuser = null;
        target.edit_username_iv = null;
        target.edit_introduce_iv = null;
        target.my_introduce_ll = null;
        target.my_username = null;
        target.my_introduce = null;
        // tvCheckin and tvHasCheckin are cleared by field name, independent of the ids used during
        // lookup.
        target.tvCheckin = null;
        target.tvHasCheckin = null;
        target.ivUserKarmarKing = null;
        target.ivUserKing = null;
        target.my_shengwang_title = null;
        target.my_shengwang = null;
        target.my_huobi_title = null;
        target.my_huobi = null;
        target.tvExchangeTitle = null;
        target.tvExchange = null;
        target.my_publish_count = null;
        target.my_draft_count = null;
        target.my_comment_count = null;
        target.tvFriendCount = null;
        target.my_group_count = null;
        target.my_share_count = null;
        target.my_favorite_count = null;
        target.my_shengwang_frame = null;
        target.my_huobi_frame = null;
        target.myExchangeFrame = null;
        target.my_username_ll = null;
        target.publish_frame = null;
        target.upvoteFrame = null;
        target.tvUpvoteCount = null;
        target.downvoteFrame = null;
        target.tvDownvoteCount = null;
        target.draft_frame = null;
        target.comment_frame = null;
        target.rlFriendFrame = null;
        target.group_frame = null;
        target.share_frame = null;
        target.favorite_frame = null;
        target.score_frame = null;
        target.account_frame = null;
        // Clearing the toggle fields only drops the references; the listeners UserCenterFragment$1
        // and $2 hold the fragment, not the ToggleButtons.
        target.tb_night_mode = null;
        target.mTbSaveTrans = null;
        target.my_publish = null;
        target.my_draft = null;
        target.my_comment = null;
        target.my_upvote = null;
        target.my_downvote = null;
        target.my_friends = null;
        target.my_group = null;
        target.my_favorite = null;
        target.my_share = null;
        target.my_score = null;
        target.account = null;
        target.tv_save_trans_model = null;
        target.tv_change_mode = null;
        target.fl_gray_1 = null;
        target.fl_gray_2 = null;
        target.fl_gray_3 = null;
        target.fl_gray_4 = null;
        target.fl_gray_5 = null;
        // All 17 line views are nulled just as they were bound, with no type-specific handling.
        target.view_usercenter_line1 = null;
        target.view_usercenter_line2 = null;
        target.view_usercenter_line3 = null;
        target.view_usercenter_line4 = null;
        target.view_usercenter_line5 = null;
        target.view_usercenter_line6 = null;
        target.view_usercenter_line7 = null;
        target.view_usercenter_line8 = null;
        target.view_usercenter_line9 = null;
        target.view_usercenter_line10 = null;
        target.view_usercenter_line11 = null;
        target.view_usercenter_line12 = null;
        target.view_usercenter_line13 = null;
        target.view_usercenter_line14 = null;
        target.view_usercenter_line15 = null;
        target.view_usercenter_line16 = null;
        // This is the last field cleared. After this the fragment needs a new inject call before
        // its view fields can be used again.
        target.view_usercenter_line17 = null;
    }
}
