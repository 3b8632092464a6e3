/*
 * Lets a group admin pick the user to appoint as partner (sub-admin) of the group whose id comes in
 * the arguments: lists the admin's friends one page at a time through getUserFriendsPatched (with
 * the group id, so each user carries his standing in that group) in a plain TutorUserAdapter, and
 * a tap returns that user's id as "userId" with RESULT_OK to the caller (request 701).
 */
package com.pririlor.huochai.fragment;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.adapter.TutorUserAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseRefreshListFragment;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.FindUserList;
import com.pririlor.huochai.bean.ListEntity;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;

import java.io.InputStream;
import java.io.Serializable;

public class SelectTutorFragment extends BaseRefreshListFragment<User> {

    private static final String CACHE_KEY_PREFIX = "select_tutor_";
    private int groupId;

    @Override
    public void initViews(View view) {
        groupId = getArguments().getInt("groupId", 0);
        super.initViews(view);
    }

    @Override
    protected ListBaseAdapter createAdapter() {
        return new TutorUserAdapter(0, getActivity());
    }

    @Override
    protected String getCacheKeyPrefix() {
        return CACHE_KEY_PREFIX + groupId;
    }

    @Override
    protected ListEntity parseStream(InputStream stream) throws Exception {
        FindUserList list;
        try {
            String response = StringUtils.streamToString(stream);
            TLog.logInfoWithTag("response", response);
            list = new Gson().fromJson(response, FindUserList.class);
        } catch (Exception e) {
            TLog.logInfo(e.toString());
            throw e;
        }
        return list;
    }

    @Override
    protected ListEntity parseCache(Serializable serializable) {
        return (FindUserList) serializable;
    }

    @Override
    protected void loadFromNetwork() {
        HuochaiApi.getUserFriendsPatched(AppContext.getInstance().getUserId(), mCurrentPage,
                getPageSize(), groupId, responseHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        position -= mListView.getRefreshableView().getHeaderViewsCount();
        if (position < 0 || position >= mAdapter.getDataCount()) {
            return;
        }
        User user = mAdapter.getItemAt(position);
        Intent data = new Intent();
        data.putExtra("userId", user.getId());
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }
}
