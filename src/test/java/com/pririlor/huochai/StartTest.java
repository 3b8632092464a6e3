/*
 * The first start (guide, then the login screen) and a logged-in start (the main screen with its
 * five tabs and the home feed filled from the server).
 */
package com.pririlor.huochai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.ui.LoginActivity;
import com.pririlor.huochai.ui.MainActivity;
import com.pririlor.huochai.widget.MyFragmentTabHost;

import org.junit.Test;

public class StartTest extends AppTestBase {

    @Test
    public void firstStartShowsGuideThenLogin() throws Exception {
        // Nothing is logged in here, unlike the other test, so AppStart must show the guide view.
        Activity start = start(AppStart.class, new Intent());
        assertTrue(start.findViewById(R.id.guide_view).isShown());
        click(start, R.id.get_in_iv);
        // idle(100) gives the click's transition time to run before the started activity is read.
        idle(100);
        assertTrue(follow(start) instanceof LoginActivity);
        assertTrue(start.isFinishing());
    }

    @Test
    public void loggedInStartOpensMainWithHomeFeed() throws Exception {
        signUpAndLogIn("13800000001", "alice", "secret1");
        // The group and its post are created through the API before MainActivity starts, so the
        // home feed has a known row to look for.
        call(h -> HuochaiApi.createGroup("Cats", "", 0, "", "cats", h));
        call(h -> HuochaiApi.publishPost(1, "Hello cats", "<p>meow</p>", "", 0, null, 0, h));
        MainActivity main = start(MainActivity.class, new Intent());
        MyFragmentTabHost tabs = (MyFragmentTabHost) main.findViewById(android.R.id.tabhost);
        // MyFragmentTabHost sits at the standard android tabhost id, and the main screen must
        // carry five tabs on it.
        assertEquals(5, tabs.getTabWidget().getTabCount());
        ListView feed = FeedTest.list(FeedTest.homePage(main, 1));
        // The home feed fills asynchronously from the server, so the rows are polled until the
        // post title appears.
        waitFor(() -> FeedTest.rows(feed).contains("Hello cats"));
    }
}
