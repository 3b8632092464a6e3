/*
 * Jobs on an article from its detail screen: collect it and manage favorites, share it,
 * moderate and edit one's own article, and report content.
 */
package com.pririlor.huochai;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.Share;
import com.pririlor.huochai.fragment.ShareFragment;
import com.pririlor.huochai.ui.EditActivity;
import com.pririlor.huochai.ui.ShareDialog;
import com.pririlor.huochai.ui.WebviewDetailActivity;
import com.pririlor.huochai.util.UIHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/**
 * The helpers for opening a detail, picking a menu row, confirming and reading server rows come
 * from DetailTestBase.
 */
public class ArticleActionTest extends DetailTestBase {

    @Test
    public void collectArticleThenUncollectFromFavorites() throws Exception {
        alicePosts();
        WebviewDetailActivity a = openDetail(1);
        menu(a, "收藏");
        waitFor(() -> "收藏成功".equals(lastToast()));
        // The trailing comma keeps ids such as 10 or 12 from matching "id":1.
        assertTrue(call(h -> HuochaiApi.getUserFavorites(1, h)).contains("\"id\":1,"));
        menu(a, "取消收藏");  // the row now offers to undo
        waitFor(() -> "已取消收藏".equals(lastToast()));
        assertFalse(call(h -> HuochaiApi.getUserFavorites(1, h)).contains("\"id\":1,"));
        call(h -> HuochaiApi.getFavoritePosts(1, h)); // collected meanwhile from another screen
        menu(a, "收藏");
        // The menu offers to collect again, and the server's reply gives the toast for an article
        // already collected.
        waitFor(() -> "已经收藏过了".equals(lastToast()));

        UIHelper.openFavorites(a, AppContext.getInstance().getUserId());
        Activity page = follow(a);
        ListView list = listWith(page, "新小组「cats」成立了");
        // In the favorites list each row shows its uncollect frame, and tapping it removes the
        // article from the server's favorites.
        assertEquals(android.view.View.VISIBLE, row(list, "新小组「cats」成立了").findViewById(R.id.cell_collect_frame).getVisibility());
        row(list, "新小组「cats」成立了").findViewById(R.id.cell_collect_frame).performClick();
        waitFor(() -> "取消收藏成功".equals(lastToast()));
        assertFalse(call(h -> HuochaiApi.getUserFavorites(1, h)).contains("\"id\":1,"));
    }

