/*
 * Rules the jobs rest on, checked on the first commit's own code outside the screens: the app's own
 * links, the vote throttle, stored counts and login state, post events between lists, list footers
 * and paging, and the refusal replies of the background publisher.
 */
package com.pririlor.huochai;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pririlor.huochai.adapter.HomeAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseLoadMoreFragment;
import com.pririlor.huochai.base.BaseRefreshListFragment;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.bean.Draft;
import com.pririlor.huochai.bean.Item;
import com.pririlor.huochai.event.FriendEvent;
import com.pririlor.huochai.event.GroupEvent;
import com.pririlor.huochai.event.LoginEvent;
import com.pririlor.huochai.service.CommentTask;
import com.pririlor.huochai.service.LinkTask;
import com.pririlor.huochai.service.ServerTaskService;
import com.pririlor.huochai.ui.empty.EmptyLayout;
import com.pririlor.huochai.util.InnerBroadcast;
import com.pririlor.huochai.util.ItemAdapterBroadcastReceiver;
import com.pririlor.huochai.util.URLsUtils;
import com.pririlor.huochai.util.UIHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Checks rules that the app applies outside its screens by driving the app singleton, list
 * adapters, list fragments and the background publish service directly, then comparing results and
 * side effects. The app singleton, the default EventBus and the InnerBroadcast instance are shared
 * by all tests, so each test that adds a listener removes it again, mostly in a finally block.
 * Private fields and methods are reached through reflection. The nested Chats and Feed subclasses
 * expose protected fragment state so that paging can be driven without any screen. publish() sends
 * one intent through the service and returns what its result receiver got.
 */
public class RulesTest extends AppTestBase {

    /**
     * Flattens a parsed link into "type:id:key" so that one string comparison covers all three
     * parts; a link that does not parse gives null.
     */
    static String link(String url) {
        URLsUtils u = URLsUtils.parseURL(url);
        return u == null ? null : u.getObjType() + ":" + u.getObjId() + ":" + u.getObjKey();
    }

    @Test
    public void ownLinksGiveTheirKindAndIdForeignLinksNull() {
        // Expected mapping: /p/d/<id>/ gives type 1 with that id, /g/<id>/ type 3, /g/add/ type 6
        // with id 3, /u/<id>/ type 2, /u/application/ type 4 with id 1, and the bind-mobile path
        // type 5 with id 2.
        assertEquals("1:7:", link("http://www.app.example/p/d/7/"));
        // A bare relative path with no scheme or host still parses, as does one starting with a
        // slash below.
        assertEquals("1:9:", link("p/d/9/"));
        assertEquals("3:12:", link("https://www.app.example/g/12/"));
        assertEquals("6:3:", link("http://www.app.example/g/add/"));
        assertEquals("2:5:", link("http://www.app.example/u/5/"));
        assertEquals("4:1:", link("/u/application/"));
        assertEquals("5:2:", link("http://www.app.example/app/u/go/bind/mobile/"));
        // An own-host path that matches no pattern is not rejected: it yields type 0 and id 0,
        // with the whole URL kept as the key, whereas a foreign host or an empty string yields
        // null.
        assertEquals("0:0:http://www.app.example/g/12/members", link("http://www.app.example/g/12/members"));
        assertNull(link("http://www.other.example/p/d/7/"));
        assertNull(link(""));
    }

    /**
     * Reads a field declared directly on the given type (not on a superclass), first writing it
     * when value is non-null, so passing null only reads; access checks are bypassed for private
     * fields.
     */
    static Object field(Object on, Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        if (value != null) f.set(on, value);
        return f.get(on);
    }

