/*
 * The article detail screen: the post fetched from the server and shown, its edit history and the
 * next article; voting from the detail and the voters' list.
 */
package com.pririlor.huochai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.fragment.WebviewDetailFragment;
import com.pririlor.huochai.ui.LoginActivity;
import com.pririlor.huochai.ui.MainActivity;
import com.pririlor.huochai.ui.WebviewDetailActivity;
import com.pririlor.huochai.ui.empty.EmptyLayout;

import org.junit.Test;

public class ArticleTest extends AppTestBase {

    int groupWithPosts(String group, String... titles) throws Exception {
        String reply = call(h -> HuochaiApi.createGroup(group, "about " + group, 0, "", "for " + group, h));
        // replaceAll swaps the whole reply for the digits after "group_id", so {"group_id":7,...}
        // gives "7". A reply without that key stays as it is and parseInt throws.
        int gid = Integer.parseInt(reply.replaceAll(".*\"group_id\":(\\d+).*", "$1"));
        // Titles are published in order, after the group's own post, so here "first" and "second"
        // get ids 2 and 3.
        for (String t : titles) call(h -> HuochaiApi.publishPost(gid, t, "<p>" + t + " text</p>", "", 0, null, 0, h));
        return gid;
    }

    WebviewDetailActivity openDetail(int id, int[] list, int position) throws Exception {
        Intent intent = new Intent().putExtra("id", id).putExtra("BUNDLE_KEY_DISPLAY_TYPE", 31)
                .putExtra("article_list", list).putExtra("article_position", position);
        WebviewDetailActivity detail = start(WebviewDetailActivity.class, intent);
        // A filled creator name shows the post has arrived; the 1.5 seconds after it let the rest
        // of the screen settle.
        waitFor(() -> ((TextView) detail.findViewById(R.id.tv_creator_name)).getText().length() > 0);
        idle(1500);
        return detail;
    }

