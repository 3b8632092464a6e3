/*
 * Search: the discovery tab's search icon opens SEARCH_ALL; typing a keyword searches posts,
 * groups and users on the server, and a submitted keyword is kept once in the history
 * (GroupDatabase) that the next search screen lists; a history row searches again or is removed.
 */
package com.pririlor.huochai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pririlor.huochai.adapter.HistoryAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.bean.Group;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.db.GroupDatabase;
import com.pririlor.huochai.fragment.ArticleListFragment;
import com.pririlor.huochai.fragment.GroupSearchFragment;
import com.pririlor.huochai.fragment.UserListFragment;
import com.pririlor.huochai.ui.MainActivity;
import com.pririlor.huochai.ui.NoneActionBarBackActivity;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.widget.MyFragmentTabHost;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * Tests search end to end from the main screen, using two signed-up users whose names match
 * different keywords and two groups. The search screen is reached through the discovery tab's
 * icon, and each pager page's list adapter is then located by fragment type with rows() and
 * adapterIn(), and polled until server results arrive. Typing searches; submitting stores the
 * keyword in GroupDatabase, whose contents are checked directly and through the history list of a
 * newly opened search screen. stderr is captured during the searches to show that lists with no
 * cache key do not use the cache manager.
 */
public class SearchTest extends AppTestBase {

    @Test
    public void searchFindsPostsGroupsAndUsersAndKeepsHistory() throws Exception {
        // The two nicknames match the two keywords typed later, so each search finds a different
        // user.
        signUpAndLogIn("13800000003", "读书郎", "secret3");
        signUpAndLogIn("13800000002", "摄影师小王", "secret2");
        // Creating a group yields a post titled after the group, which the post search finds at
        // 453.
        call(h -> HuochaiApi.createGroup("摄影小组", "拍照", 0, "", "一起拍照", h));
        call(h -> HuochaiApi.createGroup("读书会", "看书", 0, "", "一起读书", h));
        MainActivity main = start(MainActivity.class, new Intent());
        ((MyFragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // Idling lets the tab switch settle before the search icon is clicked.
        idle(100);
        click(main, R.id.iv_viewpager_search);
        Activity search = follow(main);
        assertTrue(search instanceof NoneActionBarBackActivity);
        idle(100);

        // stderr is redirected so that any cache manager message printed during the searches can
        // be checked afterwards.
        ByteArrayOutputStream err = new ByteArrayOutputStream();
        PrintStream stderr = System.err;
        System.setErr(new PrintStream(err, true));
        type(search, R.id.et_search_action, "摄影");
        ListBaseAdapter<?> posts = rows(search, ArticleListFragment.class);
        waitFor(() -> posts.getDataCount() > 0);
        assertEquals(1, posts.getDataCount());
        assertEquals("新小组「摄影小组」成立了", ((Article) posts.getItemAt(0)).getTitle());
        click(search, R.id.tv_search_action);
        // The same keyword is submitted twice, yet the history check at 472 expects it only once.
        click(search, R.id.tv_search_action);

        ((ViewPager) search.findViewById(R.id.pager)).setCurrentItem(1);
        ListBaseAdapter<?> groups = rows(search, GroupSearchFragment.class);
        waitFor(() -> groups.getDataCount() > 0);
        assertEquals(1, groups.getDataCount());
        assertEquals("摄影小组", ((Group) groups.getItemAt(0)).getTitle());

        ((ViewPager) search.findViewById(R.id.pager)).setCurrentItem(2);
        ListBaseAdapter<?> users = rows(search, UserListFragment.class);
        waitFor(() -> users.getDataCount() > 0);
        assertEquals("摄影师小王", ((User) users.getItemAt(0)).getUsername());
        // The new keyword is typed before the previous reply's refresh ends; the wait requires the
        // list to settle on the user from the newer search.
        type(search, R.id.et_search_action, "读书"); // before the last reply's refresh is over
        waitFor(() -> "读书郎".equals(((User) users.getItemAt(0)).getUsername()));
        // stderr is restored before asserting, so that a failure message is printed normally.
        System.setErr(stderr);
        assertFalse(err.toString(), err.toString().contains("CacheManager")); // lists without a cache key cache nothing

        assertEquals("[摄影]", new GroupDatabase(search).getKeywords().toString());
        UIHelper.openSearch(main, 0);
        Activity again = follow(main);
        idle(100);
        ListView history = (ListView) again.findViewById(R.id.lv_search_history);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals(1, history.getAdapter().getCount());
        // Clicking a history row fills the search box with its keyword and hides the history list.
        history.performItemClick(null, 0, 0);
        assertEquals("摄影", ((TextView) again.findViewById(R.id.et_search_action)).getText().toString());
        assertEquals(View.GONE, history.getVisibility());
        // The remove icon in a freshly built row view deletes the keyword from both the adapter
        // and the database.
        history.getAdapter().getView(0, null, history).findViewById(R.id.iv_search_history_remove).performClick();
        assertEquals(0, history.getAdapter().getCount());
        assertTrue(new GroupDatabase(again).getKeywords().isEmpty());
        // Six new keywords are submitted; only the presence of the newest one is checked, not how
        // many the history keeps.
        for (int i = 1; i <= 6; i++) {
            type(again, R.id.et_search_action, "k" + i);
            click(again, R.id.tv_search_action);
        }
        UIHelper.openSearch(main, 0);
        ListView latest = (ListView) follow(main).findViewById(R.id.lv_search_history);
        List<String> shown = ((HistoryAdapter) latest.getAdapter()).getItems();
        assertTrue(shown.toString(), shown.contains("k6")); // the newest keyword is listed
    }

    /** The list adapter of the search page showing the given fragment type. */
    static ListBaseAdapter<?> rows(Activity activity, Class<? extends Fragment> type) {
        // Checks the child fragments of each top-level fragment before the fragment itself, and
        // returns the adapter of the first match; with no match it throws, so the test fails with
        // the fragment's name.
        for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            List<Fragment> children = f.getChildFragmentManager().getFragments();
            // getFragments can return null when no fragment was added, which is treated here as an
            // empty list.
            for (Fragment child : children == null ? new ArrayList<Fragment>() : children) {
                if (type.isInstance(child)) return adapterIn(child.getView());
            }
            if (type.isInstance(f)) return adapterIn(f.getView());
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Depth-first search for the first ListView whose adapter, unwrapped from a header wrapper, is
     * a ListBaseAdapter; returns null when there is none.
     */
    static ListBaseAdapter<?> adapterIn(View view) {
        if (view instanceof ListView) {
            ListAdapter a = ((ListView) view).getAdapter();
            if (a instanceof HeaderViewListAdapter) a = ((HeaderViewListAdapter) a).getWrappedAdapter();
            if (a instanceof ListBaseAdapter) return (ListBaseAdapter<?>) a;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListBaseAdapter<?> a = adapterIn(((ViewGroup) view).getChildAt(i));
                if (a != null) return a;
            }
        }
        return null;
    }
}
