/*
 * Settings: notification switches are stored, the share switch is stored on the server,
 * rate opens the market, about its page, clearing the cache empties it, logout ends the session on
 * the server and returns to login; the version row reads the server's update.xml and installs no
 * unsigned download; feedback is stored on the server, empty text refused.
 */
package com.pririlor.huochai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import android.support.v7.app.AlertDialog;

import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.ui.LoginActivity;
import com.pririlor.huochai.ui.MainActivity;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.UIHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each test signs up and logs in with its own account before opening settings, because the share
 * switch, logout and feedback checks all need a server session.
 */
public class SettingsTest extends AppTestBase {

    /**
     * Settings is reached as the app reaches it, through UIHelper.openSettings on a started
     * MainActivity; the activity that follow returns for main is what the tests drive.
     */
    private Activity openSettings() throws Exception {
        MainActivity main = start(MainActivity.class, new Intent());
        UIHelper.openSettings(main);
        return follow(main);
    }

    @Test
    public void notificationsCacheAndLogout() throws Exception {
        signUpAndLogIn("13800000005", "carol", "secret5");
        // A 4096-byte file in the cache directory makes the cache-size row read nonzero when
        // settings opens, so the later 0KB check proves the clean ran rather than showing the
        // starting value.
        new FileOutputStream(new File(AppContext.getInstance().getCacheDir(), "page.html")).write(new byte[4096]);
        Activity settings = openSettings();
        TextView size = (TextView) settings.findViewById(R.id.tv_cache_size);
        assertFalse("0KB".equals(size.getText().toString()));
        // Cleaning asks for confirmation first, so the positive button of the newest AlertDialog
        // is what starts it, and idle(100) gives the work and the label update time to finish
        // before the checks.
        click(settings, R.id.rl_clean_cache);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(100);
        assertEquals("0KB", size.getText().toString());
        // Checks the directory itself and not just the label: an empty listFiles array means the
        // file written above was deleted.
        assertEquals(0, AppContext.getInstance().getCacheDir().listFiles().length);

        // The second argument of getBooleanPref is the value read when the key is absent, so one
        // click on each row must store the opposite: sound goes from true to false, accept-night
        // from false to true.
        click(settings, R.id.rl_notification_settings);
        Activity notifications = follow(settings);
        click(notifications, R.id.rl_notification_sound);
        click(notifications, R.id.rl_notification_accept_night);
        assertFalse(AppContext.getBooleanPref("KEY_NOTIFICATION_SOUND", true));
        assertTrue(AppContext.getBooleanPref("KEY_NOTIFICATION_ACCEPT_NIGHT", false));

        click(settings, R.id.rl_share_settings);
        Activity share = follow(settings);
        Object toggle = share.findViewById(R.id.tb_need_login);
        // toggleOn is a private field of the toggle widget, read by reflection; waiting for it to
        // turn true means the page has shown the server's current setting before anything is
        // clicked.
        waitFor(() -> (Boolean) field(toggle, "toggleOn"));
        // the page's own turnOn sends nothing: no loading dialog, no 设置成功
        assertFalse(ShadowDialog.getLatestDialog().isShowing() || "设置成功".equals(lastToast()));
        // Clicking the row turns the switch off, and waitFor polls the server's own read of the
        // setting until its JSON carries switch 0, which shows the change was stored on the server
        // and not only in the widget.
        click(share, R.id.rl_need_login);
        waitFor(() -> call(h -> HuochaiApi.getWechatRead(h)).contains("\"switch\":0"));

        click(settings, R.id.rl_grade);
        // getNextStartedActivity hands back the intent settings started, which must be a market
        // URI naming this app's package.
        assertEquals("market://details?id=" + settings.getPackageName(), shadowOf(settings).getNextStartedActivity().getDataString());
        click(settings, R.id.rl_about);
        // DiscoveryTest.shows searches the whole decor view of the page that about opened for the
        // expected heading text.
        assertTrue(DiscoveryTest.shows(follow(settings).getWindow().getDecorView(), "什么是火柴"));

        // Logout runs asynchronously: the test waits for AppContext to report no login, then
        // checks the toast, that LoginActivity was started and settings is finishing, and finally
        // that the same server read that worked earlier now fails with 401.
        click(settings, R.id.setting_logout);
        waitFor(() -> !AppContext.getInstance().isLoggedIn());
        assertEquals("退出成功", lastToast());
        assertTrue(follow(settings) instanceof LoginActivity);
        assertTrue(settings.isFinishing());
        assertTrue(call(h -> HuochaiApi.getWechatRead(h)).startsWith("failed 401"));
    }

    @Test
    public void versionCheckOffersNewerVersionOrSaysNewest() throws Exception {
        signUpAndLogIn("13800000006", "dave", "secret6");
        Activity settings = openSettings();
        // The offered version code is one above the installed one, for example 8 when the app is
        // at 7, the smallest gap that must still be treated as newer and bring up the offer
        // dialog.
        server.setUpdate("9.0", TDevice.getVersionCode() + 1, server.url() + "update.xml", "新版本");
        click(settings, R.id.rl_version);
        // The version check answers asynchronously, so the test waits until a dialog is actually
        // showing before reading its text.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("检测到最新版本，请及时更新", ((TextView) offer.findViewById(R.id.confirm_content)).getText().toString());
        offer.findViewById(R.id.confirm_ok).performClick();
        assertFalse(offer.isShowing());
        // the download is no package signed like this app: it is not installed
        waitFor(() -> "下载新版本失败".equals(lastToast()));
        // At this point the latest dialog is the download's progress dialog, which must be
        // dismissed once the download fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing()); // the download's progress dialog
        // No activity was started, so no install intent was sent for the download.
        assertEquals(null, shadowOf(settings).getNextStartedActivity());

        // Now the server reports exactly the installed name and code with no URL; equal versions
        // must give only the newest-version toast and no offer dialog.
        server.setUpdate(TDevice.getVersionName(), TDevice.getVersionCode(), "", "");
        click(settings, R.id.rl_version);
        waitFor(() -> "已是最新版本".equals(lastToast()));
    }

    @Test
    public void feedbackIsStoredAndEmptyTextRefused() throws Exception {
        signUpAndLogIn("13800000007", "erin", "secret7");
        Activity settings = openSettings();
        click(settings, R.id.rl_feedback);
        Activity feedback = follow(settings);
        // Submitting with the field empty must be refused on the page with a toast; the count of
        // exactly one stored entry below confirms it sent nothing.
        click(feedback, R.id.btn_feedback);
        assertEquals("你忘记写建议咯", lastToast());
        type(feedback, R.id.et_feedback, "希望支持夜间模式");
        click(feedback, R.id.btn_feedback);
        // The feedback page finishing is the sign that the send was accepted.
        waitFor(feedback::isFinishing);
        // Two reflective reads, the server's api field and then its feedback field, reach the list
        // the test server keeps.
        List<?> stored = (List<?>) field(field(server, "api"), "feedback");
        assertEquals(1, stored.size());
        assertTrue(stored.get(0).toString().contains("希望支持夜间模式"));
    }

    /**
     * getDeclaredField looks only at the runtime class of owner itself, so a field declared in a
     * superclass gives NoSuchFieldException here; setAccessible lets private fields be read.
     */
    static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }
}
