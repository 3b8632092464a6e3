/*
 * Chat with another user: the chat page (DetailActivity type 11, ChatListFragment) sends through the
 * app's IM client; the other user is a second client of the in-process IM stand-in, which finds the
 * same conversation and answers; the answer shows in the open page, and both come back as history
 * when the page is opened again.
 */
package com.pririlor.huochai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.ListAdapter;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationCallback;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.pririlor.huochai.im.IMMessage;
import com.pririlor.huochai.ui.DetailActivity;
import com.pririlor.huochai.widget.CustomListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class ChatTest extends AppTestBase {

    /**
     * Builds the intent that opens the chat page with the user uid. The peer id goes in as a
     * String made by concatenation, so callers pass the int id that signUpAndLogIn returned. Tests
     * open the page twice with the same intent to see history come back.
     */
    private Intent chatWith(int uid, String name) {
        return new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra("BUNDLE_KEY_PEER_UID", "" + uid).putExtra("BUNDLE_KEY_PEER_USERNAME", name)
                .putExtra("BUNDLE_KEY_DISPLAY_TYPE", 11);
    }

    /** The texts the chat page lists. */
    private List<String> shown(Activity chat) {
        // Reads the adapter behind the chat list and keeps only the IMMessage items, in adapter
        // order. Any other kind of item the adapter holds is skipped, so assertions compare
        // message texts only.
        ListAdapter adapter = ((CustomListView) chat.findViewById(R.id.custom_listview)).getAdapter();
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof IMMessage) texts.add(((IMMessage) item).getText());
        }
        return texts;
    }

    @Test
    public void messageReachesOtherUserAndAnswerShowsAndHistoryComesBack() throws Exception {
        // Both users sign up, and alice logs in last, so the app's own IM client runs as alice
        // while bob is the peer named in the intent.
        int bob = signUpAndLogIn("13800000071", "bob", "pw1");
        int alice = signUpAndLogIn("13800000072", "alice", "pw2");
        // Gives ActivityManager a task list whose top activity is in the app's package, so any
        // code that asks for running tasks while a message arrives sees the app in front.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(RuntimeEnvironment.getApplication().getPackageName(), "Main");
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setTasks(Arrays.asList(top));

        DetailActivity chat = start(DetailActivity.class, chatWith(bob, "bob"));
        // Lets the page open its client and conversation before anything is typed.
        idle(100);
        type(chat, R.id.emoji_titile_input, "hi bob");
        click(chat, R.id.emoji_title_send);
        idle(100);
        // Only the sent text is listed; nothing came back yet.
        assertEquals(Arrays.asList("hi bob"), shown(chat));
        click(chat, R.id.emoji_title_menu);  // the emoji panel; Back closes it, not the page
        // onKeyDown returning true means the page consumed Back.
        assertTrue(chat.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // The panel is hidden, and the page is not finishing.
        assertTrue(!chat.chatEmojiFragment.isEmojiPanelShown() && !chat.isFinishing());

        // bob, elsewhere: opens his client and finds the conversation with alice
        AVIMClient bobClient = AVIMClient.getInstance("" + bob);
        // A one-slot array lets the anonymous callbacks hand the conversation out, because a
        // captured local variable cannot be reassigned.
        final Object[] got = new Object[1];
        bobClient.open(new AVIMClientCallback() {
            public void done(AVIMClient c, AVIMException e) {
                // Looks for conversations holding both ids and takes the first one. The page's
                // send above is what put one on record for the query to find.
                c.getQuery().containsMembers(Arrays.asList("" + bob, "" + alice)).findInBackground(new AVIMConversationQueryCallback() {
                    public void done(List<AVIMConversation> list, AVIMException e2) {
                        got[0] = list.get(0);
                    }
                });
            }
        });
        // Both callbacks run asynchronously, so the test polls until the query has stored its
        // result.
        waitFor(() -> got[0] != null);
        AVIMConversation withAlice = (AVIMConversation) got[0];
        AVIMTextMessage answer = new AVIMTextMessage();
        answer.setText("hello alice");
        // The callback is left empty; delivery is checked through the open page instead.
        withAlice.sendMessage(answer, new AVIMConversationCallback() {
            public void done(AVIMException e) {
            }
        });
        // Polls the list rather than idling a fixed time, since the answer arrives asynchronously.
        waitFor(() -> shown(chat).contains("hello alice"));
        // Order matters: the sent text first, then the answer.
        assertEquals(Arrays.asList("hi bob", "hello alice"), shown(chat));
        bobClient.close(new AVIMClientCallback() {
            public void done(AVIMClient c, AVIMException e) {
            }
        });
        chat.finish();

        // A fresh page with the same intent holds no messages of its own, so two items can only
        // come from the stored history.
        DetailActivity again = start(DetailActivity.class, chatWith(bob, "bob"));
        waitFor(() -> shown(again).size() == 2);
        assertEquals(Arrays.asList("hi bob", "hello alice"), shown(again));
    }
}
