/*
 * Shows one switch for a wechat-read setting and keeps it in step with the server. onCreateView
 * injects the views, wires the listeners in initViews, then calls loadData. loadData forces the
 * switch off, fetches the stored value and turns the switch on only when the reply's "switch"
 * field is 1. Each change the switch reports is sent with setWechatRead, and a loading indicator
 * stays up until either callback runs.
 */
package com.pririlor.huochai.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseFragment;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.widget.togglebutton.ToggleButton;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class SettingsShareFragment extends BaseFragment {

    /**
     * Filled by SettingsShareFragment$$ViewInjector when ButterKnife.inject runs, and nulled again
     * by its reset.
     */
    @InjectView(R.id.tb_need_login) ToggleButton tb_need_login;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings_share, container, false);
        // Injection must come before initViews and loadData, because both dereference
        // tb_need_login and it is null until inject assigns it.
        ButterKnife.inject(this, view);
        initViews(view);
        loadData();
        return view;
    }

    @Override
    public void initViews(View view) {
        // The whole row is clickable; onClick below forwards its taps to tb_need_login.toggle().
        view.findViewById(R.id.rl_need_login).setOnClickListener(this);
        tb_need_login.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(final boolean open) {
                // Each reported change is pushed to the server at once; nothing batches or
                // debounces it.
                showLoading();
                HuochaiApi.setWechatRead(open, new AsyncHttpResponseHandler() {

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        dismissLoading();
                        AppContext.getInstance().showToast("设置成功");
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                          Throwable arg3) {
                        // On failure the loading indicator closes, a message is shown, and the
                        // switch is turned back to the position it had before the change.
                        dismissLoading();
                        AppContext.getInstance().showToast("设置失败");
                        applyToggleState(!open, tb_need_login);
                    }
                });
            }
        });
    }

    @Override
    public void loadData() {

        // The switch starts off, so a failed request or an unparseable reply leaves it off.
        applyToggleState(false, tb_need_login);
        showLoading();
        HuochaiApi.getWechatRead(new AsyncHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissLoading();

                // open stays false unless the reply parses and "switch" equals exactly 1. For
                // example, {"switch":1} turns it on, {"switch":0} leaves it off, and a reply with
                // no "switch" key throws inside the try and is only logged.
                boolean open = false;
                try {
                    String result = StringUtils.bytesToString(responseBody);
                    JSONObject obj = new JSONObject(result);
                    if (obj.getInt("switch") == 1) {
                        open = true;
                    }
                } catch (Exception e) {
                    TLog.logInfoWithTag("SettingsShareFragment", "解析错误：" + e.getMessage());
                }

                applyToggleState(open, tb_need_login);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable arg3) {
                dismissLoading();
            }
        });

    }

    /**
     * Maps a boolean to turnOn or turnOff, so callers set an absolute state instead of flipping
     * the current one.
     */
    private void applyToggleState(boolean on, ToggleButton toggleButton) {
        if (on) {
            toggleButton.setToggleOn();
        } else {
            toggleButton.turnOff();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_need_login:
                tb_need_login.toggle();
                break;
        }
    }

    @Override
    public void onResume() {
        // Calls the superclass first, then passes this page's name string to MobclickAgent; J
        // below does the same with the other MobclickAgent call.
        super.onResume();
        MobclickAgent.a("SettingShareFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.b("SettingShareFragment");
    }

}
