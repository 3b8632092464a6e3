/*
 * Notice jobs: counts fetched from the server fill the notice tab and the main badge, a notice row
 * opens its page and clears its count; a Mi push pass-through message posts a notification and a
 * NoticeEvent, unless the kind's notices were viewed after it was created.
 */
package com.pririlor.huochai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseApplication;
import com.pririlor.huochai.event.NoticeEvent;
import com.pririlor.huochai.fragment.NoticeFragment;
import com.pririlor.huochai.service.XiaoMiMessageReceiver;
import com.pririlor.huochai.ui.DetailActivity;
import com.pririlor.huochai.ui.MainActivity;
import com.pririlor.huochai.widget.MyFragmentTabHost;
import com.xiaomi.mipush.sdk.MiPushMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test drives real screens under Robolectric; accounts come from signUpAndLogIn, whose int
 * result is used as the new user's id, and the String that call returns is the server's reply.
 */
public class NoticeTest extends AppTestBase {

    /**
     * Reads the text of the view with this id under parent; it throws ClassCastException if that
     * view is not a TextView.
     */
    private String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void noticeCountsFillTabAndBadgeAndARowOpensItsPage() throws Exception {
        // Erin signs up first and creates a group, which the comments below address as post 1.
        signUpAndLogIn("13800000051", "erin", "pw5");
        call(h -> HuochaiApi.createGroup("Erin's group", "about", 0, "", "why", h));
        int frank = signUpAndLogIn("13800000052", "frank", "pw6");
        // Frank's two comments are what the comment count must later show as "2".
        call(h -> HuochaiApi.addComment(1, "nice", null, h));
        call(h -> HuochaiApi.addComment(1, "really", null, h));
        // Logging in again as erin makes her the user whose notices the screens fetch.
        call(h -> HuochaiApi.login("13800000051", "pw5", h));
        // A chat page with frank (display type 11) gives the notice list a second row, checked
        // below; the peer uid extra is sent as a String, hence the "" + frank.
        start(DetailActivity.class, new Intent().putExtra("BUNDLE_KEY_PEER_UID", "" + frank)
                .putExtra("BUNDLE_KEY_PEER_USERNAME", "frank").putExtra("BUNDLE_KEY_DISPLAY_TYPE", 11));
        idle(100);

        MainActivity main = start(MainActivity.class, new Intent());
        MyFragmentTabHost tabs = (MyFragmentTabHost) main.findViewById(android.R.id.tabhost);
        // Tab 3 holds the notice list, and its tab view holds the badge read below.
        tabs.setCurrentTab(3);
        View badge = tabs.getTabWidget().getChildTabViewAt(3).findViewById(R.id.tab_message_count);
        idle(100);
        ViewGroup list = (ViewGroup) main.findViewById(R.id.user_chat_list);
        // The counts arrive asynchronously, so this waits until the header row exists and its
        // comment count is visible.
        waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.notice_comment_count).isShown());
        View header = list.getChildAt(0);
        assertEquals("2", text(header, R.id.notice_comment_count));
        assertEquals("2", ((TextView) badge).getText().toString());
        assertTrue(badge.isShown());
        // Nobody touched erin's group, so the group count stays hidden instead of showing 0.
        assertTrue(!header.findViewById(R.id.notice_group_count).isShown());
        waitFor(() -> list.getChildCount() > 1);
        assertEquals("frank", text(list.getChildAt(1), R.id.chat_nickname_tv));
        awaitCalls(); // both fetches of the counts (main screen and notice tab) have been answered

        // Opening the comment notices must hide the header's count and the main badge together,
        // without waiting for another fetch.
        header.findViewById(R.id.rl_notice_comment).performClick();
        assertLoadsAsUser(main, "/notices/msg/comment/");
        assertTrue(!header.findViewById(R.id.notice_comment_count).isShown());
        assertTrue(!badge.isShown());
    }

    /**
     * Filled by onEvent only while this test is registered on the default EventBus, between the
     * register call and the finally block.
     */
    private final List<NoticeEvent> events = new ArrayList<NoticeEvent>();

    /**
     * EventBus's default thread mode calls this on the posting thread, so events is read here
     * without extra locking.
     */
    @Subscribe
    public void onEvent(NoticeEvent event) {
        events.add(event);
    }

    /**
     * Builds a pass-through notice message whose create_time is in whole seconds, e.g. 61500 ms
     * becomes "61"; a null type leaves out msg_type, as a page push does.
     */
    private MiPushMessage push(String type, long createdMillis) {
        Map<String, String> extra = new HashMap<String, String>();
        extra.put("action_type", "notice");
        if (type != null) extra.put("msg_type", type);
        extra.put("show", "1");
        extra.put("create_time", String.valueOf(createdMillis / 1000));
        return new MiPushMessage("火柴", "frank commented", null, null, extra, false);
    }

    @Test
    public void passThroughPushPostsNotificationAndNoticeEventUnlessAlreadyViewed() throws Exception {
        signUpAndLogIn("13800000061", "gina", "pw7");
        Context app = RuntimeEnvironment.getApplication();
        BaseApplication.setBooleanPref("KEY_NOTIFICATION_ACCEPT_NIGHT", true);
        // The shadow ActivityManager lists this process as cached, which puts the app in the
        // background, where the test expects a system notification.
        ActivityManager.RunningAppProcessInfo background = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), android.os.Process.myPid(), new String[]{app.getPackageName()});
        background.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(background));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        EventBus.getDefault().register(this);
        // The previous default zone is kept so the finally block can restore it for later tests.
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Berlin")); // a device in another zone
        try {
            AppContext.getInstance().fetchNotices(); // the app takes the server's clock from the reply
            // One NoticeEvent from fetchNotices means its reply has been handled, so the offset
            // checked below is set.
            waitFor(() -> events.size() == 1);
            assertEquals("Europe/Berlin", TimeZone.getDefault().getID()); // and leaves the device's zone alone
            assertTrue(Math.abs(AppContext.serverTimeOffset) < 5000);
            // Clearing the list means the counts below cover the pushes only.
            events.clear();
            new XiaoMiMessageReceiver().onReceivePassThroughMessage(app, push("comment", System.currentTimeMillis()));
            assertEquals(1, shadowOf(nm).size());
            Notification n = shadowOf(nm).getAllNotifications().get(0);
            assertEquals("frank commented", shadowOf(n).getContentText().toString());
            assertEquals(1, events.size());
            assertEquals(1, events.get(0).notice.getNotices().getComment());
            new XiaoMiMessageReceiver().onReceivePassThroughMessage(app, push("group", System.currentTimeMillis()));
            MiPushMessage page = push(null, System.currentTimeMillis()); // a page push has no msg_type
            page.getExtra().put("action_type", "goto_page");
            new XiaoMiMessageReceiver().onReceivePassThroughMessage(app, page);
            // The group push and the page push without msg_type each add one notification and one
            // event.
            assertEquals(3, shadowOf(nm).size());
            assertEquals(3, events.size());

            // Comments are marked viewed now, so the comment push created 60000 ms earlier is
            // older than that view and produces neither a notification nor an event.
            NoticeFragment.sCommentViewTime = new Date();
            new XiaoMiMessageReceiver().onReceivePassThroughMessage(app, push("comment", System.currentTimeMillis() - 60000));
            assertEquals(3, shadowOf(nm).size());
            assertEquals(3, events.size());
            // the first notification still opens its own page after the later ones
            assertLoadsAsUser(start(MainActivity.class, shadowOf(n.contentIntent).getSavedIntent()), "/notices/msg/comment/");
        } finally {
            // Restores the shared static state (bus registration, view time, default zone) even
            // when an assertion fails, because other tests share it.
            EventBus.getDefault().unregister(this);
            NoticeFragment.sCommentViewTime = null;
            TimeZone.setDefault(zone);
        }
    }
}