    @Test
    public void upAndDownActionsAreLimitedToThirteenAMinute() throws Exception {
        AppContext app = AppContext.getInstance();
        // In a fresh window, thirteen calls pass and the fourteenth is refused with a toast.
        for (int i = 1; i <= 13; i++) assertTrue("action " + i, app.checkUpAndDownLimit());
        assertFalse(app.checkUpAndDownLimit());
        assertEquals("操作过于频繁，请稍后再试", lastToast());
        // kept over a restart within the same minute
        app.saveUpAndDownCount();
        field(app, AppContext.class, "upAndDownCount", 0);
        Method load = AppContext.class.getDeclaredMethod("loadUpAndDownCount");
        load.setAccessible(true);
        load.invoke(app);
        assertFalse(app.checkUpAndDownLimit());
        // a minute later a new window starts
        long last = (Long) field(app, AppContext.class, "lastUpAndDownTime", null);
        field(app, AppContext.class, "lastUpAndDownTime", last - 60001);
        assertTrue(app.checkUpAndDownLimit());
    }

    public static class Events {
        final List<String> got = new ArrayList<>();
        @Subscribe public void on(GroupEvent e) { got.add("group " + e.eventType); }
        @Subscribe public void on(FriendEvent e) { got.add("friend " + e.eventType); }
        @Subscribe public void on(LoginEvent e) { got.add("login " + e.eventType); }
    }

