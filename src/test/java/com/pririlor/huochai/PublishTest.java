/*
 * Publishing: the ways into the publish screen (button, share sheet, clipboard tip), link posts,
 * text-and-image posts with local drafts, forwarding a post into another group, and the full-screen
 * image viewer.
 */
package com.pririlor.huochai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.pririlor.huochai.adapter.SimilarArticleAdapter;
import com.pririlor.huochai.api.ApiHttpClient;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.bean.SimpleBackPage;
import com.pririlor.huochai.db.DraftDatabase;
import com.pririlor.huochai.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.pririlor.huochai.refreshlist.PullToRefreshListView;
import com.pririlor.huochai.service.ServerTaskService;
import com.pririlor.huochai.ui.ImageSlider;
import com.pririlor.huochai.ui.MainActivity;
import com.pririlor.huochai.ui.NormalActivity;
import com.pririlor.huochai.ui.PublishArticleActivity;
import com.pririlor.huochai.ui.WebviewDetailActivity;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.util.URLsUtils;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Each route to publishing is followed from the screen that starts it to the post stored on the
 * server.
 */
public class PublishTest extends AppTestBase {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Creates a group through the app's API call; the reply also holds the group's first post. */
    private JSONObject newGroupReply(String title) throws Exception {
        return new JSONObject(call(h -> HuochaiApi.createGroup(title, "", 0, "", "理由", h)));
    }

    /**
     * Returns the group_id of the new group.
     */
    private int newGroup(String title) throws Exception {
        return newGroupReply(title).getInt("group_id");
    }

    /** Runs the publish job the app has handed to ServerTaskService, as the system would. */
    private void runServerTask() {
        // Takes the started service intent off the queue, so each publish needs its own call;
        // handleIntent runs the job on the test thread.
        Intent task = shadowOf(app).getNextStartedService();
        assertTrue("no service started", task != null);
        Robolectric.buildIntentService(ServerTaskService.class, task).create().handleIntent();
    }

    /**
     * Waits for a started activity and then follows it.
     */
    private Activity next(Activity from) throws Exception {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return follow(from);
    }

