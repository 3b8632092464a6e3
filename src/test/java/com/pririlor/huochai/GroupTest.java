/*
 * Groups: the group page (join, quit, private application, shortcut, share), joining from a list,
 * browsing and searching groups, creating a group.
 */
package com.pririlor.huochai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.bean.SimpleBackPage;
import com.pririlor.huochai.fragment.WebviewFragment;
import com.pririlor.huochai.ui.ShareDialog;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.widget.PagerSlidingTabStrip;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Groups are seeded through the API as one user, then another user acts through the screens. The
 * join_status read from the group detail is paired in the asserts with the join button's labels:
 * -2 not joined, 0 joined, 1 application pending.
 */
public class GroupTest extends GroupTestBase {

    /**
     * Opens the group page from a plain activity and waits until its title shows.
     */
    Activity openGroup(int id, String title) throws Exception {
        Activity page = open(a -> UIHelper.openGroup(a, id));
        waitForText(page, title);
        return page;
    }

    @Test
    public void groupPageJoinQuitShortcutAndShare() throws Exception {
        signUpAndLogIn("13800000001", "owner", "secret1");
        int id = makeGroup("Cats", 0);
        signUpAndLogIn("13800000002", "bob", "secret2");
        Activity page = openGroup(id, "Cats");
        Button join = (Button) page.findViewById(R.id.group_join_bt);
        assertEquals("加入小组", join.getText().toString());
        // Joining a public group needs no confirmation but quitting does; the button label follows
        // each step.
        join.performClick();
        waitFor(() -> "退出小组".equals(join.getText().toString()));
        assertEquals(0, detail(id).getInt("join_status"));
        join.performClick();
        // The idle lets the quit dialog show, so confirm picks it as the latest dialog.
        idle(100);
        confirm(null);
        waitFor(() -> "加入小组".equals(join.getText().toString()));
        assertEquals(-2, detail(id).getInt("join_status"));

        click(page, R.id.iv_add_shortcut);
        // The shortcut is sent as a broadcast; the newest one carries the group name and an inner
        // intent whose "url" extra ends in the group's path.
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent shortcut = sent.get(sent.size() - 1);
        assertEquals("Cats", shortcut.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertTrue(((Intent) shortcut.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getStringExtra("url").endsWith("/g/" + id + "/"));
        assertEquals("已添加到桌面", lastToast());
        click(page, R.id.iv_title_bar_share);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog);
        // A non-owner's manage button only shows a refusal toast.
        click(page, R.id.iv_title_bar_manage);
        assertEquals("你没有管理权限", lastToast());
    }

    @Test
    public void essenceTabDotShowsANewEssentialPostUntilListed() throws Exception {
        signUpAndLogIn("13800000001", "owner", "secret1");
        int id = makeGroup("Cats", 0);
        // Post 1 is the group's creation post; marking it essential sets the group's
        // unread-essential flag checked at the end.
        call(h -> HuochaiApi.setPostEssential(1, 1, h));
        Activity page = openGroup(id, "Cats");
        ViewGroup tabs = ((PagerSlidingTabStrip) page.findViewById(R.id.pager_tabstrip)).getTabs();
        // The dot is the image view on the last tab, while tab 2 is checked to carry the essence
        // title.
        View dot = tabs.getChildAt(tabs.getChildCount() - 1).findViewById(R.id.iv_tab_title);
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        assertEquals("精华", ((TextView) tabs.getChildAt(2).findViewById(R.id.tab_title)).getText().toString());
        // Tapping the essence tab selects page 2 and hides the dot at once; listing that page then
        // clears the server flag.
        tap(page, tabs.getChildAt(2));
        assertEquals(2, ((ViewPager) page.findViewById(R.id.pager)).getCurrentItem());
        assertEquals(View.GONE, dot.getVisibility());
        waitFor(() -> !detail(id).getJSONObject("group").getBoolean("has_unread_essential")); // the essence tab was listed
    }

    @Test
    public void privateGroupAsksForAReason() throws Exception {
        signUpAndLogIn("13800000001", "owner", "secret1");
        int id = makeGroup("Secret", 1);
        Activity own = openGroup(id, "Secret");
        click(own, R.id.iv_title_bar_share);  // the owner's share opens the invite page
        WebView web = (WebView) follow(own).findViewById(R.id.customer_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/g/" + id + "/invites/"));
        // the page's script asks for the share sheet; the bridge calls in on its own thread
        WebviewFragment.JsCaller bridge = (WebviewFragment.JsCaller) shadowOf(web).getJavascriptInterface("JsCaller");
        // join waits for the bridge call to return.
        Thread script = new Thread(() -> bridge.showShareDialog("Secret", "come in", shadowOf(web).getLastLoadedUrl()));
        script.start();
        script.join();
        // The idle runs the main looper so the share dialog can show before it is checked.
        idle(100);
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());

        signUpAndLogIn("13800000002", "bob", "secret2");
        Activity page = openGroup(id, "Secret");
        Button join = (Button) page.findViewById(R.id.group_join_bt);
        // On a private group the button offers to apply instead of join.
        assertEquals("申请加入", join.getText().toString());
        join.performClick();
        // An empty reason is refused with a toast and join_status stays -2; confirm is then used
        // again on the latest dialog with a real reason.
        confirm("");
        assertEquals("申请理由必须提供", lastToast());
        assertEquals(-2, detail(id).getInt("join_status"));
        confirm("I like secrets");
        waitFor(() -> "申请发送成功".equals(lastToast()));
        waitFor(() -> "等待批准".equals(join.getText().toString()));
        // Status 1: the application waits for the owner.
        assertEquals(1, detail(id).getInt("join_status"));
    }

    @Test
    public void joinFromTheRecommendedList() throws Exception {
        signUpAndLogIn("13800000001", "owner", "secret1");
        int cats = makeGroup("Cats", 0);
        int secret = makeGroup("Secret", 1);
        signUpAndLogIn("13800000002", "bob", "secret2");
        // In the recommended list, each row's ly_group_tv view joins the group, or applies if the
        // group is private.
        Activity list = open(a -> UIHelper.openRecommendGroups(a, 0, true));
        row(list, "Cats").findViewById(R.id.ly_group_tv).performClick();
        waitFor(() -> "加入小组成功".equals(lastToast()));
        assertEquals(0, detail(cats).getInt("join_status"));
        row(list, "Secret").findViewById(R.id.ly_group_tv).performClick();
        confirm("");
        assertEquals("申请理由必须提供", lastToast());
        confirm("please");
        waitFor(() -> "申请发送成功".equals(lastToast()));
        assertEquals(1, detail(secret).getInt("join_status"));
    }

    @Test
    public void browseUserGroupsAndSearch() throws Exception {
        int owner = signUpAndLogIn("13800000001", "owner", "secret1");
        makeGroup("Cats", 0);
        makeGroup("Dogs", 0);
        signUpAndLogIn("13800000002", "bob", "secret2");
        // bob views the owner's groups; clicking a row opens that group's page.
        Activity list = open(a -> UIHelper.openUserGroups(a, owner));
        waitForText(list, "Dogs");
        clickRow(list, "Cats");
        Activity page = follow(list);
        waitForText(page, "Cats");

        Activity recommended = open(a -> UIHelper.openRecommendGroups(a, 0, true));
        waitForText(recommended, "Dogs");
        // The search frame opens the search page; "Do" must narrow the results to Dogs, so Cats
        // shows nowhere, and clicking Dogs starts the page with the GROUP value.
        recommended.findViewById(R.id.cell_search_frame).performClick();
        Activity search = follow(recommended);
        type(search, R.id.et_search_action, "Do");
        click(search, R.id.tv_search_action);
        clickRow(search, "Dogs");
        assertTrue(find(search.getWindow().getDecorView(), "Cats") == null);
        assertEquals(SimpleBackPage.GROUP.getValue(), shadowOf(search).getNextStartedActivity().getIntExtra("BUNDLE_KEY_PAGE", 0));
    }

    @Test
    public void createGroupChecksTheFormThenCreates() throws Exception {
        int me = signUpAndLogIn("13800000001", "owner", "secret1");
        AppContext.setIntPref("KEY_NEW_GROUP_PRIVATE", 1); // left by an earlier private group; the toggle below is not touched
        Activity list = open(a -> UIHelper.openRecommendGroups(a, 0, true));
        click(list, R.id.tv_right_action);
        Activity form = follow(list);
        idle(500);
        // The form checks its fields in order: name, then avatar, then reason length.
        click(form, R.id.create_group_submit_bt);
        assertEquals("小组名称不能为空", lastToast());
        type(form, R.id.create_group_name_et, "Birds");
        type(form, R.id.create_group_des_et, "all about birds");
        click(form, R.id.create_group_submit_bt);
        assertEquals("请上传小组头像", lastToast());

        // avatar: the photo picker hands back a file, the system crop writes its output on the SD card
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        click(form, R.id.create_group_icon_rv);
        // The icon click starts the photo picker. Its result lists the picked file under
        // SELECTED_PHOTOS, and the form then starts the system crop.
        Intent picker = shadowOf(form).getNextStartedActivity();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "bird.png");
        writePng(photo);
        ArrayList<String> photos = new ArrayList<String>();
        photos.add(photo.getPath());
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", photos));
        Intent crop = shadowOf(form).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // No crop app runs, so the test writes a PNG to the crop's EXTRA_OUTPUT path itself before
        // returning RESULT_OK.
        writePng(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(form).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitFor(() -> { // the avatar upload has finished when the form holds its key
            // avatarUrl on the form's first fragment is read by reflection and stays null until
            // the upload reply arrives.
            java.lang.reflect.Field url = com.pririlor.huochai.fragment.CreateGroupFragment.class.getDeclaredField("avatarUrl");
            url.setAccessible(true);
            return url.get(((android.support.v4.app.FragmentActivity) form).getSupportFragmentManager().getFragments().get(0)) != null;
        });
        waitFor(() -> ((ImageView) form.findViewById(R.id.create_group_icon_rv)).getDrawable() != null); // the uploaded avatar shows

        type(form, R.id.create_group_reason_et, "too short");
        click(form, R.id.create_group_submit_bt);
        // "too short" has 9 characters, and the next reason has 58, above the 30 the toast asks
        // for.
        waitFor(() -> "申请理由不少于30字".equals(lastToast()));
        type(form, R.id.create_group_reason_et, "Birds deserve a group of their own, with photos and songs.");
        click(form, R.id.create_group_submit_bt);
        waitFor(() -> "小组创建成功".equals(lastToast()));
        JSONObject groups = new JSONObject(call(h -> HuochaiApi.getGroupsOfUser(me, h)));
        assertEquals("Birds", groups.getJSONArray("group_list").getJSONObject(0).getString("title"));
        // A non-empty avatar_id shows that the uploaded avatar's key reached the server.
        assertTrue(!groups.getJSONArray("group_list").getJSONObject(0).getString("avatar_id").isEmpty());
        assertFalse(groups.getJSONArray("group_list").getJSONObject(0).getBoolean("is_private")); // as the toggle shows
        assertTrue(form.isFinishing());
    }

    /**
     * Creates any missing parent directories, then writes a 20x20 ARGB bitmap as PNG; PNG ignores
     * the quality of 100, and try-with-resources closes the stream even if compress fails.
     */
    static void writePng(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
