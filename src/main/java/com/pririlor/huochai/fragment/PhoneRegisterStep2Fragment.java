/*
 * Runs the second step of a phone flow that, depending on two argument flags, registers a new
 * account, binds the phone, or resets a password. onCreateView injects the views and reads the
 * phone number and flags, then setupViews adapts the form to the chosen mode. A confirm click
 * checks the input, shows loading, and passes the request with a response handler to HuochaiApi.
 */
package com.pririlor.huochai.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseFragment;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;

public class PhoneRegisterStep2Fragment extends BaseFragment {
    @InjectView(R.id.username)
    EditText etUsername;
    @InjectView(R.id.password)
    EditText etPassword;
    @InjectView(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * Phone number from the arguments; every submit sends it together with the password.
     */
    String phone;
    /**
     * When both flags are true, bind wins, because setupViews and onClick test forBind first.
     */
    boolean forBind = false;
    boolean forgetPassword = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View fragment = inflater.inflate(R.layout.fragment_phone_register_step2, container, false);
        ButterKnife.inject(this, fragment);

        // The expected keys are "phone", "for_bind" and "for_forget_password", and a flag that is
        // absent counts as false, which means plain registration.
        Bundle args = getArguments();
        phone = args.getString("phone");
        forBind = args.getBoolean("for_bind", false);
        forgetPassword = args.getBoolean("for_forget_password", false);
        setupViews(fragment);
        return fragment;
    }

    public void setupViews(View parent) {
        TLog.logInfoWithTag("PhoneRegisterStep2Fragment", "mForBind: " + forBind);
        // Only registration asks for a username, so bind and reset hide the field and their submit
        // methods never read it.
        if (forBind || forgetPassword) {
            etUsername.setVisibility(View.GONE);
        }
        if (forBind) {
            btnConfirm.setText("绑定");
        } else if (forgetPassword) {
            btnConfirm.setText("确定");
        } else {
            btnConfirm.setText("注册");
        }
        // The fragment is its own click listener, so every confirm tap ends up in onClick.
        parent.findViewById(R.id.btn_confirm).setOnClickListener(this);
    }

    protected void submitRegister() {
        String username = etUsername.getText().toString().trim();
        // Trimming happens first, so only inner spaces are rejected: " bob smith " becomes "bob
        // smith" and is refused, while "   " becomes "" and fails the empty check instead.
        if (username.indexOf(" ") != -1) {
            AppContext.getInstance().showToast("用户名不能包含空格");
            return;
        } else if (StringUtils.isEmpty(username)) {
            AppContext.getInstance().showToast("请输入用户名");
            return;
        }
        final String password = etPassword.getText().toString().trim();
        if (StringUtils.isEmpty(password)) {
            AppContext.getInstance().showToast("请输入密码");
            return;
        }

        // Failed checks return before this line, so loading only shows for a request that is
        // actually sent.
        showLoading();
        // The handler also receives the password, along with the fragment.
        HuochaiApi.register(phone, username, password, new RegisterResponseHandler(this, password));
    }

    protected void submitBind() {
        String password = etPassword.getText().toString().trim();
        if (StringUtils.isEmpty(password)) {
            AppContext.getInstance().showToast("请输入密码");
            return;
        }

        showLoading();
        HuochaiApi.bindPhone(phone, password, new BindPhoneResponseHandler(this));
    }

    protected void submitResetPassword() {
        String password = etPassword.getText().toString().trim();
        if (StringUtils.isEmpty(password)) {
            AppContext.getInstance().showToast("请输入密码");
            return;
        }

        showLoading();
        HuochaiApi.resetPassword(phone, password, new ResetPasswordResponseHandler(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                // The same order as in setupViews keeps the button's label in line with the action
                // it runs.
                if (forBind) {
                    submitBind();
                } else if (forgetPassword) {
                    submitResetPassword();
                } else {
                    submitRegister();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Focus is cleared on the injected fields, and the views are not reset here.
        etUsername.clearFocus();
        etPassword.clearFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with the b call in onPause, and both pass the same fragment name string.
        MobclickAgent.a("PhoneRegisterStep2Fragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.b("PhoneRegisterStep2Fragment");
    }
}
