/*
 * The main screen and its home-tab lists: tabs, publish button and double-back exit; own groups;
 * the home feed (refresh, next page); newest posts and rankings; the friends' activity feed.
 */
package com.pririlor.huochai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseRefreshListFragment;
import com.pririlor.huochai.fragment.DiscoveryPagerFragment;
import com.pririlor.huochai.fragment.NoticeFragment;
import com.pririlor.huochai.fragment.UserCenterFragment;
import com.pririlor.huochai.ui.MainActivity;
import com.pririlor.huochai.ui.PublishArticleActivity;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.widget.MyFragmentTabHost;

import java.security.Permission;

import org.junit.Test;

/**
 * Each test signs up or logs in users through the API, seeds groups and posts, then starts
 * MainActivity and checks what its tabs and lists show; the post ids and counts expected below
 * treat a group's creation as its first post, with ids counting up from 1 in publishing order.
 */
public class FeedTest extends AppTestBase {

    /** The texts of every view under v, joined by "|". */
    static String texts(View v) {
        // A TextView yields its text followed by "|", so a check such as contains("post 1|")
        // matches the title "post 1" but neither "post 10|" nor "post 1 text|".
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        // Adapter views are not walked: their children are only the rows currently laid out, so
        // their content is read through rows() instead.
        if (v instanceof ViewGroup && !(v instanceof AdapterView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        }
        return sb.toString();
    }

    /** What the rows of a list show, each row drawn by its adapter. */
    static String rows(AdapterView<?> list) {
        StringBuilder sb = new StringBuilder();
        // Each row is built anew by the adapter with no recycled view, so rows off screen count
        // too; on a ListView the adapter also covers its header and footer views, which the count
        // check in the feed test relies on.
        for (int i = 0; i < list.getAdapter().getCount(); i++) sb.append(texts(list.getAdapter().getView(i, null, list)));
        return sb.toString();
    }

    /**
     * The activity's first fragment is taken as the home tab. Its pager is moved to index without
     * animation so that page gets attached, and the child fragment whose "fragmentIndex" argument
     * equals index is returned. Null slots in the fragment list are skipped, and no match fails
     * the test.
     */
    static Fragment homePage(MainActivity main, int index) {
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        ((ViewPager) home.getView().findViewById(R.id.pager)).setCurrentItem(index, false);
        for (Fragment f : home.getChildFragmentManager().getFragments()) {
            if (f != null && f.getArguments().getInt("fragmentIndex") == index) return f;
        }
        throw new AssertionError("no page " + index);
    }

    static ListView list(Fragment f) {
        return (ListView) f.getView().findViewById(android.R.id.list);
    }

    static ListView list(Activity a) {
        return (ListView) a.findViewById(android.R.id.list);
    }

    /**
     * Creates a group as the logged-in user and publishes one post per title in argument order, so
     * the last title is the newest. The id is cut from the raw reply by the regex: a reply
     * {"group_id":7,...} gives 7.
     */
    int groupWithPosts(String group, String... titles) throws Exception {
        String reply = call(h -> HuochaiApi.createGroup(group, "about " + group, 0, "", "for " + group, h));
        int gid = Integer.parseInt(reply.replaceAll(".*\"group_id\":(\\d+).*", "$1"));
        for (String t : titles) call(h -> HuochaiApi.publishPost(gid, t, "<p>" + t + " text</p>", "", 0, null, 0, h));
        return gid;
    }

    @Test
    public void mainScreenTabsPublishAndDoubleBackExit() throws Exception {
        signUpAndLogIn("13800000001", "alice", "secret1");
        groupWithPosts("Cats");
        MainActivity main = start(MainActivity.class, new Intent());
        MyFragmentTabHost tabs = (MyFragmentTabHost) main.findViewById(android.R.id.tabhost);
        // Visiting the profile tab starts its profile request; the wait below passes once the
        // stored user counts one post, the group's creation.
        tabs.setCurrentTab(4);
        tabs.setCurrentTab(0); // the profile reply of 我的 lands after its view is gone
        waitFor(() -> AppContext.getInstance().loadUser().getPost_num() == 1);
        // Expected fragment class per tab index; only 1, 3 and 4 are checked, so the null entries
        // are never read.
        Class<?>[] pages = {null, DiscoveryPagerFragment.class, null, NoticeFragment.class, UserCenterFragment.class};
        for (int i : new int[]{1, 3, 4}) {
            tabs.getTabWidget().getChildAt(i).performClick();
            // The short idle lets the tab change settle before the current tab and its tagged
            // fragment are read.
            idle(100);
            assertEquals(i, tabs.getCurrentTab());
            assertTrue(pages[i].isInstance(main.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag())));
        }
        click(main, R.id.publish_iv);
        Activity publish = follow(main);
        assertTrue(publish instanceof PublishArticleActivity);

        // The first back press only shows the finish toast and leaves the activity running; the
        // second press below ends the app.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(main.getString(R.string.finish_toast), lastToast());
        assertFalse(main.isFinishing());
        // A one-element array lets the anonymous manager record the exit status; it stays -1 if
        // exit is never requested.
        int[] exit = {-1};
        SecurityManager before = System.getSecurityManager();
        // checkPermission allows everything, including restoring the old manager; checkExit
        // records the status and throws, which keeps System.exit from ending the JVM that runs the
        // tests.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit " + status);
            }
        });
        try {
            main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        } finally {
            // Restored in finally so later tests run without the recording manager, even if
            // onKeyDown throws.
            System.setSecurityManager(before);
        }
        assertEquals(0, exit[0]); // the process exits (AppManager.exitApp)
        assertTrue(main.isFinishing() && publish.isFinishing()); // after finishing every open screen
    }

    @Test
    public void homeTabShowsOwnGroups() throws Exception {
        signUpAndLogIn("13800000002", "bob", "secret2");
        groupWithPosts("Dogs");
        signUpAndLogIn("13800000001", "alice", "secret1");
        groupWithPosts("Cats");
        MainActivity main = start(MainActivity.class, new Intent());
        Fragment groups = homePage(main, 0);
        // The joined grid lists the user's own groups and the "more" grid lists others, so bob's
        // Dogs must appear only in the second.
        AdapterView<?> joined = (AdapterView<?>) groups.getView().findViewById(R.id.gv_join_index_group);
        waitFor(() -> joined.getAdapter() != null);
        assertTrue(rows(joined), rows(joined).contains("Cats"));
        assertFalse(rows(joined).contains("Dogs"));
        assertTrue(rows((AdapterView<?>) groups.getView().findViewById(R.id.gv_more_index_group)).contains("Dogs"));

        ListView feed = list(homePage(main, 1)); // the feed recommends Dogs; its row joins it
        idle(1000);
        waitFor(() -> rows(feed).contains("Dogs"));
        // Rows are built fresh from the adapter, not taken from the screen; clicking the recommend
        // layout of such a row still runs its listener.
        for (int i = 0; i < feed.getAdapter().getCount(); i++) {
            View row = feed.getAdapter().getView(i, null, feed);
            if (texts(row).contains("Dogs")) row.findViewById(R.id.rl_item_recommend_layout).performClick();
        }
        waitFor(() -> "加入小组成功".equals(lastToast()));
        // The server's group list for the user is checked as well as the toast.
        assertTrue(call(h -> HuochaiApi.getGroupsOfUser(AppContext.getInstance().getUserId(), h)).contains("\"title\":\"Dogs\""));
    }

    @Test
    public void homeFeedRefreshesAndLoadsNextPage() throws Exception {
        signUpAndLogIn("13800000001", "alice", "secret1");
        String[] titles = new String[31];
        for (int i = 0; i < titles.length; i++) titles[i] = "post " + i;
        int gid = groupWithPosts("Cats", titles);
        MainActivity main = start(MainActivity.class, new Intent());
        BaseRefreshListFragment<?> home = (BaseRefreshListFragment<?>) homePage(main, 1);
        ListView list = list(home);
        // The first page holds 30 of the 32 posts, from post 30 down to post 1, so post 0 and the
        // group's creation post are left for page two.
        waitFor(() -> rows(list).contains("post 30"));
        assertEquals(list.getHeaderViewsCount() + 31, list.getAdapter().getCount()); // 30 posts and the footer
        assertFalse(rows(list).contains("post 0|"));
        tap(main, list.getChildAt(list.getHeaderViewsCount())); // the newest post's row opens it
        // The group's creation post takes id 1 and the 31 titled posts follow, so the newest has
        // id 32.
        assertEquals(32, shadowOf(main).getNextStartedActivity().getIntExtra("id", 0));

        // Selection moves to the footer's position; onScrollStateChanged is then called directly
        // with SCROLL_STATE_IDLE, which is what makes the fragment load the next page.
        list.setSelection(30);
        idle(1000);
        home.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitFor(() -> rows(list).contains("post 0|"));
        // Page two brings post 0 and the group's creation post, whose row shows this text.
        assertTrue(rows(list).contains("成立了"));

        call(h -> HuochaiApi.publishPost(gid, "fresh news", "<p>new</p>", "", 0, null, 0, h));
        idle(1000);
        ((com.pririlor.huochai.refreshlist.PullToRefreshListView) home.getView().findViewById(R.id.pull_refresh_list)).setRefreshing();
        waitFor(() -> rows(list).contains("fresh news"));
        // After the refresh only page one of 33 posts is listed: fresh news, then post 30 down to
        // post 2, so post 0 is gone again.
        assertTrue(rows(list).indexOf("fresh news") < rows(list).indexOf("post 30"));
        assertFalse(rows(list).contains("post 0|"));
    }

    @Test
    public void newestPostsAndRankings() throws Exception {
        signUpAndLogIn("13800000001", "alice", "secret1");
        // Post ids here are 1 for the creation, then 2 for older, 3 for liked and 4 for newest, so
        // the upvote goes to liked.
        groupWithPosts("Cats", "older", "liked", "newest");
        call(h -> HuochaiApi.upvotePost(3, h));
        MainActivity main = start(MainActivity.class, new Intent());
        ListView newest = list(homePage(main, 2));
        waitFor(() -> rows(newest).contains("older"));
        String shown = rows(newest);
        // The newest tab orders posts by publish time, newest first.
        assertTrue(shown, shown.indexOf("newest") < shown.indexOf("liked") && shown.indexOf("liked") < shown.indexOf("older"));

        UIHelper.openArticleRank(main);
        ListView rank = list(follow(main));
        waitFor(() -> rows(rank).contains("older"));
        // The ranking puts the upvoted post ahead of a newer one.
        assertTrue(rows(rank), rows(rank).indexOf("liked") < rows(rank).indexOf("newest"));
    }

    @Test
    public void friendsPostAppearsInFriendsFeed() throws Exception {
        int bob = signUpAndLogIn("13800000002", "bob", "secret2");
        int alice = signUpAndLogIn("13800000001", "alice", "secret1");
        // alice asks to follow bob and bob permits her below, making them friends; bob then joins
        // Cats and creates Dogs with a post, the activities her friends tab must show.
        call(h -> HuochaiApi.followUser(bob, "hi", h));
        int cats = groupWithPosts("Cats");
        call(h -> HuochaiApi.login("13800000002", "secret2", h));
        call(h -> HuochaiApi.permitUser(alice, h));
        call(h -> HuochaiApi.followGroup(cats, "", h));
        groupWithPosts("Dogs", "bob's walk");
        call(h -> HuochaiApi.login("13800000001", "secret1", h));
        MainActivity main = start(MainActivity.class, new Intent());
        ListView feed = list(homePage(main, 3));
        waitFor(() -> rows(feed).contains("bob's walk"));
        assertTrue(rows(feed).contains("bob"));
        // Each of bob's three activities has its own label in the feed.
        for (String said : new String[]{"加入小组|", "创建小组|", "发布原创到|"}) assertTrue(rows(feed), rows(feed).contains(said));
    }
}
