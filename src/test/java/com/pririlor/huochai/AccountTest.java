/*
 * Account jobs through the app's own screens: the later start over the splash, phone login,
 * social sign-in, phone registration with an SMS code, forgotten and changed passwords,
 * binding a phone or a social account and the account list.
 */
package com.pririlor.huochai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import android.widget.ListView;
import android.widget.TextView;

import com.pririlor.huochai.adapter.BindSocialAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.bean.SimpleBackPage;
import com.pririlor.huochai.bean.SnsUser;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.ui.LoginActivity;
import com.pririlor.huochai.ui.MainActivity;
import com.pririlor.huochai.ui.SelectInterestActivity;
import com.pririlor.huochai.ui.SimpleBackActivity;
import com.pririlor.huochai.ui.SimpleFragmentActivity;
import com.pririlor.huochai.util.TDevice;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Each test drives the real activities under Robolectric against the server that AppTestBase
 * starts for it. The helpers below chain a click to the screen it asks for, so one job can be
 * followed from screen to screen.
 */
public class AccountTest extends AppTestBase {

    /** Waits until the screen's loading dialog is gone (the reply has been handled). */
    private void settle() throws Exception {
        // This gives the click's posted work a little simulated time to show its loading dialog.
        // Without it, the check below could find no dialog yet and return before the reply has
        // arrived.
        idle(50);
        // A null dialog also counts as settled, so a screen that never shows a dialog returns
        // after the first poll.
        waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d == null || !d.isShowing();
        });
    }

    /** Clicks and waits until the next screen is asked for, then opens it. */
    private Activity clickOpen(Activity a, int id) throws Exception {
        click(a, id);
        // peek leaves the intent in place, so follow can still take it with
        // getNextStartedActivity.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Activity next = follow(a);
        // The new screen's posted start-up work runs before the caller types into it.
        idle(100);
        return next;
    }

    /** Opens a SimpleBackPage the way UIHelper does. */
    private Activity page(SimpleBackPage page) {
        // The page's value under BUNDLE_KEY_PAGE is the only extra, so the page value alone picks
        // what SimpleFragmentActivity shows.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleFragmentActivity.class)
                .putExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, page.getValue());
        Activity a = start(SimpleFragmentActivity.class, intent);
        idle(100);
        return a;
    }

    /** Types the phone, asks for a code and types the code the server sent. */
    private void enterCode(Activity page, String phone) throws Exception {
        type(page, R.id.phone, phone);
        click(page, R.id.tip);
        // lastCode stays null until the server has recorded a code for this phone. The typed code
        // is whatever the server kept, so no test needs to know it in advance.
        waitFor(() -> server.lastCode(phone) != null);
        type(page, R.id.code, server.lastCode(phone));
    }

    private boolean canLogIn(String phone, String password) throws Exception {
        // call turns every onFailure into a reply starting with "failed", so any other reply
        // counts as a successful login.
        return !call(h -> HuochaiApi.login(phone, password, h)).startsWith("failed");
    }

    private void register(String phone, String name, String password) throws Exception {
        // The account now exists but the app is signed out, which is how the tests that use this
        // helper start their screens.
        signUpAndLogIn(phone, name, password);
        AppContext.getInstance().logout();
    }

    /** Signs out, signs in with a social button of the login screen; returns the user's id. */
    private int snsLogin(int button) throws Exception {
        // Signing out first makes each press a fresh social sign-in instead of reusing the current
        // session.
        AppContext.getInstance().logout();
        Activity login = start(LoginActivity.class, new Intent());
        click(login, button);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // Social sign-in always lands on the interest picker and closes the login screen.
        assertTrue(follow(login) instanceof SelectInterestActivity);
        assertTrue(login.isFinishing());
        return AppContext.getInstance().getUserId();
    }

    @Test
    public void socialSignInKeepsOneAccountPerPlatform() throws Exception {
        // Weibo is pressed twice and QQ again at the end. A repeat press on one platform must give
        // back the same id, and the three platforms must give three different positive ids.
        int weibo = snsLogin(R.id.btn_login_weibo);
        assertEquals(weibo, snsLogin(R.id.btn_login_weibo));
        int wechat = snsLogin(R.id.btn_login_wechat);
        int qq = snsLogin(R.id.btn_login_qq);
        assertTrue(weibo > 0 && weibo != wechat && wechat != qq && qq != weibo);
        assertEquals(qq, snsLogin(R.id.btn_login_qq));
    }

    @Test
    public void laterStartFadesSplashIntoLoginOrMain() throws Exception {
        // Storing the current version code under "first_install" makes AppStart take the
        // later-start path with the splash.
        AppContext.setIntPref("first_install", TDevice.getVersionCode());
        Activity start = start(AppStart.class, new Intent());
        assertTrue(start.findViewById(R.id.splash_container) != null);
        // Two seconds of simulated time let the splash finish and ask for the next screen.
        idle(2000);
        assertTrue(follow(start) instanceof LoginActivity);
        assertTrue(start.isFinishing());

        // Once an account is signed in, the same start leads to MainActivity instead of the login
        // screen.
        signUpAndLogIn("13800000002", "bob", "pw");
        Activity again = start(AppStart.class, new Intent());
        idle(2000);
        assertTrue(follow(again) instanceof MainActivity);
    }

    @Test
    public void phoneLoginChecksInputAndEntersMain() throws Exception {
        register("13800000003", "carol", "right");
        Activity login = start(LoginActivity.class, new Intent());
        Activity page = clickOpen(login, R.id.btn_phone_login);
        // The phone has ten digits, one short of the eleven in the registered number. The toast is
        // checked right after the click, without waiting, so the refusal comes without any server
        // reply.
        type(page, R.id.phone, "1380000000");
        type(page, R.id.password, "right");
        click(page, R.id.btn_login);
        assertEquals("请正确输入手机号", lastToast());
        type(page, R.id.phone, "13800000003");
        type(page, R.id.password, "wrong");
        click(page, R.id.btn_login);
        // After a wrong password the dialog closes with the app still signed out and no screen
        // asked for.
        settle();
        assertFalse(AppContext.getInstance().isLoggedIn());
        assertNull(shadowOf(page).getNextStartedActivity());

        type(page, R.id.password, "right");
        click(page, R.id.btn_login);
        waitFor(() -> shadowOf(page).peekNextStartedActivity() != null);
        assertTrue(follow(page) instanceof MainActivity);
        assertTrue(page.isFinishing());
        AppContext app = AppContext.getInstance();
        assertTrue(AppContext.getInstance().isLoggedIn());
        assertTrue(app.getUserId() > 0);
        // The uid is also kept as the string property "user.uid", and both the token and the
        // cookie must be non-empty.
        assertEquals(String.valueOf(app.getUserId()), app.getProperty("user.uid"));
        assertFalse(app.getToken().isEmpty() || app.getProperty("cookie").isEmpty());

        int carol = app.getUserId(); // after a logout no profile data of the last user stays stored
        // signUpAndLogIn leaves dan signed in, so the first follow is sent as dan. The API login
        // then switches back to carol, who follows dan.
        int dan = signUpAndLogIn("13800000008", "dan", "pw8");
        call(h -> HuochaiApi.followUser(carol, "hi", h));
        call(h -> HuochaiApi.login("13800000003", "right", h));
        call(h -> HuochaiApi.followUser(dan, "hi", h));
        call(h -> HuochaiApi.checkin(h));
        // Logging in again after the check-in comes before loadUser, so the stored profile
        // reflects the mutual follow as one friend.
        call(h -> HuochaiApi.login("13800000003", "right", h));
        assertEquals(1, app.loadUser().getFriend_num());
        app.logout();
        User gone = app.loadUser();
        // After logout, the stored profile's friend count and check-in duration add up to zero and
        // it has no avatar.
        assertEquals(0, gone.getFriend_num() + gone.getLast_checkin_duration());
        assertNull(gone.getAvatar_id());
    }

    @Test
    public void phoneRegisterWithSmsCodeLogsInAndStartsOnboarding() throws Exception {
        register("13800000004", "dave", "pw");
        Activity login = start(LoginActivity.class, new Intent());
        // The register link is reached through the phone-login screen.
        Activity page = clickOpen(clickOpen(login, R.id.btn_phone_login), R.id.regist_account);
        type(page, R.id.phone, "13800000004");
        click(page, R.id.tip);
        // Asking for a code for a number that already has an account ends in a toast rather than a
        // code.
        waitFor(() -> "该手机号已注册".equals(lastToast()));

        String phone = "13800000005";
        type(page, R.id.phone, phone);
        click(page, R.id.tip);
        waitFor(() -> server.lastCode(phone) != null);
        // This picks a code that cannot match the one sent. If the server sent "000000" the test
        // types "111111", otherwise "000000"; for example, a sent "482913" gets "000000".
        type(page, R.id.code, "000000".equals(server.lastCode(phone)) ? "111111" : "000000");
        click(page, R.id.btn_confirm);
        waitFor(() -> "验证码错误".equals(lastToast()));
        // A wrong code leaves the user on the code screen.
        assertNull(shadowOf(page).getNextStartedActivity());

        type(page, R.id.code, server.lastCode(phone));
        Activity step2 = clickOpen(page, R.id.btn_confirm);
        type(step2, R.id.username, "dave");
        type(step2, R.id.password, "pw5");
        click(step2, R.id.btn_confirm);
        // The name "dave" is already taken by the account registered at the start, so step two
        // refuses it and stays open.
        waitFor(() -> "用户名已被使用".equals(lastToast()));
        type(step2, R.id.username, "erin");
        click(step2, R.id.btn_confirm);
        waitFor(() -> shadowOf(step2).peekNextStartedActivity() != null);
        assertTrue(follow(step2) instanceof SelectInterestActivity);
        assertEquals("登录成功", lastToast());
        assertTrue(AppContext.getInstance().isLoggedIn());
        // The new account's profile on the server carries the chosen name.
        assertTrue(call(h -> HuochaiApi.getUserProfile(AppContext.getInstance().getUserId(), h)).contains("erin"));
    }

    @Test
    public void forgottenPasswordIsResetWithSmsCode() throws Exception {
        register("13800000006", "fay", "old");
        Activity login = start(LoginActivity.class, new Intent());
        Activity page = clickOpen(clickOpen(login, R.id.btn_phone_login), R.id.forget_password);
        // This number has no account, so asking for a code ends in a toast instead.
        type(page, R.id.phone, "13800000009");
        click(page, R.id.tip);
        waitFor(() -> "该手机号未注册".equals(lastToast()));

        enterCode(page, "13800000006");
        Activity step2 = clickOpen(page, R.id.btn_confirm);
        // Step two of a reset is the same form as in registration, but with the name field hidden.
        assertFalse(step2.findViewById(R.id.username).isShown());
        type(step2, R.id.password, "new");
        click(step2, R.id.btn_confirm);
        settle();
        // The new password logs in and the old one no longer does; each canLogIn call also signs
        // the app in when it succeeds.
        assertTrue(canLogIn("13800000006", "new"));
        assertFalse(canLogIn("13800000006", "old"));
    }

    @Test
    public void accountPageBindsPhoneChangesPasswordAndUnbinds() throws Exception {
        SnsUser sns = new SnsUser();
        sns.setSnsType("weibo");
        sns.setToken("t");
        sns.setUserNote("w1");
        // The account starts with only a Weibo binding, made straight through the API rather than
        // the login screen.
        call(h -> HuochaiApi.loginWithSns(sns, h));
        Activity accounts = page(SimpleBackPage.BIND_ACCOUNT);
        ListView list = (ListView) accounts.findViewById(R.id.lv_bind_account);
        BindSocialAdapter adapter = (BindSocialAdapter) list.getAdapter();
        // The list loads its bindings asynchronously; a count of 1 means only Weibo is bound so
        // far.
        waitFor(() -> adapter.getBindCount() == 1);
        // Row 0 is the phone row, and its action view is the bind button checked below.
        TextView mobile = (TextView) adapter.getView(0, null, list).findViewById(R.id.social_action);
        assertEquals("绑定", mobile.getText().toString());
        mobile.performClick();
        Activity bind = follow(accounts);
        idle(100);
        enterCode(bind, "13800000007");
        Activity step2 = clickOpen(bind, R.id.btn_confirm);
        type(step2, R.id.password, "pw7");
        click(step2, R.id.btn_confirm);
        // The success toast names the phone that was bound.
        waitFor(() -> "绑定成功！13800000007".equals(lastToast()));

        // Reopening the page builds a new adapter, which must now count two bindings.
        Activity again = page(SimpleBackPage.BIND_ACCOUNT);
        list = (ListView) again.findViewById(R.id.lv_bind_account);
        BindSocialAdapter rows = (BindSocialAdapter) list.getAdapter();
        waitFor(() -> rows.getBindCount() == 2);
        // Row 0's reset_password view opens the change-password screen.
        rows.getView(0, null, list).findViewById(R.id.reset_password).performClick();
        Activity reset = follow(again);
        idle(100);
        type(reset, R.id.old_password, "nope");
        type(reset, R.id.new_password, "pw8");
        click(reset, R.id.btn_confirm);
        // A wrong old password is refused before the new one takes effect.
        waitFor(() -> "原密码错误".equals(lastToast()));
        type(reset, R.id.old_password, "pw7");
        click(reset, R.id.btn_confirm);
        waitFor(() -> "密码修改成功".equals(lastToast()));
        assertTrue(canLogIn("13800000007", "pw8"));

        // Row 1's action unbinds Weibo, dropping the count back to 1.
        rows.getView(1, null, list).findViewById(R.id.social_action).performClick();
        waitFor(() -> rows.getBindCount() == 1);
        assertEquals("解绑成功", lastToast());
        rows.getView(0, null, list).findViewById(R.id.social_action).performClick();
        // Unbinding the phone is refused at once because it is the last way to sign in.
        assertEquals("至少保留一个登录方式", lastToast());
        String held = call(h -> HuochaiApi.getSocialAccounts(h));
        // (?s) lets . run across line breaks, and [^}]* keeps each "bind" inside its own JSON
        // object. The reply must list the phone bound before Weibo unbound.
        assertTrue(held.matches("(?s).*\"mobile\"[^}]*\"bind\":true.*\"weibo\"[^}]*\"bind\":false.*"));

        int uid = AppContext.getInstance().getUserId();
        rows.getView(1, null, list).findViewById(R.id.social_action).performClick();
        waitFor(() -> rows.getBindCount() == 2);
        assertEquals("绑定成功", lastToast());
        // After rows 1 and 2 are bound, the Weibo and WeChat buttons must both sign in to this
        // same uid rather than create new accounts.
        rows.getView(2, null, list).findViewById(R.id.social_action).performClick();
        waitFor(() -> rows.getBindCount() == 3);
        assertEquals(uid, snsLogin(R.id.btn_login_weibo));
        assertEquals(uid, snsLogin(R.id.btn_login_wechat));
    }
}