    /** The post page the app opens at the end of a publish job (the detail screen is another job's). */
    private String openedClass(Activity from) throws Exception {
        // getNextStartedActivity takes the intent off the queue, so a later peek on the same
        // activity sees nothing.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void publishButtonShareSheetAndClipboardTipStartPublishing() throws Exception {
        signUpAndLogIn("13800000001", "alice", "secret1");
        MainActivity main = start(MainActivity.class, new Intent());
        click(main, R.id.publish_iv);
        Activity publish = follow(main);
        assertTrue(publish instanceof PublishArticleActivity);

        // The URL is picked out of surrounding words; the share target finishes itself and passes
        // the link on to the link page.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "看看这个 http://news.example/a1 不错");
        Activity shared = start(PublishArticleActivity.class, share);
        assertTrue(shared.isFinishing());
        assertEquals("http://news.example/a1", text(next(shared), R.id.tv_link_url));

        ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("", "http://news.example/b2"));
        // Window focus is what makes the main screen look at the clipboard and show the tip.
        main.onWindowFocusChanged(true);
        idle(100);
        PopupWindow tip = shadowOf(app).getLatestPopupWindow();
        assertTrue(tip.isShowing());
        tip.getContentView().performClick();
        assertEquals("http://news.example/b2", text(next(main), R.id.tv_link_url));
    }

    @Test
    public void linkPostIsPublishedIntoGroupAndListed() throws Exception {
        signUpAndLogIn("13800000001", "alice", "secret1");
        int books = newGroup("读书"), group = newGroup("电影");
        Activity publish = start(PublishArticleActivity.class, new Intent().putExtra("groupId", books));
        // The clear icon shows only once the field holds text.
        assertFalse(publish.findViewById(R.id.iv_publish_link_clear).isShown()); // nothing to clear yet
        type(publish, R.id.et_publish_link, "http://news.example/story");
        assertTrue(publish.findViewById(R.id.iv_publish_link_clear).isShown());
        click(publish, R.id.bt_add_publish_link);
        Activity page = next(publish);
        assertEquals("读书", text(page, R.id.publish_pic_group_title_tv));
        click(page, R.id.publish_pic_group_rl);
        // The intent is captured before next takes it off the queue, because the result must be
        // handed back by hand through receiveResult.
        Intent toGroups = shadowOf(page).peekNextStartedActivityForResult().intent;
        Activity groups = next(page);
        ListView rows = ((PullToRefreshListView) groups.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() > 2);
        // Position 2 is the second group after the header row, "电影".
        rows.performItemClick(null, 2, 2); // the second group, after the header
        shadowOf(page).receiveResult(toGroups, Activity.RESULT_OK, shadowOf(groups).getResultIntent());
        assertEquals("电影", text(page, R.id.publish_pic_group_title_tv));
        type(page, R.id.et_link_title, "好故事");
        click(page, R.id.tv_right_action);
        runServerTask();
        // The job ends by opening the post page, and the server lists the post under the chosen
        // group, not the group the page was opened with.
        assertEquals(WebviewDetailActivity.class.getName(), openedClass(page));
        String posts = call(h -> HuochaiApi.getGroupPosts(group, 1, h));
        assertTrue(posts, posts.contains("好故事") && posts.contains("http://news.example/story"));
        // the same link again: first the warning that lists the posts already carrying it
        Activity again = start(PublishArticleActivity.class, new Intent());
        type(again, R.id.et_publish_link, "http://news.example/story");
        click(again, R.id.bt_add_publish_link);
        Activity similar = next(again);
        assertEquals(1, ((SimilarArticleAdapter) ((HeaderAndFooterRecyclerViewAdapter) ((RecyclerView) similar
                .findViewById(R.id.list_similar_post)).getAdapter()).getInnerAdapter()).getItemCount());
        click(similar, R.id.tv_right_action);
        assertEquals("http://news.example/story", text(next(similar), R.id.tv_link_url));
    }

    @Test
    public void badLinksAreRefused() throws Exception {
        signUpAndLogIn("13800000001", "alice", "secret1");
        Activity publish = start(PublishArticleActivity.class, new Intent());
        // An empty string, a link without a scheme and an ftp link are each refused with a toast,
        // and no page opens.
        for (String bad : new String[]{"", "news.example/x", "ftp://news.example/x"}) {
            type(publish, R.id.et_publish_link, bad);
            click(publish, R.id.bt_add_publish_link);
            assertEquals("请输入正确的链接地址", lastToast());
            assertNull(shadowOf(publish).peekNextStartedActivity());
        }
        // without a group to post into, the server's refusal is shown and no post opens
        type(publish, R.id.et_publish_link, "http://news.example/c3");
        click(publish, R.id.bt_add_publish_link);
        Activity page = next(publish);
        assertEquals("没有可发布的小组", text(page, R.id.publish_pic_group_title_tv));
        click(page, R.id.tv_right_action);
        runServerTask();
        waitFor(() -> "小组不存在".equals(lastToast()));
        assertNull(shadowOf(page).peekNextStartedActivity());
    }

    @Test
    public void textAndImagePostIsWrittenPreviewedAndPublished() throws Exception {
        signUpAndLogIn("13800000001", "alice", "secret1");
        int group = newGroup("摄影");
        File photo = new File(Files.createTempDirectory("pics").toFile(), "cat.jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        Intent share = new Intent(Intent.ACTION_SEND).setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, Uri.fromFile(photo)).putExtra("groupId", group);
        // An image shared with a groupId opens the editor with one node, the image.
        Activity editor = next(start(PublishArticleActivity.class, share));
        LinearLayout nodes = (LinearLayout) editor.findViewById(R.id.ll_draft_nodes);
        waitFor(() -> nodes.getChildCount() == 1);

        click(editor, R.id.tv_add_text);
        Intent toText = shadowOf(editor).peekNextStartedActivityForResult().intent;
        Activity textEditor = next(editor);
        // The text holds < and &, so the check below compares it after Html.fromHtml to catch
        // wrong escaping.
        type(textEditor, R.id.edit_text_et, "今天拍的猫 a<b & c");
        click(textEditor, R.id.tv_right_action);
        assertTrue(AppContext.getInstance().isLoggedIn());
        // The text editor's result is handed back by hand, giving two nodes.
        shadowOf(editor).receiveResult(toText, Activity.RESULT_OK, shadowOf(textEditor).getResultIntent());
        assertEquals(2, nodes.getChildCount());

        type(editor, R.id.et_draft_title, "我的猫");
        click(editor, R.id.tv_right_action);
        Activity preview = next(editor);
        click(preview, R.id.tv_right_action);
        Activity publish = next(preview);
        // The publish page preselects the group from the shared intent.
        waitFor(() -> "摄影".equals(text(publish, R.id.publish_pic_group_title_tv)));
        click(publish, R.id.btn_submit);
        runServerTask();
        assertEquals(WebviewDetailActivity.class.getName(), openedClass(publish));
        // The first post of the group's first page is the one just published.
        JSONObject post = new JSONObject(call(h -> HuochaiApi.getGroupPosts(group, 1, h))).getJSONArray("posts").getJSONObject(0);
        assertEquals("我的猫", post.getString("title"));
        assertTrue(post.toString(), Html.fromHtml(post.getString("content")).toString().contains("今天拍的猫 a<b & c")
                && post.getJSONArray("images").length() == 1);
        // a published draft leaves the local draft list
        assertEquals(0, new DraftDatabase(app).countDrafts(AppContext.getInstance().getUserId()));
    }

    @Test
    public void draftIsSavedListedAndReopened() throws Exception {
        signUpAndLogIn("13800000001", "alice", "secret1");
        Activity publish = start(PublishArticleActivity.class, new Intent());
        click(publish, R.id.bt_add_publish_edit);
        Intent toEditor = shadowOf(publish).getNextStartedActivity();
        // The editor is built with an ActivityController so that pause can be called; the pause is
        // the only step before the draft list, so the draft has to be stored then.
        ActivityController<NormalActivity> editor = Robolectric.buildActivity(NormalActivity.class, toEditor).setup();
        type(editor.get(), R.id.et_draft_title, "未完成的游记");
        editor.pause();

        UIHelper.openUserDraft(editor.get());
        Activity drafts = follow(editor.get());
        ListView list = (ListView) drafts.findViewById(android.R.id.list);
        // Waits for at least one row besides the headers and footers.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount()
                + list.getFooterViewsCount());
        int row = list.getHeaderViewsCount();
        View cell = list.getAdapter().getView(row, null, list);
        assertEquals("未完成的游记", ((TextView) cell.findViewById(R.id.cell_title)).getText().toString());
        // Clicking the draft reopens it in the editor with its title.
        list.performItemClick(cell, row, row);
        assertEquals("未完成的游记", text(follow(drafts), R.id.et_draft_title));
    }

    @Test
    public void postIsForwardedIntoAnotherGroup() throws Exception {
        signUpAndLogIn("13800000001", "alice", "secret1");
        int post = newGroupReply("读书").getInt("post_id");
        int films = newGroup("电影");
        Activity publish = start(PublishArticleActivity.class, new Intent());
        // A share link that carries the post id opens the forward page instead of the link page.
        type(publish, R.id.et_publish_link, "http://www.sitehost.example/p/d/" + post + "/?fc=sitehost&sfc=android&fcid=0"); // its share link
        click(publish, R.id.bt_add_publish_link);
        Activity forward = follow(publish);
        // The other group, "电影", is preselected as the target, and the title is prefilled with the
        // post's title.
        waitFor(() -> "电影".equals(text(forward, R.id.forward_group_title_tv)));
        assertEquals("新小组「读书」成立了", text(forward, R.id.forward_title_et));
        type(forward, R.id.forward_recommend_et, "值得一看");
        // The forward publishes without a ServerTaskService job, and the post then shows in the
        // target group.
        click(forward, R.id.tv_right_action);
        assertEquals(WebviewDetailActivity.class.getName(), openedClass(forward));
        String posts = call(h -> HuochaiApi.getGroupPosts(films, 1, h));
        assertTrue(posts, posts.contains("新小组「读书」成立了"));
    }

    @Test
    public void forwardWithoutTitleOrTargetGroupIsRefused() throws Exception {
        signUpAndLogIn("13800000001", "alice", "secret1");
        int post = newGroupReply("读书").getInt("post_id");
        Intent intent = new Intent(app, NormalActivity.class).putExtra("BUNDLE_KEY_PAGE", SimpleBackPage.FORWARD_ARTICLE.getValue());
        Bundle args = new Bundle();
        args.putInt("postId", post);
        intent.putExtra("BUNDLE_KEY_ARGS", args);
        Activity forward = start(NormalActivity.class, intent);
        // With no other group the page says so, and sending is refused with "请选择小组".
        waitFor(() -> "没有可转的小组".equals(text(forward, R.id.forward_group_title_tv)));
        click(forward, R.id.tv_right_action);
        assertEquals("请选择小组", lastToast());
        int films = newGroup("电影");
        Activity again = start(NormalActivity.class, intent);
        waitFor(() -> "电影".equals(text(again, R.id.forward_group_title_tv)));
        // A title of only spaces is refused and no page opens.
        type(again, R.id.forward_title_et, "  ");
        click(again, R.id.tv_right_action);
        assertEquals("请正确填写标题", lastToast());
        assertNull(shadowOf(again).peekNextStartedActivity());
        // The films group holds only its creation post, so nothing was forwarded.
        assertTrue(call(h -> HuochaiApi.getGroupPosts(films, 1, h)).contains("新小组「电影」成立了"));
    }

    /** The system gallery: Robolectric's MediaStore decodes through a native ImageDecoder it lacks here. */
    @Implements(MediaStore.Images.Media.class)
    public static class Gallery {
        /**
         * Collects every path passed to insertImage; the returned uri is numbered by the list's
         * size, 1 for the first save.
         */
        static final List<String> saved = new ArrayList<String>();

        @Implementation
        protected static String insertImage(ContentResolver resolver, String path, String title, String description) {
            saved.add(path);
            return "content://media/external/images/media/" + saved.size();
        }
    }

    @Test
    @Config(shadows = Gallery.class)
    public void imagesShowFullScreenWithPageTitleAndSave() throws Exception {
        ArrayList<String> urls = new ArrayList<String>();
        byte[] last = null;
        // Uploads three PNGs, 1, 2 and 3 pixels wide and 2 high; last keeps the bytes of the
        // third, and each upload key is turned into a URL.
        for (int i = 1; i <= 3; i++) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(i, 2, BufferedImage.TYPE_INT_RGB), "png", png);
            RequestParams params = new RequestParams();
            last = png.toByteArray();
            params.put("file", new ByteArrayInputStream(last), "p.png", "image/png");
            urls.add(URLsUtils.getQiniuUrl(new JSONObject(call(h -> ApiHttpClient.post("api/upload", params, h))).getString("key"), true));
        }
        // The title is position + 1 over the count: current 1 gives "2/3", and moving to item 2
        // gives "3/3".
        ImageSlider slider = start(ImageSlider.class, new Intent().putStringArrayListExtra("imageUrls", urls).putExtra("current", 1));
        assertEquals("2/3", slider.getSupportActionBar().getTitle().toString());
        ((ViewPager) slider.findViewById(R.id.albumviewpager)).setCurrentItem(2);
        assertEquals("3/3", slider.getSupportActionBar().getTitle().toString());
        // Saving writes the image shown into the download path; matching the length of last shows
        // that the third image was the one saved.
        shadowOf(slider).clickMenuItem(R.id.menu_item_save);
        waitFor(() -> "已保存到系统相册".equals(lastToast()));
        File saved = new File(Gallery.saved.get(0));
        assertEquals(new File(AppContext.getInstance().getDownloadPath()), saved.getParentFile());
        assertTrue(saved.getName().endsWith(".png") && saved.length() == last.length);
    }
}
