/*
 * Search screen with a keyword box over a three-page pager of article, group and user results.
 * Text typed into the box is kept in keyword and sent on every change to the child fragment of the
 * selected page through notifyQueryFragments. An empty box hides the pager and shows the saved
 * search history instead. Submitting with the search button or the keyboard's send or enter key
 * records a new keyword in both the in-memory list and GroupDatabase. currentTab is set from the
 * arguments, tab clicks and page swipes, and it decides which child receives queries.
 */
package com.pririlor.huochai.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pririlor.huochai.R;
import com.pririlor.huochai.adapter.HistoryAdapter;
import com.pririlor.huochai.adapter.ViewPageFragmentAdapter;
import com.pririlor.huochai.base.BaseViewPagerFragment;
import com.pririlor.huochai.db.GroupDatabase;
import com.pririlor.huochai.interf.QueryListener;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.widget.PagerSlidingTabStrip;

import java.util.List;

public class SearchViewPageFragment extends BaseViewPagerFragment  implements ViewPager.OnPageChangeListener {

    @InjectView(R.id.iv_to_back)
    ImageView iv_to_back;
    @InjectView(R.id.et_search_action)
    EditText et_search_action;
    @InjectView(R.id.iv_search_delete)
    ImageView iv_search_delete;
    @InjectView(R.id.tv_search_action)
    TextView tv_search_action;
    @InjectView(R.id.lv_search_history)
    ListView lv_search_history;

    /**
     * Keywords loaded from GroupDatabase in onViewCreated, before initViews lists them. New ones are appended here and
     * inserted into the database at the same time, so the two stay in step during the session.
     */
    List<String> searchHistory;
    HistoryAdapter historyAdapter;
    GroupDatabase groupDatabase;

    /**
     * Page index 0 to 2, in the order pages are added in bindPagerAdapter; notifyQueryFragments
     * relies on that order to pick the receiving fragment.
     */
    int currentTab = 0;
    /**
     * Last non-empty text of the search box; clearing the box leaves this value unchanged.
     */
    String keyword = "";

    public SearchViewPageFragment() {
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_viewpager;
    }

    @Override
    protected void bindPagerAdapter(ViewPageFragmentAdapter adapter) {
        final String[] data = getResources().getStringArray(R.array.search);

        // Catalog values 1, 2 and 3 reach each page's fragment as its arguments under
        // BUNDLE_KEY_CATALOG.
        adapter.addPage(data[0], "search_article", ArticleListFragment.class, createCatalogBundle(1));
        adapter.addPage(data[1], "search_group", GroupSearchFragment.class, createCatalogBundle(2));
        adapter.addPage(data[2], "search_user",UserListFragment.class, createCatalogBundle(3));

    }

    private Bundle createCatalogBundle(int catalog) {
        final Bundle bdl = new Bundle();
        bdl.putInt("BUNDLE_KEY_CATALOG", catalog);
        return bdl;
    }

    @Override
    protected void onPagerSetup() {
        // Keeps one page on each side alive, so with the middle page selected all three child
        // fragments exist.
        viewPager.setOffscreenPageLimit(1);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Pans rather than resizes the window for the keyboard, and asks for the keyboard to be
        // visible on entry.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN|WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final Bundle bundle = getArguments();
        if(bundle!=null){
            // Without arguments, or without a tab entry, the first page (articles) is shown.
            currentTab = bundle.getInt("tab",0);
        }
        viewPager.setCurrentItem(currentTab);
        tabStrip.setOnPageChangeListener(this);
        // Injection must come before initViews, which uses the injected views; viewPager and
        // tabStrip are set up by the base class.
        ButterKnife.inject(this, view);
        groupDatabase = new GroupDatabase(getActivity());
        searchHistory = groupDatabase.getKeywords();
        initViews(view);
    }

