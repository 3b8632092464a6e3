/*
 * Helpers shared by the group tests: groups made through the app's API calls, switching the
 * logged-in user, and finding and clicking what a screen shows by its text.
 */
package com.pririlor.huochai;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pririlor.huochai.api.remote.HuochaiApi;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

public abstract class GroupTestBase extends AppTestBase {

    /** The logged-in user creates a group through the API; returns its id. */
    int makeGroup(String title, int isPrivate) throws Exception {
        String reply = call(h -> HuochaiApi.createGroup(title, "about " + title, isPrivate, "",
                "a reason long enough for the application post", h));
        return new JSONObject(reply).getInt("group_id");
    }

    JSONObject detail(int groupId) throws Exception {
        return new JSONObject(call(h -> HuochaiApi.getGroupDetail(groupId, 1, h)));
    }

    void logIn(String phone, String password) throws Exception {
        call(h -> HuochaiApi.login(phone, password, h));
    }

    /** The logged-in user and uid become friends (uid's password given to accept). */
    void befriend(int uid, String phone, String password, String myPhone, String myPassword) throws Exception {
        int me = AppContext.getInstance().getUserId();
        call(h -> HuochaiApi.followUser(uid, "hi", h));
        logIn(phone, password);
        call(h -> HuochaiApi.permitUser(me, h));
        logIn(myPhone, myPassword);
    }

    /** Opens a page the way the app does, from a plain activity, and starts it. */
    Activity open(java.util.function.Consumer<Activity> opener) throws Exception {
        Activity from = start(Activity.class, new Intent());
        opener.accept(from);
        return follow(from);
    }

    static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    View waitForText(Activity activity, String text) throws Exception {
        waitFor(() -> find(activity.getWindow().getDecorView(), text) != null);
        return find(activity.getWindow().getDecorView(), text);
    }

    /** The list row that shows text. */
    View row(Activity activity, String text) throws Exception {
        View v = waitForText(activity, text);
        while (!(v.getParent() instanceof ListView)) v = (View) v.getParent();
        return v;
    }

    void clickRow(Activity activity, String text) throws Exception {
        View row = row(activity, text);
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
    }

    /** Confirms the latest dialog: an AlertDialog's positive button or a CommonDialog's, typing text first if given. */
    void confirm(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof AlertDialog) {
            ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            return;
        }
        if (text != null) ((EditText) dialog.findViewById(R.id.input_edit)).setText(text);
        View ok = dialog.findViewById(R.id.positive_bt);
        assertTrue(ok != null);
        ok.performClick();
    }
}
