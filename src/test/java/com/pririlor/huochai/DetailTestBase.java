/*
 * Helpers for the article-detail job tests (ArticleActionTest, CommentTest): open the detail
 * screen, tap the "more" menu, answer dialogs, find rows in list pages and read the server's
 * stored reports and stats.
 */
package com.pririlor.huochai;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.ui.WebviewDetailActivity;

import java.lang.reflect.Field;

import org.robolectric.shadows.ShadowDialog;

import server.Server;

import static org.robolectric.Shadows.shadowOf;

public abstract class DetailTestBase extends AppTestBase {

    /** alice signs up and creates a group; the server's founding post (id 1) is hers. */
    protected void alicePosts() throws Exception {
        signUpAndLogIn("13800000001", "alice", "secret1");
        call(h -> HuochaiApi.createGroup("cats", "about", 0, "", "why", h));
    }

    protected WebviewDetailActivity openDetail(int postId) throws Exception {
        Intent i = new Intent().putExtra("id", postId).putExtra("BUNDLE_KEY_DISPLAY_TYPE", 31);
        WebviewDetailActivity a = start(WebviewDetailActivity.class, i);
        waitFor(() -> ((TextView) a.findViewById(R.id.tv_creator_name)).getText().length() > 0);
        return a;
    }

    /** All texts under v, each followed by "|". */
    protected static String texts(View v) {
        if (v instanceof TextView) return ((TextView) v).getText() + "|";
        StringBuilder sb = new StringBuilder();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
        return sb.toString();
    }

    /** Opens the detail page's "more" menu and taps the row named name. */
    protected void menu(WebviewDetailActivity a, String name) {
        click(a, R.id.iv_web_detail_more);
        ListView list = (ListView) shadowOf(a.getApplication()).getLatestPopupWindow().getContentView();
        View row = row(list, name);
        row.findViewById(R.id.tv_cell_menu).performClick();
        assertFalse(shadowOf(a.getApplication()).getLatestPopupWindow().isShowing()); // each action closes the menu
    }

    /** The row of the list (built by its adapter) whose texts contain text. */
    protected static View row(ListView list, String text) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (row != null && texts(row).contains(text)) return row;
        }
        fail("no row with " + text);
        return null;
    }

    protected static ListView listView(View v) {
        if (v instanceof ListView) return (ListView) v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = listView(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    /** Waits until the page's list holds a row with text; returns the list. */
    protected ListView listWith(Activity page, String text) throws Exception {
        ListView list = listView(page.getWindow().getDecorView());
        assertTrue("no list", list != null);
        waitFor(() -> texts(list).contains(text) || adapterHas(list, text));
        return list;
    }

    private static boolean adapterHas(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (row != null && texts(row).contains(text)) return true;
        }
        return false;
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the positive button of the latest (support) alert dialog. */
    protected void confirm() {
        ((AlertDialog) latestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
    }

    /** Taps entry which of the latest (support) alert dialog's list. */
    protected void choose(int which) {
        ListView list = ((AlertDialog) latestDialog()).getListView();
        list.performItemClick(list.getAdapter().getView(which, null, list), which, which);
        idle(100);
    }

    /** A table the server stand-in keeps without an API that lists it (reports, stats). */
    protected String serverTable(String name) throws Exception {
        Field api = Server.class.getDeclaredField("api");
        api.setAccessible(true);
        Object state = api.get(server);
        Field table = state.getClass().getDeclaredField(name);
        table.setAccessible(true);
        return String.valueOf(table.get(state));
    }

    protected String post(int id) throws Exception {
        return call(h -> HuochaiApi.getPostDetail(id, h));
    }
}
