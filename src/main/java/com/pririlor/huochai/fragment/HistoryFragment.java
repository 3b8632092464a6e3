/*
 * Shows an article's revision history in a RecyclerView. onCreateView binds the views, reads the
 * catalog from the arguments, builds an empty list and adapter, and then requests the post detail
 * for that catalog right away. The histories from the reply replace the adapter's data. A failed
 * request leaves the list as it was.
 */
package com.pririlor.huochai.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.pririlor.huochai.R;
import com.pririlor.huochai.adapter.ArticleHistoryAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseFragment;
import com.pririlor.huochai.bean.Article;
import com.pririlor.huochai.bean.ArticleDetail;
import com.pririlor.huochai.recyclerview.DividerItemDecoration;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends BaseFragment {
   public static final String KEY_CATALOG = "BUNDLE_KEY_CATALOG";
   protected static final String TAG = HistoryFragment.class.getSimpleName();
   private static final String CACHE_PREFIX = "article_history_";
   @InjectView(R.id.article_history_list) RecyclerView articleHistoryList;
   /**
    * The id passed to getPostDetail; it stays 0 when there are no arguments or no
    * BUNDLE_KEY_CATALOG entry.
    */
   private int catalog;
   private boolean loaded = false;
   private Context context;

   ArticleHistoryAdapter adapter = null;
   List<Article> histories = null;

   @Override
   public void initViews(View root) {
      histories = new ArrayList<Article>();
      adapter = new ArticleHistoryAdapter(getActivity());
      // The adapter starts with an empty list, so the RecyclerView can be drawn before any reply
      // arrives.
      adapter.setArticles(histories);
      articleHistoryList.setLayoutManager(new LinearLayoutManager(getActivity()));
      articleHistoryList.setAdapter(adapter);
   }

   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      setRetainInstance(true);
      View root = inflater.inflate(R.layout.fragment_article_history, container, false);
      ButterKnife.inject(this, root);
      context = getActivity();
      Bundle args = getArguments();
      if (args != null) {
         catalog = args.getInt(KEY_CATALOG, 0);
      }
      initViews(root);
      loadData();
      return root;
   }

   @Override
   public void loadData() {
      try {
         HuochaiApi.getPostDetail(catalog, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
               String response = StringUtils.bytesToString(responseBody);
               TLog.logInfoWithTag("response", response);
               ArticleDetail articleDetail;
               try {
                  articleDetail = new Gson().fromJson(response, ArticleDetail.class);
               } catch (Exception e) {
                  TLog.logInfoWithTag("except", e.toString());
                  return;
               }
               if (articleDetail == null || articleDetail.getHistories() == null) {
                  return;
               }
               histories.clear();
               // histories now points at the list from the parsed detail, and setArticles hands
               // that list to the adapter before the redraw.
               histories = articleDetail.getHistories();
               adapter.setArticles(histories);
               adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
            }
         });
         articleHistoryList.addItemDecoration(new DividerItemDecoration(getActivity(), 1));
      } catch (Exception e) {
         e.printStackTrace();
         TLog.logInfoWithTag("except", e.toString());
         histories.clear();
         adapter.setArticles(histories);
         adapter.notifyDataSetChanged();
      }

   }
}
