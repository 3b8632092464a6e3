/*
 * Shared by the job tests: each test gets its own local server (the stand-in in stubs/server) on a
 * free port, the app (AppContext) pointed at it, and helpers that let the main looper run until the
 * server's replies have been handled.
 */
package com.pririlor.huochai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pririlor.huochai.api.ApiHttpClient;
import com.pririlor.huochai.api.remote.HuochaiApi;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowToast;

import server.Server;

@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected Server server;

    @Before
    public void startServer() throws Exception {
        // The app's start-up calls went out before this test named its server: stop them (a dead
        // address is retried for seconds), so that no late reply lands in a later test.
        AsyncHttpClient client = ApiHttpClient.getHttpClient();
        ExecutorService startUp = client.getThreadPool();
        client.setThreadPool(Executors.newCachedThreadPool());
        startUp.shutdownNow();
        startUp.awaitTermination(10, TimeUnit.SECONDS); // none of them ends while this test runs
        server = Server.start(0);
        // The IM stand-in keeps its chat rooms in this process: each test starts without any.
        Field rooms = AVIMClient.class.getDeclaredField("rooms");
        rooms.setAccessible(true);
        ((Map<?, ?>) rooms.get(null)).clear();
        System.setProperty(ApiHttpClient.API_URL_PROPERTY, server.url());
        // The app saves images and downloads on external storage: the test's own.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void stopServer() throws Exception {
        // Calls still running get their replies in this test, while the server is up.
        awaitCalls();
        server.stop();
    }

    /** Lets the calls in flight finish and the main looper handle their replies. */
    protected void awaitCalls() throws Exception {
        ThreadPoolExecutor calls = (ThreadPoolExecutor) ApiHttpClient.getHttpClient().getThreadPool();
        long end = System.currentTimeMillis() + 10000;
        while (calls.getActiveCount() > 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the main looper run (replies arrive from the client's threads) until done is true. */
    protected void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out; last toast: " + lastToast(), done.call());
    }

    /** Runs the main looper for a while of simulated time (posted and delayed work). */
    protected void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that from has asked for, as the system would. */
    protected Activity follow(Activity from) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started by " + from.getClass().getSimpleName(), next != null);
        return start(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    /** Follows to the web page from opened: its web view loads a URL ending in path with the user's token. */
    protected void assertLoadsAsUser(Activity from, String path) throws Exception {
        ShadowWebView web = shadowOf((WebView) follow(from).findViewById(R.id.customer_webview));
        assertTrue(web.getLastLoadedUrl(), String.valueOf(web.getLastLoadedUrl()).endsWith(path));
        assertEquals(AppContext.getInstance().getToken(), web.getLastAdditionalHttpHeaders().get("Token"));
    }

    protected void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue("no view " + id, view != null);
        view.performClick();
    }

    /** Taps view as a finger would: a touch down and up at its centre, sent through the activity's window. */
    protected void tap(Activity activity, View view) {
        idle(1000); // laid out, scrolls ended
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        }
        idle(1000); // a list's click comes after its pressed state
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Calls one HuochaiApi method and waits for its reply; returns the reply body. */
    protected String call(ApiCall apiCall) throws Exception {
        final String[] reply = new String[1];
        apiCall.run(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int status, Header[] headers, byte[] body) {
                reply[0] = new String(body);
            }

            @Override
            public void onFailure(int status, Header[] headers, byte[] body, Throwable error) {
                reply[0] = "failed " + status + " " + (body == null ? "" : new String(body));
            }
        });
        waitFor(() -> reply[0] != null);
        return reply[0];
    }

    /** Registers an account through the app's own API calls and logs it in; returns the uid. */
    protected int signUpAndLogIn(String phone, String name, String password) throws Exception {
        call(h -> HuochaiApi.sendVerifyCode(phone, "exists", h));
        call(h -> HuochaiApi.verifyCode(phone, server.lastCode(phone), h));
        call(h -> HuochaiApi.register(phone, name, password, h));
        call(h -> HuochaiApi.login(phone, password, h));
        return AppContext.getInstance().getUserId();
    }

    protected interface ApiCall {
        void run(AsyncHttpResponseHandler handler);
    }
}
