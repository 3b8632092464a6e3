/*
 * Discovery and rankings: the discovery tab shows the server's post, comment and karma ranks;
 * "more" on the karma section opens the KARMA_RANK page listing users by karma, a row opens that
 * user's profile. Site links:
 * a post link opens the post's detail screen, any other page the in-app browser.
 */
package com.pririlor.huochai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.webkit.WebView;
import android.widget.TextView;

import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.fragment.KarmaFragment;
import com.pririlor.huochai.ui.MainActivity;
import com.pririlor.huochai.ui.NormalActivity;
import com.pririlor.huochai.ui.WebviewDetailActivity;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.widget.MyFragmentTabHost;
import com.pririlor.huochai.widget.PagerSlidingTabStrip;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives MainActivity against the local server. Views are searched by their texts with shows.
 */
public class DiscoveryTest extends AppTestBase {

    @Test
    public void discoveryShowsRanksAndKarmaRankPage() throws Exception {
        int alice = signUpAndLogIn("13800000003", "alice", "secret3");
        // createGroup returns JSON naming the group and its founding post; bob's vote and comment
        // go to that post.
        JSONObject made = new JSONObject(call(h -> HuochaiApi.createGroup("跑步", "跑", 0, "", "一起跑步", h)));
        int post = made.getInt("post_id"), group = made.getInt("group_id");
        call(h -> HuochaiApi.publishPost(group, "晨跑", "<p>晨跑</p>", "run.jpg", 0, null, 0, h)); // post 2, the banner
        // bob upvotes the founding post, comments on it, then praises comment 1, his own comment.
        signUpAndLogIn("13800000004", "bob", "secret4");
        call(h -> HuochaiApi.upvotePost(post, h));
        call(h -> HuochaiApi.addComment(post, "好小组", "", h));
        call(h -> HuochaiApi.praiseComment(1, h));

        MainActivity main = start(MainActivity.class, new Intent());
        ((MyFragmentTabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        idle(100);
        View posts = main.findViewById(R.id.llflv_list_post);
        // Waits until the post rank lists the founding post's text; the tab loads asynchronously.
        waitFor(() -> shows(posts, "新小组「跑步」成立了"));
        assertTrue(posts.isShown());
        assertTrue(shows(main.findViewById(R.id.llflv_list_comment), "好小组"));
        // The comment rank shows bob's single praise.
        assertEquals("1", ((TextView) main.findViewById(R.id.llflv_list_comment).findViewById(R.id.tv_comment_praise_count)).getText().toString());
        GridView karma = (GridView) main.findViewById(R.id.gv_discovery_shengwang);
        // Both users are in the karma grid, and alice, the group founder, comes first.
        assertEquals(2, karma.getAdapter().getCount());
        assertEquals("alice", ((User) karma.getAdapter().getItem(0)).getUsername());
        assertEquals("声望", ((TextView) karma.getChildAt(0).findViewById(R.id.tv_cell_xinrui_rank_hint)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.ll_discovery_share).getVisibility()); // no shares: no section
        // The hot section is hidden as well.
        assertEquals(View.GONE, main.findViewById(R.id.ll_discovery_hot).getVisibility());
        // Loading the tab raised no toast.
        assertEquals(null, lastToast());
        // The discovery JSON carries the banner as a full media URL built from the server's URL
        // and "run.jpg".
        assertTrue(call(h -> HuochaiApi.getDiscovery(h)).contains("\"banner\":\"" + server.url() + "media/run.jpg\""));
        ViewGroup banner = (ViewGroup) ((ViewGroup) main.findViewById(R.id.convenientBanner)).getChildAt(0);
        ((ViewGroup) banner.getChildAt(0)).getChildAt(0).performClick(); // the banner page opens its post natively
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The banner belongs to post 2, published above.
        assertEquals(2, opened.getIntExtra("id", 0));
        tap(main, ((PagerSlidingTabStrip) main.findViewById(R.id.pager_tabstrip)).getTabs().getChildAt(1)); // 排行
        assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());

        // Taps the karma section's title; follow returns the rank page it starts.
        click(main, R.id.tv_karma_title);
        Activity rank = follow(main);
        ListBaseAdapter<?> users = SearchTest.rows(rank, KarmaFragment.class);
        // The users load asynchronously, so the test polls the adapter's count.
        waitFor(() -> users.getDataCount() == 2);
        assertEquals("alice", ((User) users.getItemAt(0)).getUsername());
        assertEquals("bob", ((User) users.getItemAt(1)).getUsername());
        ListView list = (ListView) rank.findViewById(android.R.id.list);
        // Header rows come first in the list, so the first user sits at the header count.
        int first = list.getHeaderViewsCount(); // the first user's row as shown
        list.performItemClick(list.getAdapter().getView(first, null, list), first, 0);
        Intent profile = shadowOf(rank).getNextStartedActivity();
        // The profile intent carries alice's uid inside its BUNDLE_KEY_ARGS bundle.
        assertEquals(alice, profile.getBundleExtra("BUNDLE_KEY_ARGS").getInt("uid"));
    }

    @Test
    public void siteLinksOpenInsideTheApp() throws Exception {
        signUpAndLogIn("13800000005", "carl", "secret5");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.app.example/p/d/7/")).addCategory(Intent.CATEGORY_BROWSABLE);
        // The manifest resolves the browsable post link to MainActivity.
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        MainActivity main = start(MainActivity.class, link);
        // MainActivity forwards the link to the detail screen, with the id 7 taken from the path.
        Intent post = shadowOf(main).getNextStartedActivity();
        assertEquals(WebviewDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(7, post.getIntExtra("id", 0));

        // A page on the server whose path is not a post link.
        String page = server.url() + "update.xml";
        UIHelper.openFormattedUrl(main, page);
        Activity browser = follow(main);
        assertTrue(browser instanceof NormalActivity);
        WebView web = (WebView) browser.findViewById(R.id.customer_webview);
        // The web view's shadow records the URL it was last told to load.
        assertEquals(page, shadowOf(web).getLastLoadedUrl());
    }

    /**
     * Searches depth first and stops at the first TextView whose text contains text. A view that
     * is neither a TextView nor a ViewGroup never matches.
     */
    static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
