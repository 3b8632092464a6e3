/*
 * Base fragment for a paged list: once the view is inflated, its views are bound and the list gets
 * an adapter that the subclass supplies. A load request from the list calls loadMoreData, which
 * hands off to the onLoadMoreData hook. The subclass fetches data there and passes the results to
 * updateList. updateList drops items whose id is already in the adapter, then appends or prepends
 * the rest. The subclass then calls stopLoading to tell the list the page has finished.
 */
package com.pririlor.huochai.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pririlor.huochai.R;
import com.pririlor.huochai.bean.Entity;
import com.pririlor.huochai.bean.ListEntity;
import com.pririlor.huochai.widget.CustomListView;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/****
 * 列表分页加载
 * <ul>
 *         <li>继承本类需要调用updateList方法,updateList会自动过滤掉重复数据,注意返回值T必须实现Entity方法</li>
 *         <li>如需获取listView请引用mListView,mListView.loadComplete()执行分页加载完成</li>
 *         </ul>
 * @param <T> 列表实体类型
 */
public abstract class BaseLoadMoreFragment<T extends Entity> extends BaseFragment
        implements AdapterView.OnItemClickListener {

    public static final int REFRESH_TYPE = 101;
    public static final int MORE_TYPE = 103;
    public static final String CATALOG_KEY = "BUNDLE_KEY_CATALOG";

    /**
     * Set by ButterKnife.inject in onViewCreated, so it is null before that call.
     */
    @InjectView(R.id.custom_listview)protected CustomListView mListView;
    // 数据当前页码
    protected int pageIndex = 1;
    protected ListBaseAdapter<T> adapter;
    /**
     * Starts at 1, but onActivityCreated sets it to 0 when arguments exist without CATALOG_KEY.
     */
    protected int catalog = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chat_list;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must come before initViews, because initViews dereferences mListView straight
        // away.
        ButterKnife.inject(this, view);
        initViews(view);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //获取Arguments值
        Bundle bundle = getArguments();
        if(bundle != null) {
            catalog = bundle.getInt(CATALOG_KEY, 0);
        }
    }

    @Override
    public void initViews(View view) {
        mListView.setOnItemClickListener(this);

        mListView.setonLoadListener(new CustomListView.OnLoadListener() {
            @Override
            public void onLoad() {
                loadMoreData(true);
            }
        });
        // An existing adapter is reattached when the view is recreated, so loaded items survive;
        // createAdapter runs only the first time.
        if (adapter != null) {
            mListView.setAdapter(adapter);
        } else {
            adapter = createAdapter();
            mListView.setAdapter(adapter);
        }
    }
    /**
     * 创建列表适配器
     */
    protected abstract ListBaseAdapter<T> createAdapter();

    /**
     * 更新列表,并过滤掉重复数据
     */
    protected void updateList(List<T> datas, int what) {
        // A null result is treated as empty, so the footer state is still updated below.
        if (datas == null) {
            datas = new ArrayList<>();
        }

        if (shouldFilterDuplicates()) {
            // Items are checked only against data already in the adapter, so two equal ids inside
            // datas both stay. The i-- after removal re-examines the shifted element: with [5,7]
            // and 5 already present, index 0 is removed, i returns to 0 and 7 is checked.
            for (int i = 0; i < datas.size(); i++) {
                if (containsEntity(adapter.getDataListOrCreate(), datas.get(i))) {
                    datas.remove(i--);
                }
            }
        }

        adapter.setFooterState(1);
        // REFRESH_TYPE appends at the end and MORE_TYPE inserts at index 0. Any other value leaves
        // the data unchanged, although the footer state was already set.
        switch (what) {
            case REFRESH_TYPE:
                adapter.addAllData(datas);
                break;
            case MORE_TYPE:
                adapter.insertAllData(0, datas);
                break;
            default:
                break;
        }
    }

    /**
     * 通知listView分页加载完成
     */
    protected void stopLoading() {
        mListView.loadComplete();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    protected String getCacheKey() {
        return null;
    }

    /**
     * 解析给定的InputStream
     */
    protected ListEntity<T> parseStream(InputStream is) throws Exception {
        return null;
    }

    /**
     * 解析给定的序列化对象
     */
    protected ListEntity<T> parseSerializable(Serializable serializable) {
        return null;
    }

    /**
     * 判断是否包含该实体,需返回值T的实体被子类实现Entity
     */
    protected boolean containsEntity(List<? extends Entity> datas, Entity entity) {
        // datas must be non-null; a null entity is never reported as contained.
        int size = datas.size();
        if (entity != null) {
            for (int i = 0; i < size; i++) {
                if (entity.getId() == datas.get(i).getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 是否过滤掉重复数据,默认true
     */
    protected boolean shouldFilterDuplicates() {
        return true;
    }

    /**
     * 加载更多数据
     */
    protected void loadMoreData(boolean initAdapter) {
        // This is the target of the list's load listener wired in initViews.
        onLoadMoreData();
    }

    /**
     * 加载更多数据
     */
    protected void onLoadMoreData() {

    }
}
