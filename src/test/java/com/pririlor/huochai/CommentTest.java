/*
 * Comments on an article from its detail screen (comment, reply, upvote, copy, delete) and the
 * comment ranking with its comment detail page.
 */
package com.pririlor.huochai;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.fragment.CommentReplyFragment;
import com.pririlor.huochai.service.ServerTaskService;
import com.pririlor.huochai.ui.ImageSlider;
import com.pririlor.huochai.ui.WebviewDetailActivity;
import com.pririlor.huochai.util.UIHelper;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the article detail screen through the helpers of DetailTestBase. Server state is checked
 * through the raw JSON of post 1's comment list.
 */
public class CommentTest extends DetailTestBase {

    /** Types into the open reply box and sends; runs the service the app starts, as the system would. */
    void send(WebviewDetailActivity a, String text) throws Exception {
        // Gives the reply box time to show before its input is filled.
        idle(100);
        a.replyFragment.getInputEditText().setText(text);
        a.replyFragment.getDialog().findViewById(R.id.emoji_title_send).performClick();
        idle(100);
        // The send button does not post by itself; it starts ServerTaskService. The test takes
        // that intent and runs the service synchronously, so the comment has been handed to the
        // server before send returns.
        Intent service = shadowOf(a).getNextStartedService();
        assertEquals(ServerTaskService.ACTION_PUB_COMMENT, service.getAction());
        Robolectric.buildIntentService(ServerTaskService.class, service).create().handleIntent();
    }

    String comments() throws Exception {
        // Fetches the first page of post 1's comments. Callers match substrings of the returned
        // text.
        return call(h -> HuochaiApi.getPostComments(1, 1, h));
    }

    @Test
    public void commentReplyUpvoteCopyAndDelete() throws Exception {
        // Post 1 is alice's founding post, and alice stays logged in.
        alicePosts();
        WebviewDetailActivity a = openDetail(1);
        View list = a.findViewById(R.id.llflv_comments);
        waitFor(() -> a.findViewById(R.id.ll_detail_loadmore).getVisibility() == View.GONE);  // shown only while loading
        tap(a, a.findViewById(R.id.ll_operator_comment));
        ViewGroup tabs = (ViewGroup) a.replyFragment.getDialog().findViewById(R.id.emoji_bottom);
        ((ViewPager) a.replyFragment.getDialog().findViewById(R.id.emoji_pager)).setCurrentItem(2);  // a swipe
        // Moving the pager to page 2 must move the tab selection off tab 0 as well.
        assertTrue(tabs.getChildAt(2).isSelected() && !tabs.getChildAt(0).isSelected());
        send(a, "first comment");
        // texts ends each TextView's text with "|", so this matches the whole text "first comment"
        // and not a longer one that starts with it.
        waitFor(() -> texts(list).contains("first comment|"));
        assertEquals("评论发表成功", lastToast());
        idle(100);
        // A positive width means the time view was laid out with content.
        assertTrue(list.findViewById(R.id.tv_time).getWidth() > 0); // the comment's time is shown
        TextView count = (TextView) a.findViewById(R.id.tv_detail_comment_count);
        assertTrue(count.isShown() && "1".equals(count.getText().toString()));

        a.findViewById(R.id.tv_content).performClick();  // tap the comment: reply to it
        send(a, "a reply");
        waitFor(() -> texts(list).contains("a reply"));
        assertEquals("2", count.getText().toString());
        // The following "create_time" key pins the content field to exactly "a reply".
        assertTrue(comments().contains("\"content\":\"a reply\",\"create_time\""));
        // Links the reply to comment 1. The trailing comma keeps ids such as 10 or 11 from
        // matching.
        assertTrue(comments().contains("\"reply_to_id\":1,"));
        View reply = ((ViewGroup) a.findViewById(R.id.ly_relies)).getChildAt(0);
        // A direct reply to the comment shows neither the hint nor a replier name.
        assertFalse(reply.findViewById(R.id.tv_reply_hint).isShown() || reply.findViewById(R.id.tv_replier_name).isShown()); // answers the comment
        // From here the sends and API calls act as bob.
        signUpAndLogIn("13800000002", "bob", "secret2");
        reply.performClick();  // bob answers alice's reply
        send(a, "bob's answer");
        waitFor(() -> texts(list).contains("bob's answer"));
        View answer = ((ViewGroup) a.findViewById(R.id.ly_relies)).getChildAt(1);
        // A reply to a reply shows the hint, and its texts start with the replier bob, then the
        // hint text, then alice.
        assertTrue(answer.findViewById(R.id.tv_reply_hint).isShown() && texts(answer).startsWith("bob|回复|alice|"));
        // alice logs back in, so the praise and the delete below act as the comment's author; the
        // delete entry is offered for one's own comment.
        call(h -> HuochaiApi.login("13800000001", "secret1", h));

        a.findViewById(R.id.ll_comment_praise).performClick();
        // The comma after the 1 rules out counts such as 10.
        waitFor(() -> comments().contains("\"ups\":1,"));
        assertEquals("1", ((android.widget.TextView) a.findViewById(R.id.tv_comment_praise_count)).getText().toString());

        // A long press opens a list dialog; entry 0 is copy.
        a.findViewById(R.id.rl_comment_section).performLongClick();
        choose(0);  // copy
        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("first comment", clip.getPrimaryClip().getItemAt(0).getText().toString());
        a.findViewById(R.id.rl_comment_section).performLongClick();
        choose(1);  // delete (own comment)
        waitFor(() -> "已删除".equals(lastToast()));
        assertFalse(texts(list).contains("first comment|"));
        // No comment of post 1 is returned any more, the replies included.
        assertTrue(comments().contains("\"res\":[]"));
    }

