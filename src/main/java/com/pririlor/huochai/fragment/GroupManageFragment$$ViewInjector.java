/*
 * Binds the views of a group-management screen to fields of a GroupManageFragment, and clears
 * those fields again. inject looks up each layout id in source through the ButterKnife Finder.
 * Every id must be present. It casts the found view to the type of the matching field and stores
 * it on target. reset nulls the same fields, so the two methods work as a pair: inject once the
 * layout exists, and reset when the views are released. The fields filled here are the ones
 * GroupManageFragment$14 later writes text into: groupTitle, groupDetailDescription and
 * tvGroupMemberNickname.
 */
package com.pririlor.huochai.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pririlor.huochai.R;
import com.pririlor.huochai.widget.RoundView;
import com.pririlor.huochai.widget.togglebutton.ToggleButton;

/**
 * The type parameter lets one injector serve GroupManageFragment or any subclass. The fields are
 * assigned directly from this class, so in the fragment they must not be private.
 */
public class GroupManageFragment$$ViewInjector<T extends GroupManageFragment>
    implements ButterKnife.Injector<T> {
  /**
   * Each id takes two calls. findRequiredView fails with the quoted field description when the id
   * is missing from source, so the error names the field. castView then converts the view to the
   * field's declared type. The local view is reused for every lookup.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.group_magage_icon_rv, "field 'groupManageIcon'");
    target.groupManageIcon = finder.castView(view, R.id.group_magage_icon_rv, "field 'groupManageIcon'");
    view = finder.findRequiredView(source, R.id.group_title, "field 'groupTitle'");
    target.groupTitle = finder.castView(view, R.id.group_title, "field 'groupTitle'");
    view = finder.findRequiredView(source, R.id.wechat_subscribe_count_tv, "field 'webChatSubscribeCount'");
    target.webChatSubscribeCount = finder.castView(view, R.id.wechat_subscribe_count_tv, "field 'webChatSubscribeCount'");
    view = finder.findRequiredView(source, R.id.group_user_count, "field 'groupUserCount'");
    target.groupUserCount = finder.castView(view, R.id.group_user_count, "field 'groupUserCount'");
    view = finder.findRequiredView(source, R.id.group_detail_des, "field 'groupDetailDescription'");
    target.groupDetailDescription = finder.castView(view, R.id.group_detail_des, "field 'groupDetailDescription'");
    // castView converts to whatever type the field declares. If a view's type changes in the
    // layout without the field changing too, inject fails here, at bind time, and not later during
    // use.
    view = finder.findRequiredView(source, R.id.wechat_number_frame, "field 'groupWechatRL'");
    target.groupWechatRL = finder.castView(view, R.id.wechat_number_frame, "field 'groupWechatRL'");
    view = finder.findRequiredView(source, R.id.group_account_manage_frame, "field 'groupAccountRL'");
    target.groupAccountRL = finder.castView(view, R.id.group_account_manage_frame, "field 'groupAccountRL'");
    view = finder.findRequiredView(source, R.id.ll_group_title, "field 'llGroupTitle'");
    target.llGroupTitle = finder.castView(view, R.id.ll_group_title, "field 'llGroupTitle'");
    view = finder.findRequiredView(source, R.id.ll_group_detail_des, "field 'llGroupDetailDes'");
    target.llGroupDetailDes = finder.castView(view, R.id.ll_group_detail_des, "field 'llGroupDetailDes'");
    view = finder.findRequiredView(source, R.id.ll_group_member_nickname, "field 'llGroupMemberNickname'");
    target.llGroupMemberNickname = finder.castView(view, R.id.ll_group_member_nickname, "field 'llGroupMemberNickname'");
    view = finder.findRequiredView(source, R.id.group_set_deputy, "field 'llGroupSetDeputy'");
    target.llGroupSetDeputy = finder.castView(view, R.id.group_set_deputy, "field 'llGroupSetDeputy'");
    view = finder.findRequiredView(source, R.id.tv_group_delete_action, "field 'tvGroupDeleteAction'");
    target.tvGroupDeleteAction = finder.castView(view, R.id.tv_group_delete_action, "field 'tvGroupDeleteAction'");
    view = finder.findRequiredView(source, R.id.tv_group_quit_tutor, "field 'tvQuitTutorAction'");
    target.tvQuitTutorAction = finder.castView(view, R.id.tv_group_quit_tutor, "field 'tvQuitTutorAction'");
    view = finder.findRequiredView(source, R.id.tv_group_quit_action, "field 'tvGroupQuitAction'");
    target.tvGroupQuitAction = finder.castView(view, R.id.tv_group_quit_action, "field 'tvGroupQuitAction'");
    view = finder.findRequiredView(source, R.id.tv_group_member_nickname, "field 'tvGroupMemberNickname'");
    target.tvGroupMemberNickname = finder.castView(view, R.id.tv_group_member_nickname, "field 'tvGroupMemberNickname'");
    view = finder.findRequiredView(source, R.id.tv_subadmin_count, "field 'tvGroupSubAdminCount'");
    target.tvGroupSubAdminCount = finder.castView(view, R.id.tv_subadmin_count, "field 'tvGroupSubAdminCount'");
    // These four tb ids follow the same required lookup as the rest. A layout without any one of
    // them stops inject before the fields after it are assigned.
    view = finder.findRequiredView(source, R.id.tb_tutor_can_delete, "field 'tbTutorCanDelete'");
    target.tbTutorCanDelete = finder.castView(view, R.id.tb_tutor_can_delete, "field 'tbTutorCanDelete'");
    view = finder.findRequiredView(source, R.id.tb_group_leaders_publish, "field 'tbGroupLeadersPublish'");
    target.tbGroupLeadersPublish = finder.castView(view, R.id.tb_group_leaders_publish, "field 'tbGroupLeadersPublish'");
    view = finder.findRequiredView(source, R.id.tb_is_private, "field 'tbIsPrivate'");
    target.tbIsPrivate = finder.castView(view, R.id.tb_is_private, "field 'tbIsPrivate'");
    view = finder.findRequiredView(source, R.id.tb_receive_post_msg, "field 'tbReceivePostMsg'");
    target.tbReceivePostMsg = finder.castView(view, R.id.tb_receive_post_msg, "field 'tbReceivePostMsg'");
    view = finder.findRequiredView(source, R.id.ll_group_leader_frame, "field 'llGroupLeaderFrame'");
    target.llGroupLeaderFrame = finder.castView(view, R.id.ll_group_leader_frame, "field 'llGroupLeaderFrame'");
  }

  /**
   * Nulls every field that inject set, in the same order, so the fragment holds no references to
   * views that are being released. Any code that touches these fields after reset, such as a late
   * handler message that sets text, finds null.
   */
  @Override public void reset(T target) {
    target.groupManageIcon = null;
    target.groupTitle = null;
    target.webChatSubscribeCount = null;
    target.groupUserCount = null;
    target.groupDetailDescription = null;
    target.groupWechatRL = null;
    target.groupAccountRL = null;
    target.llGroupTitle = null;
    target.llGroupDetailDes = null;
    target.llGroupMemberNickname = null;
    target.llGroupSetDeputy = null;
    target.tvGroupDeleteAction = null;
    target.tvQuitTutorAction = null;
    target.tvGroupQuitAction = null;
    target.tvGroupMemberNickname = null;
    target.tvGroupSubAdminCount = null;
    target.tbTutorCanDelete = null;
    target.tbGroupLeadersPublish = null;
    target.tbIsPrivate = null;
    target.tbReceivePostMsg = null;
    target.llGroupLeaderFrame = null;
  }
}
