/*
 * Publishes a link post (page PUBLISH_LINK, arguments "url", "groupId" and the "linkSubmitter" the
 * server returned for the link): shows the link, an editable title (the crawled one to start with)
 * and description, and the target group - the given group when the link's groups hold it, else the
 * first one; tapping the group opens GROUP_CHOOSE, whose choice comes back under request 102. The
 * publish action hands a LinkTask to ServerTaskService; a reply with a postId opens the new post.
 */
package com.pririlor.huochai.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pririlor.huochai.AppManager;
import com.pririlor.huochai.R;
import com.pririlor.huochai.base.ActionBarFragment;
import com.pririlor.huochai.bean.Group;
import com.pririlor.huochai.bean.LinkSubmitter;
import com.pririlor.huochai.bean.SimpleBackPage;
import com.pririlor.huochai.service.LinkTask;
import com.pririlor.huochai.service.MyResultReceiver;
import com.pririlor.huochai.service.ServerTaskUtils;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.widget.RoundView;

import java.util.List;

public class PublishLinkFragment extends ActionBarFragment implements MyResultReceiver.Receiver {

    private EditText etTitle;
    private EditText etDescription;
    private RoundView groupAvatar;
    private TextView groupTitle;

    private String url;
    /**
     * The target group sent with the publish request; 0 when the link offers no group, otherwise
     * set by showGroup to the group on screen.
     */
    private int groupId;
    private LinkSubmitter linkSubmitter;
    private MyResultReceiver resultReceiver;
    /**
     * Set while a publish request is out so repeated taps send it only once; any result clears it.
     */
    private boolean publishing = false;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_publish_link;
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
    public void initViews(View view) {
        etTitle = (EditText) view.findViewById(R.id.et_link_title);
        etDescription = (EditText) view.findViewById(R.id.et_link_description);
        groupAvatar = (RoundView) view.findViewById(R.id.publish_pic_group_iv);
        groupTitle = (TextView) view.findViewById(R.id.publish_pic_group_title_tv);
        view.findViewById(R.id.publish_pic_group_rl).setOnClickListener(this);

        // Assumes the page was opened with arguments; url and linkSubmitter are read without a
        // fallback.
        Bundle args = getArguments();
        url = args.getString("url");
        groupId = args.getInt("groupId", 0);
        linkSubmitter = (LinkSubmitter) args.getSerializable("linkSubmitter");
        ((TextView) view.findViewById(R.id.tv_link_url)).setText(url);
        // The title starts from the crawled article only when the submitter carries one; otherwise
        // it starts empty.
        if (linkSubmitter != null && linkSubmitter.getArticle() != null) {
            etTitle.setText(linkSubmitter.getArticle().getTitle());
        }
        selectDefaultGroup();

        resultReceiver = new MyResultReceiver(new Handler());
        resultReceiver.setListener(this);
        setTitleText("发布链接");
        setRightActionText("发布");
    }

    /**
     * Example: groupId 7 with groups 3 and 7 shows group 7; groupId 5 shows group 3, the first.
     * With no groups the avatar is hidden and groupId becomes 0.
     */
    private void selectDefaultGroup() {
        List<Group> groups = linkSubmitter == null ? null : linkSubmitter.getGroups();
        if (groups == null || groups.isEmpty()) {
            groupTitle.setText("没有可发布的小组");
            groupAvatar.setVisibility(View.GONE);
            groupId = 0;
            return;
        }
        Group selected = null;
        for (Group group : groups) {
            if (group.getId() == groupId) {
                selected = group;
                break;
            }
        }
        if (selected == null) {
            selected = groups.get(0);
        }
        showGroup(selected);
    }

    /**
     * Keeps groupId in step with the shown group, so publishing always targets what the user sees.
     */
    private void showGroup(Group group) {
        groupId = group.getId();
        groupTitle.setText(group.getTitle());
        groupAvatar.setVisibility(View.VISIBLE);
        groupAvatar.setAvatarUrl(group.getAvatarUrl());
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.publish_pic_group_rl) {
            // The chooser gets the link's submitter, url and current group in the same keys this
            // page reads; its choice returns to onActivityResult under request 102.
            Bundle args = new Bundle();
            args.putInt("BUNDLE_KEY_CATALOG", PublishGroupFragment.MODE_GROUP_LIST);
            args.putSerializable("linkSubmitter", linkSubmitter);
            args.putString("url", url);
            args.putInt("groupId", groupId);
            UIHelper.startFragmentPageFromFragment(this, 102, SimpleBackPage.GROUP_CHOOSE, args);
        }
    }

    @Override
    protected void onRightActionClick() {
        if (publishing) {
            return;
        }
        publishing = true;
        createProgressDialog("发布中...");
        LinkTask task = new LinkTask();
        task.setUrl(url);
        // Title and description are trimmed; groupId is sent as is, which can be 0 when the link
        // offered no group.
        task.setTitle(etTitle.getText().toString().trim());
        task.setDescription(etDescription.getText().toString().trim());
        ServerTaskUtils.publishLink(getActivity(), task, groupId, resultReceiver);
    }

    /**
     * Any result ends the wait and allows another publish; the result code is not read, and only a
     * positive postId opens the new post and then calls finishActivitiesToMain, otherwise the page
     * stays open.
     */
    @Override
    public void onResult(int resultCode, Bundle resultData) {
        dismissLoading();
        publishing = false;
        int postId = resultData.getInt("postId", 0);
        if (postId > 0) {
            UIHelper.openWebviewDetail(getActivity(), postId, true);
            AppManager.getInstance().finishActivitiesToMain();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 102 && data != null) {
            // The chooser returns only id, avatar id and title, so a partial Group is built just
            // for display; a missing groupId becomes 0.
            Group group = new Group();
            group.setId(data.getIntExtra("groupId", 0));
            group.setAvatar_id(data.getStringExtra("groupAvatar"));
            group.setTitle(data.getStringExtra("groupTitle"));
            showGroup(group);
        }
    }
}