    @Test
    public void emptyCommentAndPraiseOfDeletedCommentAreRefused() throws Exception {
        alicePosts();
        // This becomes comment 1 of post 1 and exists before the page opens.
        call(h -> HuochaiApi.addComment(1, "soon gone", "", h));
        WebviewDetailActivity a = openDetail(1);
        click(a, R.id.ll_operator_comment);
        idle(100);
        Dialog box = a.replyFragment.getDialog();
        // The send is tapped with the input still empty.
        box.findViewById(R.id.emoji_title_send).performClick();
        assertEquals("评论内容不能为空", lastToast());
        // No service was started, so the refusal happens before anything is posted.
        assertNull(shadowOf(a).getNextStartedService());
        a.kjEmojiFragment.onSoftKeyboardClosed();  // the keyboard goes down, and the reply box with it
        idle(100);
        assertFalse(box.isShowing());
        click(a, R.id.ll_operator_comment);
        idle(100);
        assertTrue(a.replyFragment.getDialog().isShowing());
        // Waits for the comment row to be built from the server's list.
        waitFor(() -> a.findViewById(R.id.ll_comment_praise) != null);
        // The comment is deleted on the server behind the open page, so the praise tap then gets
        // the error toast.
        call(h -> HuochaiApi.deleteComment(1, h));
        a.findViewById(R.id.ll_comment_praise).performClick();
        waitFor(() -> "评论不存在或已被删除".equals(lastToast()));
    }