    @Test
    public void groupAndFriendCountsAreStoredAndAnnounced() {
        AppContext app = AppContext.getInstance();
        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            // setGroupNum(3) and then addGroupNum(-1) store "2"; the expected event list shows
            // that only the add calls post an event, each carrying its delta.
            app.setGroupNum(3);
            app.addGroupNum(-1);
            assertEquals("2", app.getProperty("user.groupnum"));
            assertTrue(app.hasGroup());
            // 2 - 2 leaves 0 groups, so hasGroup turns false.
            app.addGroupNum(-2);
            assertFalse(app.hasGroup());
            app.addFriendNum(1);
            app.addFriendNum(1);
            assertEquals("2", app.getProperty("user.friendnum"));
            assertEquals("[group -1, group -2, friend 1, friend 1]", events.got.toString());
        } finally {
            // Unregistering in finally keeps a failed assertion from leaving this subscriber on
            // the shared default bus for later tests.
            EventBus.getDefault().unregister(events);
        }
    }

    @Test
    public void storedLoginNeedsCookieAndTokenAndLogoutClearsIt() throws Exception {
        AppContext app = AppContext.getInstance();
        Method load = AppContext.class.getDeclaredMethod("loadLoginState");
        load.setAccessible(true);
        app.setProperty("user.uid", "42");
        app.setProperty("user.token", "t");
        // A uid and a token without a cookie do not count as a login, and loading also clears the
        // stored token.
        load.invoke(app);
        assertFalse(app.isLoggedIn());
        assertNull(app.getProperty("user.token"));

        app.setProperty("user.uid", "42");
        app.setProperty("user.token", "t");
        app.setProperty("user.groupnum", "2");
        app.setProperty("cookie", "sid=1");
        // With a cookie added the state loads: uid "42" becomes 42, and the stored group count of
        // 2 makes hasGroup true.
        load.invoke(app);
        assertTrue(app.isLoggedIn());
        assertEquals(42, app.getUserId());
        assertTrue(app.hasGroup());

        Events events = new Events();
        EventBus.getDefault().register(events);
        // Logout clears uid and cookie and posts exactly one LoginEvent, with eventType 1.
        app.logout();
        EventBus.getDefault().unregister(events);
        assertFalse(app.isLoggedIn());
        assertNull(app.getProperty("user.uid"));
        assertNull(app.getProperty("cookie"));
        assertEquals("[login 1]", events.got.toString());
    }

    /**
     * Builds an Article that carries only an id, which is enough for the list and paging rules
     * because they match posts by id.
     */
    static Article post(int id) {
        Article a = new Article();
        a.setId(id);
        return a;
    }

    @Test
    public void postEventsUpdateTheMatchingPostOfAList() {
        HomeAdapter adapter = new HomeAdapter(RuntimeEnvironment.getApplication());
        for (int id : new int[]{1, 2}) {
            Item item = new Item();
            item.setItem_type("post");
            item.setPost(post(id));
            adapter.addData(item);
        }
        final int[] changes = new int[1];
        // Counts onChanged calls so the test can see which broadcasts redraw the list.
        adapter.registerDataSetObserver(new android.database.DataSetObserver() {
            @Override public void onChanged() { changes[0]++; }
        });
        ItemAdapterBroadcastReceiver receiver = new ItemAdapterBroadcastReceiver();
        receiver.setAdapter(adapter);
        // The receiver hears inner broadcasts only while registered; the broadcast at 219 comes
        // after unregistering and changes nothing.
        InnerBroadcast.getInstance().register(receiver);
        try {
            // A comment broadcast for post 2 raises only that post's comment count, from 0 to 1,
            // and notifies once.
            UIHelper.broadcastPost("inner.post_comment", 2);
            assertEquals(1, adapter.getItemAt(1).getPost().getComments_num());
            assertEquals(0, adapter.getItemAt(0).getPost().getComments_num());
            assertEquals(1, changes[0]);
            // the list that sent the vote has shown it already
            UIHelper.broadcastPostComment("inner.post_upvote", 1, adapter);
            assertEquals(1, adapter.getItemAt(0).getPost().getUps());
            assertEquals(1, changes[0]);
            // Repeating the vote for the same post leaves ups at 1.
            UIHelper.broadcastPost("inner.post_upvote", 1);  // same vote again: no change
            assertEquals(1, adapter.getItemAt(0).getPost().getUps());
            // Deleting post 1 removes its row, so post 2 moves to position 0.
            UIHelper.broadcastPost("inner.post_delete", 1);
            assertEquals(1, adapter.getDataCount());
            assertEquals(2, adapter.getItemAt(0).getPost().getId());
        } finally {
            InnerBroadcast.getInstance().unregister(receiver);
        }
        UIHelper.broadcastPost("inner.post_comment", 2);
        assertEquals(1, adapter.getItemAt(0).getPost().getComments_num());
    }

    @Test
    public void listFooterRowFollowsItsState() {
        ListBaseAdapter<Article> a = new ListBaseAdapter<>();
        a.addData(post(1));
        a.addData(post(2));
        int[] counts = new int[7];
        for (int state = 0; state < 7; state++) {
            a.setFooterState(state);
            counts[state] = a.getCount();
        }
        // With two data rows, states 0, 1, 2 and 5 add a footer row (2 + 1 = 3), states 4 and 6
        // add none, and state 3 reports a single row whatever the data.
        assertEquals("[3, 3, 3, 1, 2, 3, 2]", java.util.Arrays.toString(counts));
        ListView list = new ListView(RuntimeEnvironment.getApplication());
        a.setFooterState(ListBaseAdapter.TYPE_NO_MORE);
        // Position 2, one past the two data rows, is the footer, and the adapter keeps that same
        // view as getFooterView.
        View footer = a.getView(2, null, list);
        assertEquals(footer, a.getFooterView());
        assertEquals("没有更多了", ((TextView) footer.findViewById(R.id.text)).getText().toString());
        assertEquals(View.VISIBLE, footer.getVisibility());
        // With hasMore false the footer, still in the no-more state, is hidden as GONE when it is
        // drawn again.
        a.setHasMore(false);
        a.getView(2, null, list);
        assertEquals(View.GONE, a.getFooterView().getVisibility());
    }

    /**
     * Exposes the protected updateList: update turns ids into posts, applies them with the given
     * type and returns the shown ids plus the footer state.
     */
    public static class Chats extends BaseLoadMoreFragment<Article> {
        @Override protected ListBaseAdapter<Article> createAdapter() { return new ListBaseAdapter<>(); }
        String update(int what, int... ids) {
            // The fragment is built without being attached, so its adapter is created here on
            // first use.
            if (adapter == null) adapter = createAdapter();
            List<Article> list = new ArrayList<>();
            for (int id : ids) list.add(post(id));
            updateList(list, what);
            List<Integer> shown = new ArrayList<>();
            for (Article a : adapter.getDataListOrCreate()) shown.add(a.getId());
            return shown + " footer " + adapter.getFooterState();
        }
    }

    @Test
    public void loadMoreDropsKnownRowsAndPlacesPages() {
        Chats chats = new Chats();
        assertEquals("[1, 2] footer 1", chats.update(BaseLoadMoreFragment.REFRESH_TYPE, 1, 2));
        // A second refresh with 2 and 3 after 1 and 2 adds only 3, because id 2 is already shown.
        assertEquals("[1, 2, 3] footer 1", chats.update(BaseLoadMoreFragment.REFRESH_TYPE, 2, 3));
        // A MORE_TYPE page with 1, 5, 0 drops the known 1 and places 5 and 0, in the order given,
        // before the existing rows; the footer stays 1 throughout.
        assertEquals("[5, 0, 1, 2, 3] footer 1", chats.update(BaseLoadMoreFragment.MORE_TYPE, 1, 5, 0));
    }

    /**
     * Sets the adapter and error layout in the constructor because no lifecycle runs; prefix can
     * be changed so that the test can check a null cache key.
     */
    public static class Feed extends BaseRefreshListFragment<Article> {
        String prefix = "news";
        Feed() {
            mAdapter = createAdapter();
            mErrorLayout = new EmptyLayout(RuntimeEnvironment.getApplication());
        }
        @Override protected ListBaseAdapter<Article> createAdapter() {
            return new ListBaseAdapter<Article>() {
                // Plain TextView cells let the list measure and lay out rows without the real row
                // layout.
                @Override protected View getCellView(int i, View old, ViewGroup parent) { return new TextView(parent.getContext()); }
            };
        }
        @Override protected String getCacheKeyPrefix() { return prefix; }
        /**
         * Sets the page number and next-page flag before setListData, because the footer and
         * paging outcome depend on them.
         */
        String page(int page, boolean next, int... ids) {
            mCurrentPage = page;
            mHasNextPage = next;
            List<Article> list = new ArrayList<>();
            for (int id : ids) list.add(post(id));
            setListData(list);
            return mAdapter.getDataCount() + " rows, footer " + mAdapter.getFooterState();
        }
        /**
         * getCacheKey is private and reads mCurrentPage, so the page is set before the call is
         * made through reflection.
         */
        String key(int page) throws Exception {
            mCurrentPage = page;
            Method m = BaseRefreshListFragment.class.getDeclaredMethod("getCacheKey");
            m.setAccessible(true);
            return (String) m.invoke(this);
        }
        int errorState() { return mErrorLayout.getErrorState(); }
        ListView list() {
            ListView list = new ListView(RuntimeEnvironment.getApplication());
            list.setAdapter(mAdapter);
            // An exact measure and layout of 480 by 2000 px make the list lay out its rows before
            // a scroll state change is checked.
            list.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY));
            list.layout(0, 0, 480, 2000);
            return list;
        }
        String scroll(ListView list) {
            // Scroll state 0 is SCROLL_STATE_IDLE, the point at which the fragment decides whether
            // to load more.
            onScrollStateChanged(list, 0);
            return "page " + mCurrentPage + ", last " + mLastId;
        }
    }

    @Test
    public void refreshListPagesFootersAndCacheKeys() throws Exception {
        Feed feed = new Feed();
        assertEquals("2 rows, footer 1", feed.page(1, true, 1, 2));
        // Page 2 without a next page adds only 3, since 2 is already shown, and the footer becomes
        // 2.
        assertEquals("3 rows, footer 2", feed.page(2, false, 2, 3));
        assertEquals("3 rows, footer 2", feed.page(3, true));  // an empty page ends paging
        assertEquals("1 rows, footer 2", feed.page(1, false, 9));  // page 1 starts over
        // Examples: page 3 gives "news_3", page 10 gives "news_10" and page 12 gives "news_1"; a
        // null prefix gives a null key.
        assertEquals("news_3", feed.key(3));
        assertEquals("news_10", feed.key(10));
        assertEquals("news_1", feed.key(12));
        feed.prefix = null;
        assertNull(feed.key(3));

        Feed empty = new Feed();
        // An empty first page leaves no rows and footer 0, and sets the error layout to state 3.
        assertEquals("0 rows, footer 0", empty.page(1, true));
        assertEquals(3, empty.errorState());
    }

    @Test
    public void scrollToEndLoadsOneMorePageAtATime() {
        Feed feed = new Feed();
        feed.page(1, true, 1, 2, 3);
        ListView list = feed.list();
        feed.mState = 1;  // refreshing
        // While mState is 1, an idle scroll changes nothing: the page stays 1 and mLastId stays 0.
        assertEquals("page 1, last 0", feed.scroll(list));
        feed.mState = 0;
        // At the list end with mState 0, a scroll moves to page 2, records the last shown id 3 and
        // leaves state 0, which blocks the repeat that follows.
        assertEquals("page 2, last 3", feed.scroll(list));
        assertNotEquals(0, feed.mState);
        assertEquals("page 2, last 3", feed.scroll(list));  // still loading
        feed.page(2, false, 4);
        list = feed.list();
        feed.mState = 0;
        // Once a page reports no next page, reaching the end loads nothing more.
        assertEquals("page 2, last 3", feed.scroll(list));  // no more pages
    }

    /** Runs one publish task through the service; returns what its receiver got. */
    List<String> publish(String action, String extra, Object task, int groupId) throws Exception {
        // Each result is kept as its code plus markers for the "failed" and "id" keys in the
        // bundle.
        final List<String> got = new ArrayList<>();
        Intent intent = new Intent(action);
        intent.putExtra("receiver", new ResultReceiver(null) {
            @Override protected void onReceiveResult(int code, Bundle data) {
                got.add(code + (data.containsKey("failed") ? " failed" : "") + (data.containsKey("id") ? " id" : ""));
            }
        });
        intent.putExtra("groupId", groupId);
        if (task instanceof Draft) intent.putExtra(extra, (Draft) task);
        else intent.putExtra(extra, (android.os.Parcelable) task);
        // Runs the service once on this thread; waiting until the receiver has an entry and
        // pendingTasks is empty covers work that finishes later.
        Robolectric.buildIntentService(ServerTaskService.class, intent).create().handleIntent();
        waitFor(() -> !got.isEmpty() && ServerTaskService.pendingTasks.isEmpty());
        return got;
    }

    @Test
    public void refusedPublishReportsFailureToTheSender() throws Exception {
        // A logged-in user with a group and a post gives the publish tasks a real target on the
        // test server.
        signUpAndLogIn("13800000008", "小八", "secret8");
        int group = new JSONObject(call(h -> HuochaiApi.createGroup("八组", "", 0, "", "理由", h))).getInt("group_id");
        int postId = new JSONObject(call(h -> HuochaiApi.publishPost(group, "标题", "<p>正文</p>", "", 0, null, 0, h))).getInt("post_id");

        CommentTask comment = new CommentTask();
        comment.setPostId(postId);
        comment.setContent("");
        // An empty comment returns code 1 with an id, and the refusal appears as a toast.
        assertEquals("[1 id]", publish(ServerTaskService.ACTION_PUB_COMMENT, ServerTaskService.EXTRA_PUB_COMMENT_TASK, comment, 0).toString());
        assertEquals("评论内容不能为空", lastToast());

        // An empty draft and a non-URL link each return code 0 with "failed", along with their own
        // toast.
        assertEquals("[0 failed]", publish(ServerTaskService.ACTION_PUB_ARTICLE, ServerTaskService.EXTRA_PUB_ARTICLE_TASK, new Draft(), group).toString());
        assertEquals("请输入标题", lastToast());

        LinkTask link = new LinkTask();
        link.setUrl("not a link");
        assertEquals("[0 failed]", publish(ServerTaskService.ACTION_PUB_LINK, ServerTaskService.EXTRA_PUB_LINK_TASK, link, group).toString());
        assertEquals("链接格式不正确", lastToast());

        // With the test server stopped, even a valid comment gets the same "1 id" reply, but with
        // the failure toast.
        server.stop();
        comment.setContent("hello");
        assertEquals("[1 id]", publish(ServerTaskService.ACTION_PUB_COMMENT, ServerTaskService.EXTRA_PUB_COMMENT_TASK, comment, 0).toString());
        assertEquals("评论发表失败", lastToast());
    }
}
