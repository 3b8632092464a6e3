/*
 * Lists the sub-admins of the group whose id comes in the fragment arguments, one page at a time
 * through getSubAdmins. Parsing switches off the adapter's invite option once the list size equals
 * the allowed maximum. Tapping a row opens that user's profile. A result for request 701 carrying
 * a userId sets that user as sub-admin, then refreshes the list through refreshHandler.
 */
package com.pririlor.huochai.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.adapter.TutorUserAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseRefreshListFragment;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.FindUserList;
import com.pririlor.huochai.bean.ListEntity;
import com.pririlor.huochai.bean.Result;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.UIHelper;

import cz.msebera.android.httpclient.Header;

import java.io.InputStream;
import java.io.Serializable;

public class SetTutorFragment extends BaseRefreshListFragment<User> {

    private int groupId;


    @Override
    protected ListEntity parseStream(InputStream is) throws Exception {
        return parseUserList(is);
    }

    @Override
    protected ListEntity parseCache(Serializable serializable) {
        return toUserList(serializable);
    }

    @Override
    public void initViews(View v) {
        // groupId must be set before the adapter is built, since createAdapter passes it on. It is
        // 0 if the argument is absent.
        groupId = getArguments().getInt("groupId", 0);
        super.initViews(v);
    }

    @Override
    protected ListBaseAdapter createAdapter() {
        return new TutorUserAdapter(groupId,getActivity());
    }

    @Override
    protected boolean shouldShowEmptyView() {
        return false;
    }

    protected FindUserList parseUserList(InputStream is) throws Exception {
        FindUserList list;
        try {
            // The whole stream is read into one string before Gson parses it.
            String json = StringUtils.streamToString(is);
            Gson gson = new Gson();
            // With a maximum of 3 and 3 users in the list, invites are disabled; any other count
            // leaves the adapter unchanged.
            list = gson.fromJson(json, FindUserList.class);
            // No more tutors can be added once the limit is reached
            if (list.getMax_sub_admin_num() == list.getList().size()) {
                ((TutorUserAdapter) mAdapter).setInviteEnabled(false);
            }

        } catch (Exception e) {
            // A null or unparsable response, which either throws or leaves list null, ends here
            // and is passed on to the caller.
            e.printStackTrace();
            throw e;
        }
        return list;

    }

    protected FindUserList toUserList(Serializable serializable) {
        return (FindUserList) serializable;
    }

    @Override
    protected void loadFromNetwork() {
        // Only the page number is sent; getPageSize is not passed to this call.
        HuochaiApi.getSubAdmins(groupId, mCurrentPage, responseHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Converts the list position to an adapter index: with one header, position 3 becomes
        // index 2.
        position -= mListView.getRefreshableView()
                .getHeaderViewsCount();
        // The last adapter row never opens a profile; with 5 rows, index 4 is skipped.
        if (position != mAdapter.getCount() - 1) {
            User UserInfo = mAdapter.getItemAt(position);
            UIHelper.openUserProfile(getActivity(), UserInfo.getId(), UserInfo.getUsername());
        }
    }

    /**
     * Runs performRefresh from a posted message rather than directly inside the HTTP callback.
     */
    Handler refreshHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            performRefresh();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK. Only request code 701 is acted on.
        if (resultCode == -1) {
            switch (requestCode) {
                case 701:
                    int newSubAdminId = data.getIntExtra("userId", 0);
                    // A missing userId extra reads as 0 and sends no request.
                    if (newSubAdminId != 0) {
                        createProgressDialog("设置中");
                        HuochaiApi.setSubAdmin(groupId, newSubAdminId, new TextHttpResponseHandler() {
                            @Override
                            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString, Throwable throwable) {
                                dismissLoading();
                                AppContext.showToast(R.string.fail_to_set_tutor_error);
                                TLog.logInfo(responseString);
                            }

                            @Override
                            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, String responseString) {
                                Gson gson = new Gson();
                                // The loading dialog is dismissed before the result is checked, so
                                // it closes on both outcomes.
                                Result rs = gson.fromJson(responseString, Result.class);
                                dismissLoading();
                                if (rs.OK()) {
                                    AppContext.showToast("设置成功");
                                    refreshHandler.sendEmptyMessage(0);

                                } else {
                                    // A parsed but rejected result shows the server's error
                                    // message, and no refresh follows.
                                    AppContext.showToast(rs.getError_msg());
                                }

                            }
                        });
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
