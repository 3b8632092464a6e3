/*
 * Shows a paged list of recommended groups under an inflated header, lets the user tick groups,
 * and follows every ticked group in one request before opening MainActivity. The adapter's select
 * and unselect callbacks keep selectedGroups in step and update the confirm button's count.
 * Reloading the first page clears that selection. GroupEvent deliveries over EventBus only set
 * pendingJump, and the list refresh happens on the next onResume. Caching is switched off, so
 * pages always come from the network.
 */
package com.pririlor.huochai.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.AppManager;
import com.pririlor.huochai.R;
import com.pririlor.huochai.adapter.GroupSelectAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseActivity;
import com.pririlor.huochai.base.BaseRefreshListFragment;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.Group;
import com.pririlor.huochai.bean.GroupList;
import com.pririlor.huochai.bean.ListEntity;
import com.pririlor.huochai.event.GroupEvent;
import com.pririlor.huochai.ui.MainActivity;
import com.pririlor.huochai.util.StringConverter;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.TLog;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Serializable;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SelectGroupFragment extends BaseRefreshListFragment<Group> {

    protected static final String TAG = SelectGroupFragment.class
            .getSimpleName();


    private static final String SELECT_GROUP_PREFIX = "select_group_";
    @InjectView(R.id.btn_confirm)
    Button btn_confirm;

    /**
     * Captured from AppManager's current activity in initViews. It is used for header inflation,
     * analytics, the MainActivity intent and the back-press toast text.
     */
    Context context;

    /**
     * Set when a GroupEvent arrives and consumed by onResume, so the refresh waits until the
     * screen is resumed.
     */
    private boolean pendingJump = false;

    boolean submitted = false;

    /**
     * Groups ticked in the adapter, in tick order. It is null until initViews and is emptied
     * whenever the first page loads.
     */
    ArrayList<Group> selectedGroups = null;

    @Override
    protected ListEntity parseStream(InputStream is) throws Exception {
        return parseGroupList(is);
    }

    @Override
    protected ListEntity parseCache(Serializable serializable) {
        return toGroupList(serializable);
    }

    @Override
    protected ListBaseAdapter createAdapter() {
        return shouldRefreshOnResume();
    }

    @Override
    public void initViews(View v) {
        // context must be assigned before cancelCacheTask runs, because the header is inflated
        // from it.
        context = AppManager.getInstance()
                .getCurrentActivity();
        cancelCacheTask();
        super.initViews(v);
        ((BaseActivity) getActivity()).getSupportActionBar().hide();
        selectedGroups = new ArrayList<>();

        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty selection only shows a toast, and so does a missing connection.
                // getCacheKey runs only with at least one group and internet.
                if (selectedGroups.isEmpty()) {
                    AppContext.getInstance().showToastShort("请选择加入至少一个小组");
                } else if (TDevice.hasInternet()) {
                    getCacheKey();
                } else {
                    AppContext.getInstance()
                            .showToastShort(R.string.tip_no_internet);
                }
            }
        });

        // Paired with the unregister in onDestroy, so onEvent receives GroupEvent posts in
        // between.
        EventBus.getDefault().register(this);
    }

    @Override
    protected boolean isCacheEnabled() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_group;
    }

    // Adds the header layout on top of the group list
    private void cancelCacheTask() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View headView = inflater.inflate(R.layout.select_group_header, null);
        // The header goes on the inner ListView of the pull-to-refresh wrapper, so list positions
        // count it.
        ListView listView = mListView.getRefreshableView();
        listView.addHeaderView(headView);
    }

    protected GroupSelectAdapter shouldRefreshOnResume() {
        return new GroupSelectAdapter(getActivity(),
                new GroupSelectAdapter.SelectedListener() {

                    @Override
                    public void onGroupSelected(Group newSelectedGroup) {
                        // Each callback changes the list first and then calls stopRefresh, so the
                        // button shows the new count.
                        selectedGroups.add(newSelectedGroup);
                        stopRefresh();

                    }


                    @Override
                    public void onGroupUnselected(Group removedGroup) {
                        // ArrayList.remove(Object) drops only the first equal entry and does
                        // nothing if the group is absent.
                        selectedGroups.remove(removedGroup);
                        stopRefresh();


                    }
                });
    }

    // Shows the number of selected groups on the confirm button
    protected void stopRefresh() {
        // With two groups selected the text reads 开始(2) and the button is activated. At zero it
        // reads 开始(0) and is deactivated.
        btn_confirm.setText("开始(" + selectedGroups.size() + ")");
        btn_confirm.setActivated(!selectedGroups.isEmpty());
    }

    @Override
    protected String getCacheKeyPrefix() {
        return SELECT_GROUP_PREFIX;
    }

    protected GroupList parseGroupList(InputStream is) throws Exception {
        GroupList list;
        try {
            GsonBuilder builder = new GsonBuilder();
            builder.registerTypeAdapter(String.class, new StringConverter());
            Gson gson = builder.create();
            // Gson reads straight from the stream, with String fields passed through
            // StringConverter.
            Reader reader = new BufferedReader(new InputStreamReader(is));
            GroupList root = gson.fromJson(reader, GroupList.class);
            list = root;
        } catch (Exception e) {
            TLog.logInfo(e.toString());
            throw e;
        }
        return list;
    }

    @Override
    protected int getPageSize() {
        // 20 is passed as the page size to getRecommendedGroups.
        return 20;
    }


    protected GroupList toGroupList(Serializable serializable) {
        return (GroupList) serializable;
    }

    @Override
    protected void loadData(boolean isRefresh) {
        TLog.logInfo("requestData");
        // A page of 1 or lower means the list starts over, so the old selection is dropped and the
        // button is reset. Later pages keep the selection.
        if (mCurrentPage <= 1) {
            selectedGroups.clear();
            stopRefresh();
        }
        super.loadData(isRefresh);
    }

    @Override
    protected void loadFromNetwork() {
        HuochaiApi.getRecommendedGroups(mCurrentPage, getPageSize(), responseHandler);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingJump) {
            // The flag is cleared before refreshing, so any number of events while away gives one
            // refresh.
            pendingJump = false;
            refreshData2();
        }

        MobclickAgent.onPageStart("SelectGroupFragment");
    }

    @Override
    protected long getCacheExpiryTime() {
        return 0;
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SelectGroupFragment");
    }

    public void stopLoadingMore() {
        // Only flags the refresh; the reload itself waits for onResume.
        pendingJump = true;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // Follows all selected groups, then opens the main screen
    protected void getCacheKey() {
        if (!selectedGroups.isEmpty()) {
            showLoading();
            ArrayList<String> selectedGroupIds = new ArrayList<>();
            for (Group group : selectedGroups) {
                // Ids become strings by concatenation, for example 42 becomes "42".
                selectedGroupIds.add(group.getId() + "");
            }
            MobclickAgent.onEvent(context, "follow_group_selectgroup");
            HuochaiApi.followMultipleGroups(selectedGroupIds,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers,
                                              byte[] responseBody) {
                            dismissLoading();
                            submitted = true;
                            // Reads the selection size when the callback runs and adds it to
                            // AppContext's group count.
                            AppContext.getInstance().addGroupNum(
                                    selectedGroups.size());
                            // The jump to MainActivity is posted to jumpHandler rather than
                            // started inside the callback.
                            jumpHandler.sendEmptyMessage(0);
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers,
                                              byte[] responseBody, Throwable error) {
                            // Failure leaves the selection intact, so pressing confirm again
                            // resends the same groups.
                            AppContext.showToastShort(R.string.tip_http_service_failed);
                            dismissLoading();
                        }
                    });
        }
    }

    Handler jumpHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Starts MainActivity from the captured context, then finishes whatever AppManager
            // holds as the top activity.
            Intent intent = new Intent(context, MainActivity.class);
            startActivity(intent);
            AppManager.getInstance().finishTopActivity();
        }
    };

    private long lastBackPressTime = 0L;

    // Back press: the first press shows a hint, a second one within two seconds exits the app
    @Override
    public boolean isRefreshEnabled() {
        // lastBackPressTime starts at 0, so the first press always shows the toast and returns
        // true. A second press 1500 ms later finishes all activities and returns false. One at
        // 2500 ms shows the toast again.
        if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
            AppContext.showToastShort(
                    context.getString(R.string.finish_toast));
            lastBackPressTime = System.currentTimeMillis();
            return true;
        } else {
            AppManager.getInstance().finishAllActivities();
        }
        return false;
    }

    @Subscribe
    public void onEvent(GroupEvent eventArg) {
        // Event types 0 and 1 both defer a refresh; any other type is ignored.
        switch (eventArg.eventType) {
            case 0:
                stopLoadingMore();
                break;
            case 1:
                stopLoadingMore();
                break;
        }
    }


}
