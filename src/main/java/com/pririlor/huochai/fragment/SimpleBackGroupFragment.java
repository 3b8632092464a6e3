/*
 * Lists groups in one of five modes picked by groupType, which comes from the base class. The
 * modes set the adapter style, the request used, whether paging applies, the empty text and where
 * a tap goes. The base menu list fragment drives the requests: requestData picks the API,
 * parseGroupList decodes the response with Gson, and the cache key depends on the type. GroupEvent
 * messages and the needRefresh flag make the list reload either at once or on the next onResume().
 */
package com.pririlor.huochai.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.AppManager;
import com.pririlor.huochai.R;
import com.pririlor.huochai.adapter.GroupAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseMenuListFragment;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.Group;
import com.pririlor.huochai.bean.GroupList;
import com.pririlor.huochai.bean.ListEntity;
import com.pririlor.huochai.event.GroupEvent;
import com.pririlor.huochai.interf.OnTabReselectListener;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.UIHelper;

import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 小组列表
 */
public class SimpleBackGroupFragment extends BaseMenuListFragment<Group>
        implements OnTabReselectListener {

    /**
     * Values compared with groupType. TYPE_USER_GROUP also needs a "uid" argument, and
     * TYPE_SELECT_GROUP sends taps to topics instead of groups.
     */
    public static final int TYPE_MY_GROUP = 1;
    public static final int TYPE_HOT_GROUP = 2;
    public static final int TYPE_SELECT_GROUP = 3;
    public static final int TYPE_USER_GROUP = 4;
    public static final int TYPE_ALL_GROUP = 5;

    private Context context;

    protected static final String TAG = GroupFragment.class.getSimpleName();
    private static final String GROUP_LIST_CACHE_PREFIX = "grouplist_";

    /**
     * Set when the list should reload; onResume() clears it and reloads, so one request produces one
     * reload.
     */
    private boolean needRefresh = false;

    @Override
    protected ListEntity parseStream(InputStream stream) throws Exception {
        return parseGroupList(stream);
    }

    @Override
    protected ListEntity parseCache(Serializable serializable) {
        return toGroupList(serializable);
    }

    @Override
    protected ListBaseAdapter createAdapter() {
        return newGroupAdapter();
    }

    @Override
    public void initViews(View view) {
        // Taken from the activity AppManager reports as current, not from getActivity(); the
        // search header, the create action and the search tap all use it.
        context = AppManager.getInstance().getCurrentActivity();
        Bundle bundle = getArguments();

        // The search header is added unless the caller passes isShowSearch=false, and it is added
        // before super.initViews.
        if (bundle.getBoolean("isShowSearch", true)) {
            addSearchHeader();
        }

        // Every type but TYPE_MY_GROUP is marked to reload on the first onResume() after the views are
        // set up.
        if (groupType != TYPE_MY_GROUP) {
            setNeedRefresh();
        }

        super.initViews(view);

        // My-groups lists and logged-out users get the my-group empty message; getEmptyText
        // repeats the same rule.
        if (groupType == TYPE_MY_GROUP || !AppContext.getInstance().isLoggedIn()) {
            setEmptyContent(getString(R.string.my_group_nodata_str));
        }

        setRightActionResource(R.string.create_str);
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
        UIHelper.openGroupCreate(context);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Paired with the EventBus call in onDestroy(), which runs before super.onDestroy().
        EventBus.getDefault().register(this);
    }

    @Override
    protected String getEmptyText() {
        if (groupType == TYPE_MY_GROUP || !AppContext.getInstance().isLoggedIn()) {
            return getString(R.string.my_group_nodata_str);
        }

        return super.getEmptyText();
    }

    @Override
    protected boolean isPullToRefreshEnabled() {
        return false;
    }

    @Override
    protected boolean isMyGroupType() {
        // Lets the base fragment know whether this list is the user's own groups.
        return groupType == TYPE_MY_GROUP;
    }

    private void addSearchHeader() {

        // The inflated header is attached to the inner ListView, and this header is why
        // onItemClick subtracts the header count.
        View header = LayoutInflater.from(context).inflate(R.layout.list_cell_header, null);
        LinearLayout searchFrame = (LinearLayout) header.findViewById(R.id.cell_search_frame);

        searchFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIHelper.openSearch(v.getContext(), 1);
            }
        });
        mListView.getRefreshableView().addHeaderView(header);
    }

    protected GroupAdapter newGroupAdapter() {
        GroupAdapter adapter = null;

        // TYPE_SELECT_GROUP uses the two-argument constructor and gets no mode. For other types
        // setMode(groupType) runs last: hot groups call setMode(2) and then setMode(2) again, and
        // my groups turn on actions and then get setMode(1).
        if (groupType == TYPE_SELECT_GROUP) {
            adapter = new GroupAdapter(getActivity(), false);
        } else {
            adapter = new GroupAdapter(getActivity());
            if (groupType == TYPE_HOT_GROUP) {
                adapter.setMode(2);
            } else if (groupType == TYPE_MY_GROUP) {
                adapter.setShowActions(true);
            }

            adapter.setMode(groupType);
        }
        return adapter;
    }

    @Override
    protected String getCacheKey() {
        // One cache per type; for example, TYPE_SELECT_GROUP uses "grouplist_3".
        return GROUP_LIST_CACHE_PREFIX + groupType;
    }

    protected GroupList parseGroupList(InputStream is) throws Exception {
        // A parse failure is logged and the exception is passed on to the caller.
        GroupList list = null;
        try {
            String content = StringUtils.streamToString(is);
            Gson gson = new Gson();
            list = gson.fromJson(content, GroupList.class);
        } catch (Exception e) {
            TLog.logInfo(e.toString());
            throw e;
        }
        return list;
    }

    @Override
    protected boolean hasMoreData(List<Group> groups) {
        // my groups and the groups of a user have no paging
        if (groupType == TYPE_MY_GROUP || groupType == TYPE_USER_GROUP) {
            return false;
        }

        // Other types fall back to the base rule, which is assumed to compare the batch against
        // getPageSize.
        return super.hasMoreData(groups);
    }

    @Override
    protected int getPageSize() {
        return 20;
    }

    protected GroupList toGroupList(Serializable cacheData) {
        // The cache must hold a GroupList, or this cast throws ClassCastException.
        return (GroupList) cacheData;
    }

    @Override
    protected void requestData() {
        // this type uses its own api
        if (groupType == TYPE_USER_GROUP) {
            Bundle args = getArguments();
            // A missing uid becomes 0. Other types send groupType and the keyword from the base
            // class instead.
            int uid = args.getInt("uid", 0);
            HuochaiApi.getGroupsOfUser(uid, responseHandler);
        } else {
            HuochaiApi.getGroupList(groupType, keyword, responseHandler);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Subtracts the real header count, so the result is correct with or without the search
        // header; with one header, list position 1 maps to item 0.
        position = position - mListView.getRefreshableView().getHeaderViewsCount();
        TLog.logInfo("position " + position);
        if (position >= 0) {
            Group item = adapter.getItemAt(position);
            if (item != null) {
                // topic group type
                if (groupType == TYPE_SELECT_GROUP) {
                    UIHelper.openTopic(view.getContext(), item.getId());
                } else {
                    UIHelper.openGroup(view.getContext(), item.getId());
                }
            }
        }
    }

    @Override
    protected void setListData(List<Group> groups) {
        super.setListData(groups);
    }

    @Override
    public void refreshData() {
        // The public refresh entry point delegates to the base fragment's performRefresh.
        performRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is cleared before reloading, so later onResume() calls do nothing until setNeedRefresh
        // runs again.
        if (needRefresh) {
            needRefresh = false;
            refreshData2();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void setNeedRefresh() {
        needRefresh = true;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // 订阅事件
    @Subscribe
    public void onEvent(GroupEvent event) {
        // Event types 0 and 1 are handled the same way and select-group lists ignore both. When
        // z() returns true, only a my-group list reloads at once and other types do nothing. When
        // it is false, the list is marked and reloads on the next onResume().
        switch (event.eventType) {
            case 0:
            case 1:
                if (groupType != TYPE_SELECT_GROUP) {
                    if (isResumed()) {
                        if (groupType == TYPE_MY_GROUP)
                            refreshData2();
                        break;
                    } else {
                        setNeedRefresh();
                    }
                }
                break;
        }
    }

}