    /**
     * Only the child whose class matches currentTab gets the query. For example, with currentTab 1
     * only a GroupSearchFragment is told, and the article and user pages keep their old results.
     * Each matching fragment is cast to QueryListener. The history list is also hidden, since
     * results are about to show.
     */
    private void notifyQueryFragments(String query){
        if(lv_search_history!=null&&lv_search_history.getVisibility()==View.VISIBLE)
            lv_search_history.setVisibility(View.GONE);
        // getFragments may return null when no child has been added yet, hence the check.
        final List<Fragment> fragments = getChildFragmentManager().getFragments();
        if(fragments!=null){
            for (Fragment f : fragments ){
                if(currentTab==0&&f instanceof ArticleListFragment){
                    ((QueryListener)f).onQueryChanged(query);
                }
                if(currentTab==1&&f instanceof GroupSearchFragment){
                    ((QueryListener)f).onQueryChanged(query);
                }
                if(currentTab==2&&f instanceof UserListFragment){
                    ((QueryListener)f).onQueryChanged(query);
                }
            }
        }
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_to_back:
                getActivity().finish();
                break;
            case R.id.iv_search_delete:
                et_search_action.setText("");
                break;
            case R.id.tv_search_action:
                // Checks the box text rather than keyword, because keyword still holds the last
                // text after the box is cleared.
                if(StringUtils.isEmpty(et_search_action.getText().toString())){
                    break;
                }
                TDevice.hideSoftKeyboard(et_search_action);
                if(!StringUtils.isEmpty(keyword)){
                    // List.contains uses equals, so exact repeats are stored once: searching "cat"
                    // twice inserts one row, while "Cat" would be a second entry.
                    if(!searchHistory.contains(keyword)){
                        searchHistory.add(keyword);
                        groupDatabase.insertKeyword(keyword);
                    }
                    notifyQueryFragments(keyword);
                }
                break;
        }
    }

    @Override
    public void initViews(View view) {
        historyAdapter = new HistoryAdapter();
        historyAdapter.setItems(searchHistory);
        lv_search_history.setAdapter(historyAdapter);
        lv_search_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                et_search_action.setText(historyAdapter.getKeyword(position));
                // Puts the cursor at the end of the chosen keyword; setText also triggers
                // afterTextChanged, which runs the search.
                et_search_action.setSelection(historyAdapter.getKeyword(position).length());
            }
        });
        iv_to_back.setOnClickListener(this);
        iv_search_delete.setOnClickListener(this);
        tv_search_action.setOnClickListener(this);
        et_search_action.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after each edit, so typing "ab" queries the current page with "a" and then
                // with "ab".
                if(StringUtils.isEmpty(s.toString())){
                    iv_search_delete.setVisibility(View.GONE);
                    lv_search_history.setVisibility(View.VISIBLE);
                    viewPager.setVisibility(View.GONE);

                }else{
                    keyword = et_search_action.getText().toString();
                    iv_search_delete.setVisibility(View.VISIBLE);
                    lv_search_history.setVisibility(View.GONE);
                    // Selects currentTab again before showing the pager, so the page that gets the
                    // results is the one on screen.
                    viewPager.setCurrentItem(currentTab);
                    viewPager.setVisibility(View.VISIBLE);
                    notifyQueryFragments(keyword);
                }
            }
        });
        et_search_action.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the send action or a hardware enter key. Returning true consumes the
                // event; returning false lets the box handle other actions normally.
                if(actionId== EditorInfo.IME_ACTION_SEND||(event!=null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)){
                    if(!StringUtils.isEmpty(et_search_action.getText().toString())){
                        TDevice.hideSoftKeyboard(et_search_action);
                        if(!searchHistory.contains(keyword)){
                            searchHistory.add(keyword);
                            groupDatabase.insertKeyword(keyword);
                        }
                        notifyQueryFragments(keyword);
                    }
                    return true;
                }
                return false;
            }
        });
        tabStrip.setOnClickTabListener(new PagerSlidingTabStrip.OnClickTabListener() {
            @Override
            public void onClickTab(View tab, int position) {
                // Only records the index; this listener sends no query itself.
                currentTab = position;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The keyboard opens on every resume and closes on pause, matching the soft input mode set
        // in onActivityCreated.
        TDevice.showSoftInput(et_search_action);
    }

    @Override
    public void onPause() {
        super.onPause();
        TDevice.hideSoftKeyboard(et_search_action);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        currentTab = position;
        // While the history list is shown the pager is hidden and no query is sent; otherwise the
        // newly selected page gets the current keyword.
        if(viewPager.getVisibility()==View.VISIBLE){
            viewPager.setCurrentItem(currentTab);
            notifyQueryFragments(keyword);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