    @Test
    public void commentRankShowsCommentsUpvotesAndOpensDetail() throws Exception {
        alicePosts();
        // The comments get ids 1 ("meh") and 2 ("great point") in this order.
        call(h -> HuochaiApi.addComment(1, "meh", "", h));
        call(h -> HuochaiApi.addComment(1, "great point", "", h));
        signUpAndLogIn("13800000002", "bob", "secret2");
        // bob upvotes comment 2 and votes comment 1 down, so the rank must reflect bob's own
        // votes.
        call(h -> HuochaiApi.praiseComment(2, h));
        call(h -> HuochaiApi.voteDownComment(1, h));
        Activity main = start(Activity.class, new Intent());
        UIHelper.openCommentRank(main);
        // follow returns the activity that main started, here the comment rank page.
        Activity page = follow(main);
        ListView list = listWith(page, "great point");
        assertTrue(texts(list).indexOf("great point") < texts(list).indexOf("meh"));  // most upvoted first
        View great = row(list, "great point");
        // The activated icon marks bob's upvote.
        assertTrue(great.findViewById(R.id.iv_comment_praise).isActivated());
        // Builds fresh rows until the one for "meh" is found; its position is used next.
        int meh = 0;
        while (!texts(list.getAdapter().getView(meh, null, list)).contains("meh")) meh++;
        // Passing great as the convertView checks that a recycled row drops the praise state it
        // had.
        list.getAdapter().getView(meh, great, list);  // the row, scrolled off, is reused for the comment bob voted down
        assertFalse(great.findViewById(R.id.iv_comment_praise).isActivated());
        // bob's earlier down vote on "meh" becomes an upvote.
        row(list, "meh").findViewById(R.id.ll_comment_praise).performClick();
        // The pattern checks the "meh" entry with ups 1, relying on the key order content,
        // create_time, creator, creator_id, ups.
        waitFor(() -> comments().matches(".*\"content\":\"meh\",\"create_time\":\"[^\"]*\",\"creator\":\\{[^}]*\\},\"creator_id\":\\d+,\"ups\":1,.*"));
        row(list, "great point").findViewById(R.id.tv_content).performClick();
        // The comment tap starts a page whose page code extra is 35.
        assertEquals(35, shadowOf(page).peekNextStartedActivity().getIntExtra("BUNDLE_KEY_PAGE", 0));
        // The page loads comment 2's detail path as the logged-in user.
        assertLoadsAsUser(page, "/c/d/2/");
    }

    @Test
    public void draftImageOpensInTheSliderAndAnImageDeletedWhileUploadingIsNotSent() throws Exception {
        alicePosts();
        // Stores a recent comment image "a.jpg" for post 1, so the reply box opens with it as an
        // already-uploaded picture.
        AppContext.getInstance().saveRecentCommentImage("", 1, "a.jpg");  // a draft with an uploaded image
        WebviewDetailActivity a = openDetail(1);
        click(a, R.id.ll_operator_comment);
        idle(100);
        Dialog box = a.replyFragment.getDialog();
        box.findViewById(R.id.emoji_add_pic_menu).performClick();  // shows the draft's image
        box.findViewById(R.id.iv_added_pic).performClick();
        Intent slider = shadowOf(a).getNextStartedActivity();
        assertEquals(ImageSlider.class.getName(), slider.getComponent().getClassName());
        // The slider gets the full media URL, built from the server's URL and the stored file
        // name.
        assertEquals(server.url() + "media/a.jpg", slider.getStringArrayListExtra("imageUrls").get(0));

        // The draft image is removed before a new photo is picked.
        box.findViewById(R.id.iv_added_pic_delete).performClick();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cat.png");
        GroupTest.writePng(photo);
        box.findViewById(R.id.emoji_add_pic_menu).performClick();  // the photo picker hands back a file
        // Hands the picker's result back, listing one file path under the key the fragment reads.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<String>(Arrays.asList(photo.getPath()))));
        // uploadTask is private, so reflection reads it. FINISHED means compression is done and
        // the upload request has been sent.
        Field task = CommentReplyFragment.class.getDeclaredField("uploadTask");
        task.setAccessible(true);
        waitFor(() -> ((AsyncTask<?, ?, ?>) task.get(a.replyFragment)).getStatus() == AsyncTask.Status.FINISHED);  // compressed, upload sent
        // The picture is deleted while the upload's reply is still pending.
        box.findViewById(R.id.iv_added_pic_delete).performClick();
        // Lets the late upload reply arrive after the deletion.
        awaitCalls();  // the upload's reply
        send(a, "no picture");
        waitFor(() -> comments().contains("\"content\":\"no picture\""));
        // The late reply did not reattach the image. The JSON itself is the failure message.
        assertTrue(comments(), comments().contains("\"image_id\":\"\","));
    }
}
