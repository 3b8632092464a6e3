package com.pririlor.huochai.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;

import com.networkbench.com.google.gson.GsonBuilder;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.adapter.HotCommentAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseRefreshListFragment;
import com.pririlor.huochai.base.ListBaseAdapter;
import com.pririlor.huochai.bean.Comment;
import com.pririlor.huochai.bean.CommentList;
import com.pririlor.huochai.bean.ListEntity;
import com.pririlor.huochai.util.StringConverter;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.TLog;

import java.io.InputStream;
import java.io.Serializable;
import java.util.List;

/**
 * 文章评论列表
 * 
 */
public class CommentListFragment extends BaseRefreshListFragment<Comment> {

    public final static String bundleKeyId = "BUNDLE_KEY_ID";
    private final static String hotCommentCacheKey = "hotcomment_list";
    final protected static String tag = CommentListFragment.class.getSimpleName();

    private final static int commentRequestCode = 0x10;

    @Override
    protected ListBaseAdapter createListAdapter() {
        return createHotCommentAdapter();
    }

    @Override
    public void onViewCreated(View view) {
        super.onViewCreated(view);
        ButterKnife.a(this, view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected boolean isPullDownEnabled() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();

        // 根据网络状态切换评论适配器的缓存
        if (mAdapter != null) {
            if (!TDevice.isNetworkAvailable() || TDevice.getNetworkType() == 1) {
                ((HotCommentAdapter) mAdapter).setCacheEnabled(false);
            } else if (AppContext.isLogin()) {
                ((HotCommentAdapter) mAdapter).setCacheEnabled(true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 评论页面的回调
        if (requestCode == commentRequestCode && resultCode == Activity.RESULT_OK) {
            Comment resultComment = data.getParcelableExtra("bundle_key_comment");
            if (resultComment != null) {
                mAdapter.insertData(0, resultComment);
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    protected HotCommentAdapter createHotCommentAdapter() {
        return new HotCommentAdapter();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    protected String getCacheKey() {
        return new StringBuilder(hotCommentCacheKey).toString();
    }

    @Override
    protected ListEntity<Comment> parseResponse(InputStream is) throws Exception {
        CommentList list;
        try {
            String response = StringUtils.readStream(is);
            TLog.d("response", response);
            com.networkbench.com.google.gson.GsonBuilder gsonb = new com.networkbench.com.google.gson.GsonBuilder();
            gsonb.registerTypeAdapter(String.class, new StringConverter());
            com.networkbench.com.google.gson.Gson gson = gsonb.create();
            list = gson.fromJson(response, CommentList.class);

        } catch (Exception e) {
            TLog.d("except", e.toString());
            list = new CommentList();
        }
        return list;

    }

    @Override
    protected int getPageSize() {
        return 20;
    }

    @Override
    protected ListEntity<Comment> parseCache(Serializable seri) {
        return (CommentList) seri;
    }

    @Override
    protected void requestData() {
        if (mCurrentPage == 1) {
            HuochaiApi.getCommentRank(0, mHandler);
        } else {
            HuochaiApi.getCommentRank(mLastId, mHandler);
        }
    }

    @Override
    protected void onDataLoaded(List<Comment> data) {
        super.onDataLoaded(data);
        if (data.size() > 1) {
            mLastId = data.get(data.size() - 1).getId();
        }
    }

}
