/*
 * Onboarding after a new account: interests lead to the groups recommended for them, skipping
 * joins the default groups, and the group picker follows the groups ticked; each ends on the
 * main screen, and the server holds the follows.
 */
package com.pririlor.huochai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.bean.SimpleBackPage;
import com.pririlor.huochai.refreshlist.PullToRefreshListView;
import com.pririlor.huochai.ui.MainActivity;
import com.pririlor.huochai.ui.RecommendGroupActivity;
import com.pririlor.huochai.ui.SelectInterestActivity;
import com.pririlor.huochai.ui.SimpleBackActivity;
import com.pririlor.huochai.ui.SimpleFragmentActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * Each test starts from newcomer, so the new account has no groups before onboarding.
 */
public class OnboardingTest extends AppTestBase {

    /**
     * The owner creates four groups and logs out; only then does the newcomer sign up, and the
     * newcomer's id is returned.
     */
    private int newcomer() throws Exception {
        signUpAndLogIn("13900000001", "owner", "pw");
        for (String title : new String[]{"读书会", "电影院", "游戏厅", "旅行团"}) {
            call(h -> HuochaiApi.createGroup(title, title, 0, "", "理由", h));
        }
        AppContext.getInstance().logout();
        return signUpAndLogIn("13900000002", "newbie", "pw");
    }

    /**
     * Keeps only the part of the reply before the "more_groups" key, so groups listed there are
     * not counted; for {"groups":[A],"more_groups":[B]} only the [A] part remains.
     */
    private String groupsOf(int uid) throws Exception {
        return call(h -> HuochaiApi.getGroupsOfUser(uid, h)).split("\"more_groups\"")[0];
    }

    private void waitStarted(Activity a) throws Exception {
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
    }

    @Test
    public void interestsLeadToRecommendedGroupsThenMain() throws Exception {
        int uid = newcomer();
        Activity interests = start(SelectInterestActivity.class, new Intent());
        // Submitting with no interest ticked must start nothing.
        click(interests, R.id.tv_submit_select_interest);
        assertNull(shadowOf(interests).getNextStartedActivity());
        // Interest 7 is ticked, interest 8 is ticked and then unticked, so only one interest is
        // sent, which the extra shows as "读书".
        click(interests, R.id.rl_select_interest_7);
        click(interests, R.id.rl_select_interest_8);
        click(interests, R.id.rl_select_interest_8);
        click(interests, R.id.tv_submit_select_interest);
        Intent next = shadowOf(interests).peekNextStartedActivity();
        assertEquals("读书", next.getStringExtra("interestStr"));
        Activity groups = follow(interests);
        assertTrue(groups instanceof RecommendGroupActivity);
        GridView grid = (GridView) groups.findViewById(R.id.gv_recommend_group);
        waitFor(() -> grid.getAdapter() != null);
        // Of the four groups, only "读书会" matches that interest.
        assertEquals(1, grid.getAdapter().getCount());
        assertTrue(grid.isShown());
        // The follow is already on the server before the submit button is pressed.
        assertTrue(groupsOf(uid).contains("读书会"));
        click(groups, R.id.tv_submit_recommend_group);
        assertTrue(follow(groups) instanceof MainActivity);
    }

    @Test
    public void skippingJoinsDefaultGroups() throws Exception {
        int uid = newcomer();
        Activity interests = start(SelectInterestActivity.class, new Intent());
        click(interests, R.id.tv_select_interest_pass);
        waitStarted(interests);
        assertTrue(follow(interests) instanceof MainActivity);
        String mine = groupsOf(uid);
        // Counts "title" keys: three keys split the string into four pieces, so length − 1 gives 3
        // default groups.
        assertEquals(3, mine.split("\"title\"").length - 1);
    }

    @Test
    public void groupPickerFollowsTickedGroups() throws Exception {
        int uid = newcomer();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SimpleFragmentActivity.class)
                .putExtra(SimpleBackActivity.BUNDLE_KEY_PAGE, SimpleBackPage.SELECT_GROUP.getValue());
        Activity picker = start(SimpleFragmentActivity.class, intent);
        idle(100);
        // With nothing ticked, confirming shows a toast and starts no activity.
        click(picker, R.id.btn_confirm);
        assertEquals("请选择加入至少一个小组", lastToast());
        ListView list = ((PullToRefreshListView) picker.findViewById(R.id.pull_refresh_list)).getRefreshableView();
        // Waits for the header rows plus at least four group rows, so both positions clicked below
        // exist.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= list.getHeaderViewsCount() + 4);
        int header = list.getHeaderViewsCount();
        // Rows 0 and 2 after the headers are ticked, so exactly two groups should be followed.
        list.getAdapter().getView(header, null, list).findViewById(R.id.ry_group_join).performClick();
        list.getAdapter().getView(header + 2, null, list).findViewById(R.id.ry_group_join).performClick();
        click(picker, R.id.btn_confirm);
        waitStarted(picker);
        assertTrue(follow(picker) instanceof MainActivity);
        assertEquals(2, groupsOf(uid).split("\"title\"").length - 1);
    }
}
