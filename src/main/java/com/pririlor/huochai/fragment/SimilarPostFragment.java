/*
 * Warns before a link is published by listing similar existing posts. The caller passes a url, a
 * groupId and a LinkSubmitter in the arguments. initViews shows the submitter's tip text in a
 * header above a RecyclerView of its similar posts. The right action forwards the same three
 * values to the publish-link page, and the left action closes the page. Both close the hosting
 * activity.
 */
package com.pririlor.huochai.fragment;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.adapter.SimilarArticleAdapter;
import com.pririlor.huochai.base.ActionBarFragment;
import com.pririlor.huochai.bean.LinkSubmitter;
import com.pririlor.huochai.bean.SimpleBackPage;
import com.pririlor.huochai.recyclerview.DividerItemDecoration;
import com.pririlor.huochai.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import com.pririlor.huochai.recyclerview.RecyclerViewUtils;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.ThemeSwitchUtils;
import com.pririlor.huochai.util.UIHelper;

import java.util.ArrayList;

public class SimilarPostFragment extends ActionBarFragment{
	
	@InjectView(R.id.list_similar_post)
	RecyclerView listSimiarPosts;
	
	private Context context;
	private String url;
	/**
	 * Defaults to 0, and initViews sets it from the arguments, also with default 0.
	 */
	private int groupId = 0;
	/**
	 * Replaced in initViews by the submitter from the arguments; this default is only what a
	 * right-action tap sends if initViews has not run.
	 */
	private LinkSubmitter linkSubmitter = new LinkSubmitter();
	
	private SimilarArticleAdapter similarAdapter = null;
	private HeaderAndFooterRecyclerViewAdapter headerAdapter = null;

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_similar_posts;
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
	protected boolean showLeftAction() {
		return true;
	}

	@Override
	protected void onRightActionClick() {
		// Checks the network first and then login; either failure returns before anything is
		// forwarded, so the user stays on this page.
		if (!TDevice.hasInternet()) {
			AppContext.showToast(R.string.tip_network_error);
			return;
		}
		if (!AppContext.getInstance().isLoggedIn()) {
			UIHelper.showLogin(context);
			return;
		}
		
        // The same keys this page reads in initViews, so the publish page gets the url, group and
        // submitter unchanged.
        Bundle bdl = new Bundle();
        bdl.putSerializable("linkSubmitter", linkSubmitter);
        bdl.putString("url", url);
        bdl.putInt("groupId", groupId);
        UIHelper.openNormalPage(getActivity(), SimpleBackPage.PUBLISH_LINK, bdl);
        // Closes this activity after the publish page opens, so going back from that page skips
        // this list.
        getActivity().finish();
	}

	@Override
	protected void onLeftActionClick() {
		getActivity().finish();
	}

	@Override
	public void loadData() {
		
	}

	@Override
	public void initViews(View rootView) {
		context = getActivity();
		
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.layout_similar_post_header, null);
        
        TextView titleText = (TextView)view.findViewById(R.id.tv_similar_message);
		
		Bundle bundle = getArguments();
		// getArguments must not be null and must carry "linkSubmitter"; the next line dereferences
		// it without a check.
		url = bundle.getString("url");
		groupId = bundle.getInt("groupId", 0);
		linkSubmitter = (LinkSubmitter)bundle.getSerializable("linkSubmitter");
		
        // 显示标题
        titleText.setText(linkSubmitter.getSimilar_posts_tip());
        
        similarAdapter = new SimilarArticleAdapter(getActivity());
        // A null list becomes an empty one, so the adapter always gets a list and only the header
        // is shown.
        if (linkSubmitter.getSimilar_posts() == null) {
        	similarAdapter.setArticles(new ArrayList());
        } else {
        	similarAdapter.setArticles(linkSubmitter.getSimilar_posts());
        }
        
        // Wraps the article adapter so RecyclerViewUtils can attach the tip header to it below.
        headerAdapter = new HeaderAndFooterRecyclerViewAdapter(similarAdapter);

		
		listSimiarPosts.setAdapter(headerAdapter);
		listSimiarPosts.setLayoutManager(new LinearLayoutManager(getActivity()));
		DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), 1);
		
		// The divider color comes from ThemeSwitchUtils, and each divider is 1 high.
		Drawable drawable = new ColorDrawable(getResources().getColor(ThemeSwitchUtils.getLineColorRes()));
		dividerItemDecoration.setDivider(drawable);
		dividerItemDecoration.setDividerHeight(1);
		listSimiarPosts.addItemDecoration(dividerItemDecoration);

		// Called after setAdapter, so the header goes onto the wrapping adapter set above.
		RecyclerViewUtils.setHeaderView(listSimiarPosts, view);
        setRightActionResource(R.string.continue_publish);
        setLeftActionResource(R.string.cancel);
	}

}