    String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void readArticleWithHistoryThenNext() throws Exception {
        int me = signUpAndLogIn("13800000001", "alice", "secret1");
        int gid = groupWithPosts("Cats", "first", "second");
        call(h -> HuochaiApi.publishPost(gid, "second, edited", "<p>better text</p>", "", 3, null, 1, h)); // now original
        WebviewDetailActivity detail = openDetail(3, new int[]{3, 2, 1}, 1);
        // The page is handed to the web view as HTML data, so the checks read that HTML rather
        // than a URL.
        String html = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("second, edited") && html.contains("better text"));
        assertTrue(html, html.contains("/u/" + AppContext.getInstance().getUserId() + "/\">alice</a>")); // the 原创 author link
        assertEquals("alice", text(detail, R.id.tv_creator_name));
        assertTrue(text(detail, R.id.tv_group_name).contains("Cats"));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_web_header_zhankai).getVisibility());
        assertTrue(detail.findViewById(R.id.tv_model_title).isShown() && !detail.findViewById(R.id.rl_read_model).isShown()); // original: read mode only
        assertTrue(detail.findViewById(R.id.rl_web_detail_tuijian).isShown()); // its digest
        WebView web = (WebView) detail.findViewById(R.id.webview); // the author link of an original post
        // The web client is called directly with the author link, and the screen it asks for
        // carries that uid.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://www.sitehost.example/u/" + me + "/");
        assertEquals(me, shadowOf(detail).getNextStartedActivity().getBundleExtra("BUNDLE_KEY_ARGS").getInt("uid"));
        click(detail, R.id.rl_web_detail_header);
        RecyclerView versions = (RecyclerView) follow(detail).findViewById(R.id.article_history_list);
        waitFor(() -> versions.getAdapter().getItemCount() == 1);
        idle(100);
        // The history list has one version; FeedTest.texts joins its row texts with "|".
        assertEquals("alice|Cats|0|0|", FeedTest.texts(versions));

        WebviewDetailFragment fragment = (WebviewDetailFragment) detail.getSupportFragmentManager().findFragmentById(R.id.container);
        fragment.goToNextArticle();
        Activity next = follow(detail);
        // With list {3, 2, 1} and position 1, the next screen gets id 2, the entry at index 1.
        assertEquals(2, next.getIntent().getIntExtra("id", 0));
        waitFor(() -> ((TextView) next.findViewById(R.id.tv_creator_name)).getText().length() > 0);
        idle(1500);
        assertTrue(shadowOf((WebView) next.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data.contains("first"));

        call(h -> HuochaiApi.submitSourcePost("http://news.example/a", gid, "a link", "", 0, h)); // post 4, no digest
        WebviewDetailActivity link = openDetail(4, null, 0); // switchable: the mode bar, no title
        // A link post without a digest shows the mode bar instead of the single title.
        assertTrue(link.findViewById(R.id.rl_web_model).isShown() && link.findViewById(R.id.rl_read_model).isShown());
        assertFalse(link.findViewById(R.id.tv_model_title).isShown() || link.findViewById(R.id.rl_web_detail_tuijian).isShown());
        call(h -> HuochaiApi.updatePost(4, "a link", "", 1, h)); // 只显示原文
        WebviewDetailActivity frame = openDetail(4, null, 0);
        // With the flag sent by updatePost, the mode bar is gone and only the titled web mode is
        // left.
        assertTrue(frame.findViewById(R.id.tv_model_title).isShown() && !frame.findViewById(R.id.rl_web_model).isShown());
        assertEquals("网页模式", text(frame, R.id.tv_model_title));
    }

    @Test
    public void upvoteDownvoteAndVoterList() throws Exception {
        signUpAndLogIn("13800000002", "bob", "secret2");
        groupWithPosts("Dogs", "walk");
        signUpAndLogIn("13800000001", "alice", "secret1");
        // A feed list stays open so the test can see the vote reach its row.
        ListView newest = FeedTest.list(FeedTest.homePage(start(MainActivity.class, new Intent()), 2));
        waitFor(() -> FeedTest.rows(newest).contains("walk"));
        WebviewDetailActivity detail = openDetail(2, null, 0);
        click(detail, R.id.upvote_button);
        idle(500);
        assertEquals("1", text(detail, R.id.tv_upvote));
        // The feed row picks up the new count on its own once the vote is made on the detail.
        waitFor(() -> "1".equals(((TextView) DetailTestBase.row(newest, "walk").findViewById(R.id.tv_item_up_count)).getText().toString()));
        assertEquals(View.GONE, DetailTestBase.row(newest, "walk").findViewById(R.id.cell_collect_frame).getVisibility()); // no uncollect outside favorites
        assertTrue(call(h -> HuochaiApi.getPostDetail(2, h)).contains("\"ups\":1,\"downs\":0"));

        click(detail, R.id.upvoter_frame);
        Activity voters = follow(detail);
        waitFor(() -> FeedTest.rows(FeedTest.list(voters)).contains("alice"));

        click(detail, R.id.downvote_button);
        // call waits for each reply inside the poll, so every round fetches the post afresh until
        // the vote has turned from up to down.
        waitFor(() -> call(h -> HuochaiApi.getPostDetail(2, h)).contains("\"ups\":0,\"downs\":1"));
    }

    @Test
    public void missingArticleShowsErrorAndLoggedOutVoteAsksLogin() throws Exception {
        signUpAndLogIn("13800000001", "alice", "secret1");
        groupWithPosts("Cats", "walk");
        WebviewDetailActivity gone = start(WebviewDetailActivity.class,
                new Intent().putExtra("id", 99).putExtra("BUNDLE_KEY_DISPLAY_TYPE", 31));
        EmptyLayout empty = (EmptyLayout) gone.findViewById(R.id.error_layout);
        // An id the server does not have puts the error layout into its network-error state.
        waitFor(() -> empty.getErrorState() == EmptyLayout.NETWORK_ERROR);

        WebviewDetailActivity detail = openDetail(2, null, 0);
        AppContext.getInstance().logout();
        click(detail, R.id.upvote_button);
        // Voting while signed out opens the login screen and leaves both counts at zero on the
        // server.
        assertTrue(follow(detail) instanceof LoginActivity);
        assertTrue(call(h -> HuochaiApi.getPostDetail(2, h)).contains("\"ups\":0,\"downs\":0"));
    }
}
