/*
 * Fetches groups matching the interest string passed in the intent, parses the JSON reply off the
 * UI thread and shows the groups in a grid. A submit button then opens the main screen. Control
 * runs from onResume to loadRecommendGroups and selectTags, then to responseHandler, startParse
 * and ParserTask, and finally to onParsed and showGroups on the UI thread. The groups, loaded and
 * parserTask fields are shared between these steps. While loading or after a failure, the
 * EmptyLayout shows an error type, and tapping it retries the request.
 */
package com.pririlor.huochai.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.AppManager;
import com.pririlor.huochai.R;
import com.pririlor.huochai.adapter.GroupGridAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseActivity;
import com.pririlor.huochai.bean.Group;
import com.pririlor.huochai.bean.GroupList;
import com.pririlor.huochai.ui.empty.EmptyLayout;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.widget.GridViewInScroll;

import cz.msebera.android.httpclient.Header;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class RecommendGroupActivity extends BaseActivity {

    @InjectView(R.id.el_recommend_group)
    EmptyLayout mErrorLayout;

    @InjectView(R.id.rl_recommend_group)
    RelativeLayout rlRecommendGroup;

    @InjectView(R.id.gv_recommend_group)
    GridViewInScroll gvRecommendGroup;

    @InjectView(R.id.tv_submit_recommend_group)
    TextView tvSubmitRecommendGroup;

    private Context context;
    
    /**
     * Set only in showGroups, so every onResume re-sends the request until a response has been
     * parsed and shown once.
     */
    private boolean loaded = false;

    /**
     * Replaced in initData by the intent extra "interestStr" and sent unchanged as the selectTags
     * query.
     */
    private String interestStr = "";

    /**
     * Holds the groups shown in the grid; replaced on the UI thread by the parser task's result,
     * and may become null.
     */
    private List<Group> groups;
    /**
     * At most one parse is kept in flight; startParse cancels the previous task before storing a
     * new one.
     */
    private ParserTask parserTask;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_recommend_group;
    }

    @Override
    protected boolean isTransparentActionBar() {
        return false;
    }

    @Override
    protected boolean isActionBarEnabled() {
        return false;
    }

	@Override
	public void initData() {
        // Taken from AppManager's current activity rather than this; it is later used to build the
        // grid adapter and to open the main screen.
        context = AppManager.getInstance().getCurrentActivity();

        interestStr = getIntent().getStringExtra("interestStr");

        groups = new ArrayList<Group>();

        mErrorLayout.setOnLayoutClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Switches the layout to error type 2 before re-sending the same request.
                mErrorLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                loadRecommendGroups();
            }
        });

        tvSubmitRecommendGroup.setOnClickListener(this);
	}

	@Override
	public void initListeners() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(!loaded) {
            loadRecommendGroups();
        }
    }

    final void loadRecommendGroups() {
        HuochaiApi.selectTags(responseHandler, interestStr);
    }

    /**
     * A failure leaves loaded false, so the next onResume or a tap on the error layout tries
     * again.
     */
    private AsyncHttpResponseHandler responseHandler = new AsyncHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            startParse(responseBody);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                              Throwable error) {
            mErrorLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            AppContext.showToast(R.string.network_slow);
        }
    };

    /**
     * Parses the response bytes in the background and keeps the result in its own fields; the
     * activity's state is touched only in onPostExecute, which runs on the UI thread.
     */
    class ParserTask extends AsyncTask<Void,  Void, String> {
        private final byte[] data;
        /**
         * Shadows the activity's groups field; stays null when parsing yields no list.
         */
        private List<Group> groups;
        private boolean hasError;

        public ParserTask(byte[] data) {
            this.data = data;
        }

        @Override
        protected String doInBackground(Void... params) {
            try {
                GroupList list = parseGroupList(new ByteArrayInputStream(data));
                if (list != null)
                    groups = list.getGroups();
            }
            catch (Exception e) {
                e.printStackTrace();
                hasError = true;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            onParsed(result);
        }

        /**
         * Shows error type 3 on failure; otherwise hands the parsed list, possibly null, to
         * showGroups, which also treats null or empty as error type 3.
         */
        protected void onParsed(String result) {
            super.onPostExecute(result);
            if (hasError) {
                mErrorLayout.setErrorType(EmptyLayout.NODATA);
            } else {
                RecommendGroupActivity.this.groups = groups;
                showGroups();
            }
        }
    }

    private void startParse(byte[] data) {
        // Cancelling the earlier task stops its onPostExecute from running, so an older response
        // cannot overwrite a newer one.
        cancelParse();
        parserTask = new ParserTask(data);
        parserTask.execute();
    }

    private void cancelParse() {
        if (parserTask != null) {
            parserTask.cancel(true);
            parserTask = null;
        }
    }

    /**
     * Any read or Gson failure is caught here and an empty GroupList is returned, so such failures
     * usually reach the user through showGroups' empty branch, not through hasError.
     */
    private GroupList parseGroupList(InputStream is) throws Exception {
        GroupList list;
        try {
            String json = StringUtils.streamToString(is);
            Gson gson = new Gson();
            list = gson.fromJson(json, GroupList.class);
        } catch (Exception e) {
            e.printStackTrace();
            list = new GroupList();
        }
        return list;
    }

    private void showGroups() {
        // Set even when the list is empty, so after that only a tap on the error layout reloads.
        loaded = true;

        if(groups != null && groups.size()!=0) {
            if(mErrorLayout.getErrorState()!=EmptyLayout.HIDE_LAYOUT) {
                mErrorLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
            }
            GroupGridAdapter adapter = new GroupGridAdapter(context);
            ArrayList<Group> allGroups = (ArrayList<Group>)groups;
            adapter.setData(allGroups);
            gvRecommendGroup.setAdapter(adapter);
            rlRecommendGroup.setVisibility(View.VISIBLE);

            // Adds the number of shown groups to the app-wide count; for example, 6 groups add 6
            // on each successful display.
            AppContext.getInstance().addGroupNum(groups.size());
        }
        else {
            mErrorLayout.setErrorType(EmptyLayout.NODATA);
        }
    }

	@Override
	public void onClick(View v) {

        switch (v.getId()) {
            case R.id.tv_submit_recommend_group:
                // Finishing after opening the main screen keeps this screen out of the back stack.
                UIHelper.openMain(context);
                finish();

                break;
        }
    }

}
