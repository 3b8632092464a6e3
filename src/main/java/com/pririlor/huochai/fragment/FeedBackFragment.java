/*
 * Feedback screen. onCreateView inflates the layout, binds the views with ButterKnife and connects
 * the submit button to onClick. A click with empty text shows a toast and stops. Otherwise a wait
 * dialog is shown and the text is sent through HuochaiApi.sendFeedback. A status of 0 in the
 * parsed Result finishes the activity, and any other status shows a failure toast. Exceptions
 * while parsing are passed on to the handler's onFailure.
 */
package com.pririlor.huochai.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseFragment;
import com.pririlor.huochai.bean.Result;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;

import cz.msebera.android.httpclient.Header;

/**
 * 意见反馈页面
 */
public class FeedBackFragment extends BaseFragment {
    @InjectView(R.id.et_feedback)
    EditText mEtContent;
    @InjectView(R.id.btn_feedback)
    Button mBtnSubmit;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_feedback, null);
        // Injection has to come before initViews, because initViews uses mBtnSubmit.
        ButterKnife.inject(this, view);
        this.initViews(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.btn_feedback:
                String content = mEtContent.getText().toString();
                // Nothing is sent while the field is empty, so no wait dialog is shown either.
                if (StringUtils.isEmpty(content)) {
                    AppContext.showToastShort("你忘记写建议咯");
                    return;
                }

                showLoading();
                HuochaiApi.sendFeedback(content, new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                        try {
                            String result = StringUtils.bytesToString(responseBytes);
                            TLog.logInfoWithTag("response", result);
                            Gson gson = new Gson();
                            // Hidden before fromJson, so the dialog is also closed when a
                            // malformed body makes parsing throw.
                            dismissLoading();
                            Result resultBean = gson.fromJson(result, Result.class);
                            // Status 0 counts as success, and the whole screen is closed.
                            if (resultBean.getStatus() == 0) {
                                getActivity().finish();
                            } else {
                                AppContext.showToast("发布失败");
                            }

                        } catch (Exception e) {
                            TLog.logInfo(e.toString());
                            // Parse and handling errors reuse the network failure path with the
                            // original status, headers and body.
                            onFailure(statusCode, headers, responseBytes, e);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable e) {

                    }
                });
        }
    }

    @Override
    public void initViews(View root) {
        mBtnSubmit.setOnClickListener(this);
    }

    @Override
    public void loadData() {
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.a("FeedbackFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.b("FeedbackFragment");
    }
}
