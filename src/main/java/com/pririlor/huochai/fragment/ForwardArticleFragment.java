/*
 * Forwards an existing post into a group. initViews reads postId and an optional groupId from the
 * arguments, limits the recommendation field, and calls loadData. loadData fills in the post title
 * and picks a default group from the server's list. Tapping the group row opens the GROUP_CHOOSE
 * page under request code 103, and onActivityResult applies the chosen group. groupId and
 * selectedGroup are shared by these paths and by forwardArticle. The right action checks its
 * input, posts the forward, and on success opens the new post and finishes.
 */
package com.pririlor.huochai.fragment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.ActionBarFragment;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.bean.ForwardArticle;
import com.pririlor.huochai.bean.Group;
import com.pririlor.huochai.bean.Result;
import com.pririlor.huochai.bean.SimpleBackPage;
import com.pririlor.huochai.util.CustomLengthFilter;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.widget.RoundView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class ForwardArticleFragment extends ActionBarFragment {

    @InjectView(R.id.forward_title_et)
    EditText forward_title_et;

    @InjectView(R.id.forward_recommend_et)
    EditText forward_recommend_et;

    @InjectView(R.id.forward_group_title_tv)
    TextView forward_group_tv;

    @InjectView(R.id.forward_group_rl)
    RelativeLayout rlForwardGroup;

    @InjectView(R.id.forward_group_img)
    RoundView forward_group_img;

    /**
     * 0 means no post. onRightActionClick refuses to publish in that case.
     */
    private int postId;
    /**
     * 0 means no group is chosen. loadData and onActivityResult both overwrite it.
     */
    int groupId;

    private ClipboardManager clipboardManager = null;

    @Override
    public void initViews(View aView) {
        Bundle args = getArguments();
        // Assumes the fragment was started with arguments, since args is used without a null
        // check.
        postId = args.getInt("postId");
        groupId = args.getInt("groupId", 0);
        this.setRightActionResource(R.string.publish);
        rlForwardGroup.setOnClickListener(this);

        // Replaces any filters the field had with a single CustomLengthFilter set to 240.
        forward_recommend_et.setFilters(new InputFilter[]{new CustomLengthFilter(
                240)});
        loadData();
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected boolean showRightAction() {
        return true;
    }

    @Override
    protected void onRightActionClick() {
        // The checks run in order and only the first failure is reported. A title that is only
        // whitespace fails, because getTitleText trims it.
        if (postId == 0) {
            AppContext.showToast("未获得转发文章");
            return;
        }
        if (groupId == 0) {
            AppContext.showToast("请选择小组");
            return;
        }
        if (StringUtils.isEmpty(this.getTitleText())) {
            AppContext.showToast("请正确填写标题");
            return;
        }
        forwardArticle();
    }

    @Override
    public void loadData() {
        showLoading();
        HuochaiApi.forwardPostToGroup(postId, groupId, new
                AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int arg0, Header[] arg1, byte[]
                            responseBytes) {
                        try {
                            String result = StringUtils.bytesToString
                                    (responseBytes);
                            TLog.logInfoWithTag("response",
                                    result);
                            dismissLoading();
                            Gson gson = new Gson();
                            ForwardArticle forward = gson
                                    .fromJson(result,
                                            ForwardArticle.class);
                            // A non-zero status leaves the title empty and the group row
                            // unchanged.
                            if (forward.getStatus() != 0) {
                                AppContext.showToastShort("获得小组列表失败");
                            } else {
                                Article article =
                                        forward
                                                .getArticle();
                                // With no article, the failure path only dismisses loading again,
                                // and the group list is still handled below.
                                if (article != null) {
                                    forward_title_et
                                            .setText
                                                    (article.getTitle());
                                } else {
                                    onFailure(arg0,
                                            arg1,
                                            responseBytes,
                                            new
                                                    Throwable());
                                }

                                // The server's list replaces the initial empty list.
                                groups = forward.getGroups();
                                if (groups != null &&
                                        groups
                                                .size() > 0)
                                {
                                    Group defaultGroup =
                                            null;
                                    // The incoming groupId is kept only if it is in the list and
                                    // not forbidden, and otherwise the first entry is used as is.
                                    // For example, with groupId 5 and groups [3, 5 (forbidden),
                                    // 8], nothing matches and group 3 is chosen.
                                    if (groupId != 0) {
                                        for
                                                (Group group
                                                        :
                                                        groups) {
                                            if (group
                                                    .getId
                                                            () ==
                                                    groupId
                                                    && !group.isForbidden()) {
                                                defaultGroup
                                                        =
                                                        group;
                                                break;
                                            }
                                        }
                                    }
                                    if (defaultGroup ==
                                            null) {
                                        defaultGroup =
                                                groups.get(
                                                        0);
                                    }
                                    forward_group_tv
                                            .setText(defaultGroup
                                                    .getTitle());
                                    forward_group_img
                                            .setAvatarUrl(defaultGroup
                                                    .getAvatarUrl());
                                    // The chosen group replaces the incoming id, so publishing
                                    // uses what the screen shows.
                                    groupId = defaultGroup
                                            .getId();
                                    selectedGroup =
                                            defaultGroup;
                                } else {
                                    forward_group_tv
                                            .setText
                                                    ("没有可转的小组");
                                    forward_group_img
                                            .setVisibility(View
                                                    .GONE);
                                    // Clearing the id makes onRightActionClick block publishing
                                    // until a group is picked.
                                    groupId = 0;
                                    selectedGroup = null;
                                }
                            }
                        } catch (Exception e) {
                            TLog.logInfoWithTag("except",
                                    e.toString());
                            AppContext.showToast("未能获得标题");
                            // A parse error shows the toast and then dismisses loading through
                            // onFailure.
                            onFailure(arg0, arg1,
                                    responseBytes, e);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int arg0,
                                          Header[] headers, byte[] responseBytes,
                                          Throwable arg3) {
                        dismissLoading();
                    }
                });
    }

    /**
     * The group saved as recent after a forward. It stays null when no group is available.
     */
    Group selectedGroup = null;
    List<Group> groups = new ArrayList<>();

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forward_group_rl: {
                Bundle bundle = new Bundle();
                // Sends the current group, the post and a catalog of 1 to the chooser. Request
                // code 103 is matched in onActivityResult.
                bundle.putInt("groupId", groupId);
                bundle.putInt("postId", postId);
                bundle.putInt("BUNDLE_KEY_CATALOG", 1);
                UIHelper
                        .startFragmentPageFromFragment
                                (this,
                                        103,
                                        SimpleBackPage
                                                .GROUP_CHOOSE,
                                        bundle);
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onActivityResult(int requestCode, int
            resultCode, Intent data) {
        // Cancelled or failed picks change nothing. On RESULT_OK, data is used without a null
        // check.
        if (resultCode == Activity
                .RESULT_OK) {
            switch (requestCode) {
                case 103:
                    groupId = data.getIntExtra("groupId",
                            0);
                    // Builds a fresh Group from the returned extras instead of looking it up in
                    // groups. The avatar value is stored with setAvatar_id and read back through
                    // getAvatarUrl.
                    selectedGroup = new Group();
                    selectedGroup.setId(groupId);
                    String imgUrl = data.getStringExtra
                            ("groupAvatar");
                    selectedGroup.setAvatar_id(imgUrl);
                    String title = data.getStringExtra
                            ("groupTitle");
                    selectedGroup.setTitle(title);
                    forward_group_img
                            .setAvatarUrl(selectedGroup.getAvatarUrl());

                    forward_group_tv.setText(selectedGroup
                            .getTitle());
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Sends the post, group, trimmed title and recommendation, and the server's reply is handled
     * by onForwardResult. The recent group is saved as soon as the request is issued, whatever its
     * outcome.
     */
    public void forwardArticle() {
        showLoading();
        HuochaiApi.forwardArticle(postId, groupId,
                getTitleText(),
                getRecommendText(),
                new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int arg0,
                                          Header[] arg1, byte[] responseBytes) {
                        try {
                            String result = StringUtils
                                    .bytesToString(responseBytes);
                            TLog.logInfoWithTag
                                    ("response",
                                            result);
                            Gson gson = new Gson();
                            dismissLoading();
                            Result bean = gson
                                    .fromJson(result,
                                            Result.class);
                            // Loading is dismissed before parsing, so a Result that parses always
                            // reaches onForwardResult.
                            onForwardResult(bean);
                        } catch (Exception e) {
                            onFailure(arg0,
                                    arg1,
                                    responseBytes,
                                    e);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int arg0,
                                          Header[] arg1, byte[] arg2,
                                          Throwable arg3) {
                        dismissLoading();
                        AppContext.showToast("发布失败");
                    }
                });
        if (selectedGroup != null) {
            AppContext.getInstance().setGroup
                    (selectedGroup);
        }
    }

    /**
     * Trimmed so that a title of only whitespace counts as empty in onRightActionClick.
     */
    public String getTitleText() {
        return forward_title_et.getText().toString()
                .trim();
    }

    public String getRecommendText() {
        return forward_recommend_et.getText()
                .toString().trim();
    }

    /**
     * Status 0 opens the new post by its post_id and closes this screen. Any other status shows
     * the server's error_msg.
     */
    public void onForwardResult(Result result) {
        if (result.getStatus() == 0) {
            // 发布成功
            UIHelper.openWebviewDetail(getActivity(),
                    result.getPost_id(), true);
            getActivity().finish();
        } else {
            // 发布失败
            AppContext.getInstance().showToast(
                    result.getError_msg());
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_forward_article;
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.a("ForwardArticleFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.b("ForwardArticleFragment");
    }
}
