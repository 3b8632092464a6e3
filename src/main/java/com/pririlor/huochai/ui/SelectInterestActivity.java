/*
 * Lets the user choose interest tags from 21 tappable rows; each tap flips the row's selected
 * state and adds or removes its label in selectedTags. Submitting needs at least one tag: the tags
 * are joined with "|" and passed to the recommend-group screen. Skipping instead requests default
 * follow groups and, whether the request succeeds or fails, posts message 0 to the handler. The
 * handler then opens the main screen and finishes all activities.
 */
package com.pririlor.huochai.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseActivity;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.UIHelper;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectInterestActivity extends BaseActivity {

    /**
     * Keys are row view ids; onClick uses them to tell tag rows apart from the two buttons.
     */
    private HashMap<Integer, RelativeLayout> rowLayouts;

    /**
     * Parallel to tagIds, 21 entries each; toggleTag reads a row's label from its first child, so
     * each row layout must keep its TextView at index 0.
     */
    private int[] rowIds = new int[]{
            R.id.rl_select_interest_1,
            R.id.rl_select_interest_2,
            R.id.rl_select_interest_3,
            R.id.rl_select_interest_4,
            R.id.rl_select_interest_5,
            R.id.rl_select_interest_6,
            R.id.rl_select_interest_7,
            R.id.rl_select_interest_8,
            R.id.rl_select_interest_9,
            R.id.rl_select_interest_10,
            R.id.rl_select_interest_11,
            R.id.rl_select_interest_12,
            R.id.rl_select_interest_13,
            R.id.rl_select_interest_14,
            R.id.rl_select_interest_15,
            R.id.rl_select_interest_16,
            R.id.rl_select_interest_17,
            R.id.rl_select_interest_18,
            R.id.rl_select_interest_19,
            R.id.rl_select_interest_20,
            R.id.rl_select_interest_21};

    private int[] tagIds = new int[]{
            R.id.tv_select_interest_1,
            R.id.tv_select_interest_2,
            R.id.tv_select_interest_3,
            R.id.tv_select_interest_4,
            R.id.tv_select_interest_5,
            R.id.tv_select_interest_6,
            R.id.tv_select_interest_7,
            R.id.tv_select_interest_8,
            R.id.tv_select_interest_9,
            R.id.tv_select_interest_10,
            R.id.tv_select_interest_11,
            R.id.tv_select_interest_12,
            R.id.tv_select_interest_13,
            R.id.tv_select_interest_14,
            R.id.tv_select_interest_15,
            R.id.tv_select_interest_16,
            R.id.tv_select_interest_17,
            R.id.tv_select_interest_18,
            R.id.tv_select_interest_19,
            R.id.tv_select_interest_20,
            R.id.tv_select_interest_21};

    @InjectView(R.id.tv_select_interest_pass)
    TextView tvSelectInterestPass;

    @InjectView(R.id.tv_submit_select_interest)
    TextView tvSubmitSelectInterest;

    /**
     * Keeps tap order and never holds duplicates, because tapping a selected label removes it.
     */
    private ArrayList<String> selectedTags;
    private String selectedTagsStr = "";

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_select_interest;
    }

    @Override
    protected boolean isTransparentActionBar() {
        return false;
    }

    @Override
    protected boolean isActionBarEnabled() {
        return false;
    }

    @Override
    public void initData() {
        rowLayouts = new HashMap<Integer, RelativeLayout>();
        selectedTags = new ArrayList<String>();

        tvSelectInterestPass.setOnClickListener(this);

        // Each row uses the activity as its click listener and is stored under its id for onClick.
        for (int i=0; i<rowIds.length; i++) {
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(rowIds[i]);
            relativeLayout.setOnClickListener(this);
            rowLayouts.put(rowIds[i], relativeLayout);
        }

        String[] tags = getResources().getStringArray(R.array.select_interest_tags);
        // Labels are filled only when the resource array has exactly 21 entries; otherwise the
        // layout's own text stays and is what toggleTag records.
        if(tags.length == tagIds.length) {
            for(int j=0; j<tags.length; j++) {
                TextView tvTag = (TextView)findViewById(tagIds[j]);
                tvTag.setText(tags[j]);
            }
        }

        tvSubmitSelectInterest.setOnClickListener(this);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();

        // Row ids are checked first, so tag taps never reach the switch.
        if(rowLayouts.containsKey(vId)) {
            toggleTag(rowLayouts.get(vId));
        }
        else {
            switch (vId) {
                case R.id.tv_select_interest_pass:
                    MobclickAgent.c(this, "skip_select_interest");
                    skipInterestSelection();
                    break;
                case R.id.tv_submit_select_interest:
                    submitInterests();
                    break;
            }
        }
    }

    private void skipInterestSelection() {
        // The outcome is handled by responseHandler, and both outcomes lead to the main screen.
        HuochaiApi.getDefaultFollowGroups(responseHandler);
    }

    private AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {
        @Override
        public void onStart() {
            showLoading();
        }

        @Override
        public void onFinish() {
            // Any exception from hideLoading is caught and printed so it cannot escape the HTTP
            // callback.
            try {
                hideLoading();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            // Adds one to the group count, whatever the response body contains.
            AppContext.getInstance().addGroupNum(1);
            handler.sendEmptyMessage(0);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            AppContext.showToast(R.string.network_slow);
            handler.sendEmptyMessage(0);
        }
    };

    /**
     * Message 0 opens the main screen and finishes all activities; other message codes are
     * ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    UIHelper.openMain(SelectInterestActivity.this);
                    finishAll();
                    break;
                default:

                    break;
            }
        }

    };

    private void toggleTag(RelativeLayout relativeLayout) {
        if(null != relativeLayout) {
            // Flips the row's selected state, which drives its drawable state.
            if(relativeLayout.isSelected()) {
                relativeLayout.setSelected(false);
            }
            else {
                relativeLayout.setSelected(true);
            }

            View tag = relativeLayout.getChildAt(0);
            if(null != tag) {
                if(tag instanceof TextView) {
                    String tagName = ((TextView)tag).getText().toString();
                    // Blank labels still flip the visual state but are never recorded. Example:
                    // tapping A, B, then A leaves ["B"].
                    if(!StringUtils.isBlank(tagName)) {
                        if(selectedTags.contains(tagName)) {
                            selectedTags.remove(tagName);
                        }
                        else {
                            selectedTags.add(tagName);
                        }
                    }
                }
            }
        }
    }

    private void submitInterests() {
        // With nothing selected, only a hint is shown and the screen stays open.
        if(null == selectedTags || selectedTags.size()==0) {
            AppContext.showToast(R.string.select_interest_error_hint);
        }
        else {
            // Two tags A and B become "A|B", which RecommendGroupActivity sends as its query.
            selectedTagsStr = StringUtils.join(selectedTags, "|");
            UIHelper.openRecommendGroup(this, selectedTagsStr);
            finish();
        }
    }

}
