/*
 * Phone-and-password login screen. onCreateView inflates the layout, binds etPhone and etPassword
 * through ButterKnife, and then makes this fragment the click listener for the login,
 * forgot-password and register controls. A login tap records stats, toggles the keyboard and runs
 * attemptLogin. attemptLogin validates the input locally before calling HuochaiApi.login; on
 * success it opens MainActivity and finishes the current activity. The other two taps record stats
 * and open their screens through UIHelper.
 */
package com.pririlor.huochai.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseFragment;
import com.pririlor.huochai.ui.MainActivity;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.UIHelper;

public class PhoneLoginFragment extends BaseFragment {

    @InjectView(R.id.phone)
    EditText etPhone;

    @InjectView(R.id.password)
    EditText etPassword;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_phone_login, container, false);

        // Binding must happen before initViews or any click handler reads etPhone or etPassword.
        ButterKnife.inject(this, rootView);

        initViews(rootView);

        return rootView;
    }

    @Override
    public void initViews(View rootView){
        rootView.findViewById(R.id.btn_login).setOnClickListener(this);
        rootView.findViewById(R.id.forget_password).setOnClickListener(this);
        rootView.findViewById(R.id.regist_account).setOnClickListener(this);
    }

    protected void attemptLogin(){
        String phone = etPhone.getText().toString().trim();
        // The trimmed phone must be exactly 11 characters; a 10-character entry gets a toast and
        // no request is sent.
        if(StringUtils.isEmpty(phone) || phone.length()!=11){
            AppContext.getInstance().showToast("请正确输入手机号");
            return;
        }

        String password = etPassword.getText().toString().trim();
        if(StringUtils.isEmpty(password)){
            AppContext.getInstance().showToast("请输入密码");
            return;
        }

        // The dialog opened here is closed by dismissLoading in the callback, for both success and
        // failure results.
        createProgressDialog("登录中...");

        HuochaiApi.login(phone, password, UIHelper.newBoolResponseHandler(getActivity(), new UIHelper.BoolCallback() {
            @Override
            public void onResult(boolean isSuccess) {
                dismissLoading();

                if (isSuccess) {
                    Intent intent = new Intent(getActivity(), MainActivity.class);
                    startActivity(intent);
                    // Finishing the host activity takes the login screen off the back stack once
                    // MainActivity is open.
                    getActivity().finish();
                }
            }

        }));

    }

    @Override
    public void onClick(View v){
        switch(v.getId()){
            case R.id.forget_password:
                HuochaiApi.sendStats("login", "mobile", "forget_password", "");
                MobclickAgent.onEvent(getActivity(), "forget_password");
                UIHelper.openForgetPassword(getActivity());
                break;
            case R.id.regist_account:
                HuochaiApi.sendStats("login", "mobile", "to_register", "");
                MobclickAgent.onEvent(getActivity(), "to_register");
                UIHelper.openPhoneRegister(getActivity());
                break;
            case R.id.btn_login:
                MobclickAgent.onEvent(getActivity(), "login_password");
                HuochaiApi.sendStats("login", "mobile", "password", "");
                // The keyboard toggle runs before validation, so it happens even when attemptLogin
                // rejects the input.
                UIHelper.toggleKeyboard(getActivity());
                attemptLogin();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and page end use the same name so MobclickAgent can pair them into one page
        // visit.
        MobclickAgent.onPageStart("PhoneLoginFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("PhoneLoginFragment");
    }
}
