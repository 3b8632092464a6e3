/*
 * People jobs: friends (applications, list, options, recommendations), another user's profile, the
 * own-profile tab (counters, name and intro, switches) and the daily check-in.
 */
package com.pririlor.huochai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pririlor.huochai.api.ApiHttpClient;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.SimpleBackPage;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.ui.MainActivity;
import com.pririlor.huochai.ui.SimpleFragmentActivity;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.widget.MyFragmentTabHost;
import com.pririlor.huochai.refreshlist.PullToRefreshListView;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * List pages, dialogs and profile screens are driven against the server, and each result is
 * checked both on screen and in the server's reply.
 */
public class PeopleTest extends AppTestBase {

    /**
     * Builds an intent for a SimpleBackPage from the page's value; args may be null when the page
     * takes none.
     */
    private Intent page(Class<?> host, SimpleBackPage page, Bundle args) {
        return new Intent(RuntimeEnvironment.getApplication(), host).putExtra("BUNDLE_KEY_PAGE", page.getValue())
                .putExtra("BUNDLE_KEY_ARGS", args);
    }

    /** The list of a list page once it holds n rows (headers not counted). */
    private ListView rows(Activity activity, int n) throws Exception {
        // Waits until the data count equals n, so n = 0 waits for the list to empty, as after an
        // unfollow.
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null && data(list).getDataCount() == n
                );
        return list;
    }

    /**
     * ListView wraps its adapter in a HeaderViewListAdapter when headers or footers exist, so this
     * unwraps it; the cast fails if the inner adapter is not a ListBaseAdapter.
     */
    private ListBaseAdapter<?> data(ListView list) {
        Object a = list.getAdapter();
        return (ListBaseAdapter<?>) (a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a);
    }

    /**
     * Skips the header rows and asks the adapter for a fresh view (no convertView), so clicks
     * reach the adapter's listeners on a view that is not on screen.
     */
    private View row(ListView list, int i) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
    }

    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /**
     * Looks the id up from the window's decor view, so any view of the activity can be read.
     */
    private String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    @Test
    public void friendApplicationAcceptedHiddenUnfriendedAndAddedAgain() throws Exception {
        int alice = signUpAndLogIn("13800000011", "alice", "pw1");
        int bob = signUpAndLogIn("13800000012", "bob", "pw2");
        // Bob applies to alice with a reason; logging in again as alice makes her the one who sees
        // the application.
        call(h -> HuochaiApi.followUser(alice, "hi alice", h));
        call(h -> HuochaiApi.login("13800000011", "pw1", h));

        Activity apply = start(SimpleFragmentActivity.class, page(SimpleFragmentActivity.class, SimpleBackPage.FRIENDS_APPLY, null));
        View row = row(rows(apply, 1), 0);
        assertEquals("bob", text(row, R.id.tv_name));
        assertEquals("hi alice", text(row, R.id.tv_user_comment));
        // Accepting is confirmed on the server by bob appearing in alice's friend list.
        row.findViewById(R.id.tv_friend_accept).performClick();
        waitFor(() -> call(h -> HuochaiApi.getUserFriends(alice, 1, 20, h)).contains("\"bob\""));

        UIHelper.openFriends(apply, alice);
        Activity friends = follow(apply);
        row = row(rows(friends, 1), 0);
        assertEquals("bob", text(row, R.id.tv_name));
        row.findViewById(R.id.iv_friend_status).performClick();
        Dialog options = ShadowDialog.getLatestDialog();
        // The options dialog's first action is the one that hides bob's timeline; the server's
        // shield_timeline flag shows it took effect.
        assertEquals("不看他的动态", text(options.findViewById(android.R.id.content), R.id.tv_friend_setdisplay));
        options.findViewById(R.id.tv_friend_setdisplay).performClick();
        waitFor(() -> call(h -> HuochaiApi.getUserProfile(bob, h)).contains("\"shield_timeline\":true"));
        row.findViewById(R.id.iv_friend_status).performClick();
        Dialog report = ShadowDialog.getLatestDialog();
        // Reporting only has to close the dialog.
        report.findViewById(R.id.tv_friend_report).performClick();
        waitFor(() -> !report.isShowing());
        row.findViewById(R.id.iv_friend_status).performClick();
        // Unfollowing empties the list on screen and on the server.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_friend_unfollow).performClick();
        rows(friends, 0);
        waitFor(() -> call(h -> HuochaiApi.getUserFriends(alice, 1, 20, h)).contains("\"users\":[]"));

        UIHelper.openRecommendUsers(friends);
        Activity recommend = follow(friends);
        row = row(rows(recommend, 1), 0);
        // Adding bob again from the recommendations sends a new application, with "again" as the
        // reason.
        row.findViewById(R.id.tv_dynamic_add_friend).performClick();
        Dialog reason = ShadowDialog.getLatestDialog();
        ((TextView) reason.findViewById(R.id.username_edit)).setText("again");
        reason.findViewById(R.id.positive_bt).performClick();
        waitFor(() -> call(h -> HuochaiApi.getUserProfile(bob, h)).contains("\"friend_status\":0"));

        // Bob's application list is loaded while alice's application still exists, and only then
        // is it rejected elsewhere, so the row on screen is out of date.
        call(h -> HuochaiApi.login("13800000012", "pw2", h));  // bob, who has alice's application
        Activity bobs = start(SimpleFragmentActivity.class, page(SimpleFragmentActivity.class, SimpleBackPage.FRIENDS_APPLY, null));
        ListView applications = rows(bobs, 1);
        call(h -> HuochaiApi.rejectUser(alice, h));  // rejected on another device
        // The friend count is recorded before the refused accept, so the check below can show it
        // did not change.
        int friendNum = AppContext.getInstance().loadUser().getFriend_num();
        // With one thread, the call below is queued behind the accept request, so by the time it
        // returns the refusal has been handled.
        ApiHttpClient.getHttpClient().setThreadPool(Executors.newFixedThreadPool(1));  // replies in the order sent
        row(applications, 0).findViewById(R.id.tv_friend_accept).performClick();  // refused: 没有该好友申请
        assertTrue(call(h -> HuochaiApi.getUserFriends(bob, 1, 20, h)).contains("\"users\":[]"));
        // After the refusal the row stays and the cached friend count is unchanged.
        assertEquals(1, data(applications).getDataCount());
        assertEquals(friendNum, AppContext.getInstance().loadUser().getFriend_num());
    }

    @Test
    public void otherUsersProfileShowsServerCountersAndFriendButtons() throws Exception {
        int alice = signUpAndLogIn("13800000021", "alice", "pw1");
        int bob = signUpAndLogIn("13800000022", "bob", "pw2");
        call(h -> HuochaiApi.setUserInfo(null, "bob's intro", h));
        call(h -> HuochaiApi.createGroup("Bob's group", "about", 0, "", "why", h));
        call(h -> HuochaiApi.login("13800000021", "pw1", h));
        Activity from = start(SimpleFragmentActivity.class, page(SimpleFragmentActivity.class, SimpleBackPage.FRIENDS_APPLY, null));

        // Uid 0 only triggers the robot toast and opens no page, so the next follow gets bob's
        // page.
        UIHelper.openUserProfile(from, 0, "火柴人");
        assertEquals("提醒你，该用户为机器人", lastToast());
        UIHelper.openUserProfile(from, bob, "bob");
        Activity profile = follow(from);
        waitFor(() -> "bob".equals(text(profile, R.id.tv_usercenter_user_name)));
        // The second page of bob stays open and is used after the two become friends.
        UIHelper.openUserProfile(from, bob, "bob");  // a second page of bob, left open
        Activity stale = follow(from);
        waitFor(() -> stale.findViewById(R.id.tv_usercenter_add_friend).isShown());
        assertEquals("bob's intro", text(profile, R.id.tv_usercenter_user_des));
        // Creating the group gave bob one post and one group, and nobody has commented.
        assertEquals("1", text(profile, R.id.tv_publish_count));
        assertEquals("1", text(profile, R.id.tv_group_count));
        assertEquals("0", text(profile, R.id.tv_comment_count));
        assertTrue(profile.findViewById(R.id.tv_usercenter_add_friend).isShown());
        assertTrue(!profile.findViewById(R.id.tv_usercenter_agree_friend).isShown());
        click(profile, R.id.tv_usercenter_add_friend);
        Dialog reason = ShadowDialog.getLatestDialog();
        ((TextView) reason.findViewById(R.id.username_edit)).setText("hello bob");
        reason.findViewById(R.id.positive_bt).performClick();
        waitFor(() -> call(h -> HuochaiApi.getUserProfile(bob, h)).contains("\"friend_status\":0"));

        // Logged in as bob, alice's profile shows the agree button for her application; agreeing
        // turns it into the unfollow button and the server reports friend_status 1.
        call(h -> HuochaiApi.login("13800000022", "pw2", h));
        UIHelper.openUserProfile(from, alice, "alice");
        Activity back = follow(from);
        waitFor(() -> "alice".equals(text(back, R.id.tv_usercenter_user_name))
                && back.findViewById(R.id.tv_usercenter_agree_friend).isShown());
        click(back, R.id.tv_usercenter_agree_friend);
        waitFor(() -> back.findViewById(R.id.tv_usercenter_unfollow_friend).isShown());
        assertTrue(call(h -> HuochaiApi.getUserProfile(alice, h)).contains("\"friend_status\":1"));

        call(h -> HuochaiApi.login("13800000021", "pw1", h));  // alice, on the page opened before they became friends
        // The stale page still offers "add friend"; the server refuses, and the wait ends when the
        // progress dialog closes.
        click(stale, R.id.tv_usercenter_add_friend);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_bt).performClick();
        Dialog progress = ShadowDialog.getLatestDialog();  // 正在提交
        waitFor(() -> !progress.isShowing());  // refused: 你们已经是好友了
    }

    /** The tab first binds the cached user; the check-in saves the user the server sent. */
    private static boolean profileLoaded(MainActivity main) throws Exception {
        // Reads the private user field of UserCenterFragment by reflection; a non-null group list
        // marks the user the server sent, and false is returned while no such fragment exists.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof com.pririlor.huochai.fragment.UserCenterFragment) {
                java.lang.reflect.Field user = f.getClass().getDeclaredField("user");
                user.setAccessible(true);
                return ((com.pririlor.huochai.bean.User) user.get(f)).getGroup_list() != null;
            }
        }
        return false;
    }

    /**
     * Tab 4 is the user's own profile.
     */
    private MainActivity ownTab() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        ((MyFragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(4);
        idle(100);
        return main;
    }

    @Test
    public void ownProfileTabShowsCountersEditsNameAndIntroAndStoresSwitches() throws Exception {
        // Dora is created first so her name is already taken when carol tries it.
        signUpAndLogIn("13800000032", "dora", "pw4");
        int me = signUpAndLogIn("13800000031", "carol", "pw3");
        call(h -> HuochaiApi.createGroup("Carol's group", "about", 0, "", "why", h));
        MainActivity main = ownTab();
        // Waits for the counter filled from the server; the post comes from creating the group.
        waitFor(() -> "1".equals(text(main, R.id.my_publish_count)));
        assertEquals("carol", text(main, R.id.my_username));
        assertEquals("1", text(main, R.id.my_group_count));
        // The share and reputation entries open web pages.
        click(main, R.id.share_frame);
        assertLoadsAsUser(main, "/u/" + me + "/share/");
        click(main, R.id.my_shengwang_frame);
        assertLoadsAsUser(main, "/u/top/karma/");

        // The name dialog refuses, in turn, an empty name, the current name, a name of more than
        // 12 characters ("carolinecarol" has 13) and a taken name, and only on success is the
        // label changed.
        click(main, R.id.my_username_ll);
        Dialog name = ShadowDialog.getLatestDialog();
        ((TextView) name.findViewById(R.id.username_edit)).setText("");
        name.findViewById(R.id.positive_bt).performClick();
        assertEquals("昵称不能为空", lastToast());
        ((TextView) name.findViewById(R.id.username_edit)).setText("carol");
        name.findViewById(R.id.positive_bt).performClick();
        assertEquals("新名字和原来一样", lastToast());
        ((TextView) name.findViewById(R.id.username_edit)).setText("carolinecarol");
        name.findViewById(R.id.positive_bt).performClick();
        assertEquals("用户名不能超过12个字", lastToast());
        ((TextView) name.findViewById(R.id.username_edit)).setText("dora");
        name.findViewById(R.id.positive_bt).performClick();
        waitFor(() -> "用户名已被使用".equals(lastToast()));
        assertEquals("carol", text(main, R.id.my_username));
        ((TextView) name.findViewById(R.id.username_edit)).setText("caroline");
        name.findViewById(R.id.positive_bt).performClick();
        waitFor(() -> "修改用户名称成功".equals(lastToast()));
        assertEquals("caroline", text(main, R.id.my_username));
        click(main, R.id.my_introduce_ll);
        Dialog intro = ShadowDialog.getLatestDialog();
        ((TextView) intro.findViewById(R.id.username_edit)).setText("hello there");
        intro.findViewById(R.id.positive_bt).performClick();
        waitFor(() -> "修改用户简介成功".equals(lastToast()));
        assertEquals("hello there", text(main, R.id.my_introduce));
        // The cached user and the server profile both hold the new name and intro.
        assertEquals("caroline", AppContext.getInstance().loadUser().getUsername());
        assertEquals("hello there", AppContext.getInstance().loadUser().getIntroduction());
        String profile = call(h -> HuochaiApi.getUserProfile(me, h));
        assertTrue(profile.contains("\"username\":\"caroline\"") && profile.contains("\"introduction\":\"hello there\""));

        // Save-traffic mode starts on; both switches flip stored settings, which the new tab below
        // reads back.
        assertTrue(AppContext.isSaveTransMode());
        click(main, R.id.tb_save_trans);
        assertTrue(!AppContext.isSaveTransMode());
        click(main, R.id.tb_night_mode);
        assertTrue(AppContext.isNightMode());
        MainActivity again = ownTab();
        waitFor(() -> "caroline".equals(text(again, R.id.my_username)));
        assertEquals("hello there", text(again, R.id.my_introduce));
        // The intro dialog is prefilled with the current intro, so confirming it unchanged gives
        // the "和原来一样" toast.
        click(again, R.id.my_introduce_ll);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_bt).performClick();
        assertEquals("和原来一样", lastToast());
        click(again, R.id.tb_save_trans);
        assertTrue(AppContext.isSaveTransMode());
        click(again, R.id.tb_night_mode);
        assertTrue(!AppContext.isNightMode());
    }

    @Test
    public void dailyCheckInIsStoredOnTheServerAndShown() throws Exception {
        int me = signUpAndLogIn("13800000041", "dave", "pw4");
        call(h -> HuochaiApi.createGroup("Dave's group", "about", 0, "", "why", h));
        MainActivity main = ownTab();
        // Waits until the tab has bound the user sent by the server, not just the cached one.
        waitFor(() -> main.findViewById(R.id.tv_checkin).isShown() && profileLoaded(main)); // cached: one group
        // The server's calls wait in line; only the check-in is let through, so the next page
        // checks in while it still shows the cached profile.
        LinkedBlockingDeque<Runnable> waiting = new LinkedBlockingDeque<>();
        // The first task blocks on hold and takes the pool's only thread, so every later request
        // waits in the queue.
        CountDownLatch hold = new CountDownLatch(1);
        ThreadPoolExecutor calls = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, waiting);
        calls.execute(() -> { try { hold.await(); } catch (InterruptedException e) { } });
        ApiHttpClient.getHttpClient().setThreadPool(calls);
        // This tab's profile loads are queued behind the blocked task.
        MainActivity other = ownTab();
        assertEquals("dave", AppContext.getInstance().loadUser().getUsername()); // the cached user the tab binds
        click(other, R.id.tv_checkin);
        // The check-in request is the last one queued, so pollLast takes it and runs it on its own
        // thread, past the blocked worker.
        new Thread(waiting.pollLast()).start();
        waitFor(() -> "签到成功".equals(lastToast()));
        // The cached user now comes from the check-in reply: one day in a row and one group.
        User cached = AppContext.getInstance().loadUser();
        assertTrue(cached.isHas_checkin_today());
        assertEquals(1, cached.getLast_checkin_duration());
        assertEquals(1, cached.getGroup_num());
        // Releasing the worker lets the queued profile loads run, after which the page shows the
        // check-in state.
        hold.countDown();
        waitFor(() -> other.findViewById(R.id.tv_has_checkin).isShown());
        assertEquals("已连续签到1天", text(other, R.id.tv_has_checkin));
        assertTrue(!other.findViewById(R.id.tv_checkin).isShown());
        assertTrue(call(h -> HuochaiApi.getUserProfile(me, h)).contains("\"has_checkin_today\":true"));
        click(other, R.id.tv_has_checkin);
        assertLoadsAsUser(other, "/u/checkin_log/");
        // The first tab still shows the check-in button, and the server refuses a second check-in
        // on the same day.
        click(main, R.id.tv_checkin); // a page that still offers the check-in
        waitFor(() -> "今天已经签到过了".equals(lastToast()));
    }
}
