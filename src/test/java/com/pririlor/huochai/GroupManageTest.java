/*
 * Managing a group from its page: settings edited through the single-line editor, toggles, delete
 * and quit with the server's refusals; partners appointed and removed; friends invited.
 */
package com.pririlor.huochai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.TextView;

import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.util.UIHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Steps run as the group's owner unless another user is logged in. Results of activities started
 * for a result are handed back by hand through Robolectric shadows.
 */
public class GroupManageTest extends GroupTestBase {

    /** The owner's group page, then its manage page through the title bar's manage button. */
    Activity openManage(int id, String title) throws Exception {
        // Opens the page from a plain activity and waits until the title view holds the title,
        // that is, until the group detail has loaded, before clicking manage; the manage page is
        // returned once it shows the title too.
        Activity page = open(a -> UIHelper.openGroup(a, id));
        TextView shown = (TextView) page.findViewById(R.id.group_detail_title_tv);
        waitFor(() -> title.equals(shown.getText().toString()));
        click(page, R.id.iv_title_bar_manage);
        Activity manage = follow(page);
        waitForText(manage, title);
        return manage;
    }

    /** Edits one field in the single-line editor the row opens and hands its result back. */
    void edit(Activity manage, int row, String text) throws Exception {
        // The row starts the editor for a result, and its confirm action must finish it.
        // Robolectric does not deliver results on its own, so the editor's code and intent are
        // handed to the manage page along with the intent it started, and that is what sets off
        // the save.
        click(manage, row);
        Activity editor = follow(manage);
        type(editor, R.id.et_single_edit, text);
        click(editor, R.id.tv_right_action);
        assertTrue(editor.isFinishing());
        shadowOf(manage).receiveResult(shadowOf(manage).getNextStartedActivityForResult().intent,
                shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
    }

    @Test
    public void manageEditsSettingsAndRefusesDeleteAndQuit() throws Exception {
        signUpAndLogIn("13800000001", "owner", "secret1");
        int id = makeGroup("Cats", 0);
        Activity manage = openManage(id, "Cats");
        edit(manage, R.id.ll_group_title, "Felines");
        waitFor(() -> "设置组名成功".equals(lastToast()));
        assertEquals("Felines", ((TextView) manage.findViewById(R.id.group_title)).getText().toString());
        edit(manage, R.id.ll_group_detail_des, "purr");
        waitFor(() -> "设置小组介绍成功".equals(lastToast()));
        edit(manage, R.id.ll_group_member_nickname, "chief cat");
        waitFor(() -> "设置成员别名成功".equals(lastToast()));
        click(manage, R.id.tb_is_private);
        // The snapshot is taken before the privacy change lands; its three text fields were
        // already confirmed by their toasts, while is_private is polled from fresh details.
        JSONObject group = detail(id).getJSONObject("group");
        waitFor(() -> detail(id).getJSONObject("group").getBoolean("is_private"));
        assertEquals("Felines", group.getString("title"));
        assertEquals("purr", group.getString("about"));
        assertEquals("chief cat", group.getString("user_title"));
        click(manage, R.id.group_account_manage_frame);
        // The member account entry must load the group's user list page as the logged-in user.
        assertLoadsAsUser(manage, "/g/" + id + "/u/");

        // Quitting asks for confirmation, and the creator is then refused.
        click(manage, R.id.tv_group_quit_action);
        confirm(null);
        waitFor(() -> "创建者不能退出小组".equals(lastToast()));

        // The group is deleted through the API while the screen is still open, so the next toggle
        // draws the server's missing-group reply.
        call(h -> HuochaiApi.deleteGroup(id, h));
        click(manage, R.id.tb_receive_post_msg);
        waitFor(() -> "小组不存在".equals(lastToast()));
        // Once logged out, an edit's save fails with the generic failure toast, and its loading
        // dialog must still be closed.
        AppContext.getInstance().logout();
        edit(manage, R.id.ll_group_title, "Dogs");
        waitFor(() -> "操作失败".equals(lastToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());  // the loading dialog
    }

    @Test
    public void deleteOnlyWhenAlone() throws Exception {
        signUpAndLogIn("13800000001", "owner", "secret1");
        int id = makeGroup("Cats", 0);
        signUpAndLogIn("13800000002", "bob", "secret2");
        call(h -> HuochaiApi.followGroup(id, "", h));
        logIn("13800000001", "secret1");
        Activity manage = openManage(id, "Cats");
        click(manage, R.id.tv_group_delete_action);
        // With a member left, delete is refused at once, with no confirmation and no wait.
        assertEquals("小组中还有成员，必须删除所有成员后才能删除小组", lastToast());

        int lone = makeGroup("Lonely", 0);
        Activity other = openManage(lone, "Lonely");
        // The group count is read just before deleting, to check that it drops by one.
        int groups = AppContext.getInstance().getGroupNum();
        click(other, R.id.tv_group_delete_action);
        confirm(null);
        waitFor(() -> "小组已删除".equals(lastToast()));
        assertTrue(other.isFinishing());
        assertEquals(groups - 1, AppContext.getInstance().getGroupNum());
        JSONObject mine = new JSONObject(call(h -> HuochaiApi.getGroupsOfUser(AppContext.getInstance().getUserId(), h)));
        // Only Cats, which still has bob as a member, remains among the owner's groups.
        assertEquals(1, mine.getJSONArray("group_list").length());
        assertEquals("Cats", mine.getJSONArray("group_list").getJSONObject(0).getString("title"));
    }

    @Test
    public void appointAndRemoveAPartner() throws Exception {
        signUpAndLogIn("13800000001", "owner", "secret1");
        int id = makeGroup("Cats", 0);
        int bob = signUpAndLogIn("13800000002", "bob", "secret2");
        call(h -> HuochaiApi.followGroup(id, "", h));
        logIn("13800000001", "secret1");
        // Bob is both a member and a friend before the partner page is opened.
        befriend(bob, "13800000002", "secret2", "13800000001", "secret1");
        Activity manage = openManage(id, "Cats");
        click(manage, R.id.group_set_deputy);
        Activity partners = follow(manage);
        // Waits for the add button to exist in the loaded partner page.
        waitFor(() -> partners.findViewById(R.id.tv_add_tutor) != null);
        click(partners, R.id.tv_add_tutor);
        Activity select = follow(partners);
        clickRow(select, "bob");
        assertTrue(select.isFinishing());
        // The idle lets the picker finish before its result is handed to the partner page by hand,
        // which sends the appointment.
        idle(600);
        shadowOf(partners).receiveResult(shadowOf(partners).getNextStartedActivityForResult().intent,
                shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        waitFor(() -> "设置成功".equals(lastToast()));
        assertEquals(bob, detail(id).getJSONObject("group").getJSONArray("sub_admin").getJSONObject(0).getInt("id"));
        // The remove button in bob's row asks for confirmation; after that the sub_admin list must
        // be empty.
        row(partners, "bob").findViewById(R.id.tv_unset_tutor).performClick();
        confirm(null);
        waitFor(() -> "取消成功".equals(lastToast()));
        assertEquals(0, detail(id).getJSONObject("group").getJSONArray("sub_admin").length());
    }

    @Test
    public void inviteFriendsIntoAGroup() throws Exception {
        signUpAndLogIn("13800000001", "owner", "secret1");
        // A private group (1), so a join without an invitation becomes an application.
        int id = makeGroup("Secret", 1);
        int bob = signUpAndLogIn("13800000002", "bob", "secret2");
        int carol = signUpAndLogIn("13800000003", "carol", "secret3");
        logIn("13800000001", "secret1");
        befriend(bob, "13800000002", "secret2", "13800000001", "secret1");
        befriend(carol, "13800000003", "secret3", "13800000001", "secret1");
        Activity invite = open(a -> UIHelper.openInviteFriends(a, id));
        waitForText(invite, "carol");
        click(invite, R.id.tv_right_action);
        // Inviting with nobody selected is refused at once with a toast.
        assertEquals("没选中任何小组", lastToast());
        row(invite, "carol").findViewById(R.id.rl_invite_friend).performClick();
        click(invite, R.id.tv_right_action);
        waitFor(() -> "邀请成功".equals(lastToast()));
        logIn("13800000003", "secret3");
        // Invited carol joins directly, with join_status 0, the joined state.
        call(h -> HuochaiApi.followGroup(id, "", h));
        assertEquals(0, detail(id).getInt("join_status"));
        logIn("13800000002", "secret2");
        // Uninvited bob only gets an application, with join_status 1, pending.
        call(h -> HuochaiApi.followGroup(id, "", h));
        assertEquals(1, detail(id).getInt("join_status"));
    }
}
