/*
 * Lets the user change their password. The confirm button hides the keyboard and calls submit,
 * which checks both fields, shows a loading indicator and sends them through
 * HuochaiApi.updatePassword. The response handler reads a JSON body: on success it shows a toast
 * and returns to the main screen, otherwise it shows the server's error message. Parsing problems
 * and transport failures both end in a generic failure toast. Page start and end are reported to
 * the analytics agent in onResume and onPause.
 */
package com.pririlor.huochai.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.AppManager;
import com.pririlor.huochai.R;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseFragment;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.UIHelper;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class ResetPaswordFragment extends BaseFragment {

    @InjectView(R.id.old_password)
    EditText etOldPassword;
    @InjectView(R.id.new_password)
    EditText etNewPassword;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View root =
                inflater.inflate(R.layout.fragment_reset_password, container, false);
        // Injection must come before initViews and before any click can reach submit, because
        // submit reads the two injected fields.
        ButterKnife.inject(this,root);
        initViews(root);
        return root;
    }

    @Override
    public void initViews(View view) {
        view.findViewById(R.id.btn_confirm).setOnClickListener(this);

    }

    protected void submit() {
        // Input is trimmed before the empty check, so a field holding only spaces, such as "   ",
        // becomes "" and stops the request with a toast.
        final String oldPassword = etOldPassword.getText().toString().trim();
        if (StringUtils.isEmpty(oldPassword)) {
            AppContext.showToast("请输入旧密码");
            return;
        }
        final String newPassword = etNewPassword.getText().toString().trim();
        if (StringUtils.isEmpty(newPassword)) {
            AppContext.showToast("请输入新密码");
            return;
        }
        // Reached only when both fields are non-empty; every path through the handler below
        // dismisses this indicator.
        showLoading();
        HuochaiApi.updatePassword(oldPassword,newPassword, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] responseBytes) {
                try {
                    dismissLoading();
                    String response = StringUtils.bytesToString(responseBytes);
                    TLog.logInfoWithTag("ResetPaswordFragment", "response: "+response);
                    JSONObject result = new JSONObject(response);
                    // Comparing the toString form accepts status given either as the number 0 or
                    // the string "0"; any other value takes the error branch.
                    if (result.get("status").toString().equals("0")) {
                        AppContext.showToast("密码修改成功");
                        AppManager.getInstance().returnToMain(1);
                    }else {
                        // If error_msg is absent, get throws a JSONException, which the catch
                        // turns into the generic failure toast; an empty message shows nothing.
                        final String msg = result.get("error_msg").toString();
                        if (!StringUtils.isEmpty(msg)) {
                            AppContext.showToast(msg);
                        }
                    }
                }catch (Exception e) {
                    e.printStackTrace();
                    // Delegates to this handler's own onFailure, so malformed JSON or a missing
                    // status key gets the same toast as a network failure.
                    onFailure(i,headers,responseBytes,e);
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] responseBytes, Throwable throwable) {
                dismissLoading();
                AppContext.showToast("发送失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                UIHelper.toggleKeyboard(getActivity());
                submit();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        etOldPassword.clearFocus();
        etNewPassword.clearFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("ResetPasswordFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("ResetPasswordFragment");
    }
}