    @Test
    public void shareSheetOpensFromDetailAndStatsReachServer() throws Exception {
        alicePosts();
        WebviewDetailActivity a = openDetail(1);
        // tap sends the touch through the window, so the share sheet opens as it would under a
        // finger.
        tap(a, a.findViewById(R.id.rl_operator_share));
        assertTrue(latestDialog() instanceof ShareDialog);
        assertTrue(latestDialog().isShowing());
        latestDialog().findViewById(R.id.share_wechat).performClick();
        idle(100);
        // Choosing WeChat closes the sheet, and a share stat for the detail screen reaches the
        // server.
        assertFalse(latestDialog().isShowing());
        waitFor(() -> serverTable("stats").contains("category=detail, action=share"));

        signUpAndLogIn("13800000002", "bob", "secret2"); // bob reads alice's share, then shares the post too
        click(openDetail(1), R.id.rl_operator_share);
        // Bob's share gives the post a share map with id 2.
        waitFor(() -> post(1).contains("\"share_map_id\":2"));
        WebviewDetailActivity b = openDetail(1);
        menu(b, "分享地图");
        // The share-map row opens a page whose URL names map 2 and post 1.
        assertTrue(shadowOf(b).getNextStartedActivity().getBundleExtra("BUNDLE_KEY_ARGS").getString("url").contains("/p/share/map/2/?post_id=1"));
        menu(b, "我的分享");
        assertTrue(shadowOf(b).getNextStartedActivity().getBundleExtra("BUNDLE_KEY_ARGS").getString("url").contains("/p/1/share/"));
        UIHelper.openShareRank(b);
        ListBaseAdapter<?> rank = SearchTest.rows(follow(b), ShareFragment.class);
        waitFor(() -> rank.getDataCount() == 2);
        // The ranking lists two sharers, alice first.
        assertEquals("alice", ((Share) rank.getItemAt(0)).getSharer().getUsername()); // one reader
        assertEquals("bob", ((Share) rank.getItemAt(1)).getSharer().getUsername());
        View row = rank.getView(0, null, new FrameLayout(b)); // the row shows its reader count
        assertEquals(View.VISIBLE, row.findViewById(R.id.ly_share_message).getVisibility());
        // Alice's row shows one reader.
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_transfer_count)).getText().toString());
        // The profile reply carries JSON inside a string, hence the escaped quote in the pattern,
        // which matches share_num\":1,.
        assertTrue(call(h -> HuochaiApi.getUserProfile(AppContext.getInstance().getUserId(), h)).contains("share_num\\\":1,"));
    }

    @Test
    public void ownerTopsEssencesEditsAndDeletesArticle() throws Exception {
        alicePosts();
        WebviewDetailActivity a = openDetail(1);
        menu(a, "置顶");
        // Topping needs a confirmation, while setting and clearing essence do not.
        confirm();
        waitFor(() -> "操作成功！".equals(lastToast()));
        assertTrue(post(1).contains("\"topped\":true"));
        menu(a, "设为精华");
        waitFor(() -> "操作成功".equals(lastToast()));
        assertTrue(post(1).contains("\"essential\":true"));
        menu(a, "取消精华");
        waitFor(() -> post(1).contains("\"essential\":false"));

        menu(a, "编辑");
        // The edit screen is started for a result. The test builds it from that intent and hands
        // its result back with receiveResult, because separately built activities do not pass
        // results to each other.
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(EditActivity.class.getName(), request.intent.getComponent().getClassName());
        Activity edit = start(EditActivity.class, request.intent);
        assertEquals("新小组「cats」成立了", text(edit, R.id.et_article_title));
        type(edit, R.id.et_article_title, "Cats founded");
        click(edit, R.id.tv_right_action);
        assertTrue(edit.isFinishing());
        shadowOf(a).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitFor(() -> "文章已修改".equals(lastToast()));
        assertTrue(post(1).contains("\"title\":\"Cats founded\""));

        menu(a, "删除");
        confirm();
        // Deleting, once confirmed, closes the detail screen at once, and the post then answers
        // 404.
        assertTrue(a.isFinishing());
        waitFor(() -> post(1).startsWith("failed 404"));
    }

    @Test
    public void editWithoutChangeSendsNothing() throws Exception {
        alicePosts();
        WebviewDetailActivity a = openDetail(1);
        menu(a, "编辑");
        ShadowActivity.IntentForResult request = shadowOf(a).getNextStartedActivityForResult();
        Activity edit = start(EditActivity.class, request.intent);
        click(edit, R.id.tv_right_action);
        shadowOf(a).receiveResult(request.intent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        // Saving an unchanged edit gives its toast at once, without waiting for any reply.
        assertEquals("内容没有变化", lastToast());
    }

    @Test
    public void reportUserFromRecommendedFriends() throws Exception {
        signUpAndLogIn("13800000002", "bob", "secret2");
        int alice = signUpAndLogIn("13800000001", "alice", "secret1");
        // A plain Activity is enough as the screen to open the recommended list from.
        Activity main = start(Activity.class, new Intent());
        UIHelper.openRecommendUsers(main);
        Activity page = follow(main);
        ListView list = listWith(page, "bob");
        row(list, "bob").findViewById(R.id.iv_friend_status).performClick();
        latestDialog().findViewById(R.id.tv_friend_report).performClick();
        // Bob registered first on this test's new server, so target_id=1 is bob; the reporter is
        // alice.
        waitFor(() -> serverTable("reports").contains("uid=" + alice + ", type=user, target_id=1, reason=5"));
    }

    static String text(Activity a, int id) {
        return ((android.widget.TextView) a.findViewById(id)).getText().toString();
    }
}
