/*
 * Phone verification screen for registration, phone binding or password recovery, chosen by the
 * for_bind and for_forget_password arguments. Tapping the tip label checks the phone number,
 * starts a 60-second countdown shown on that label, and requests an SMS code. A non-null
 * countDownTimer also blocks repeat requests until the countdown ends or is reset. Tapping confirm
 * checks phone and code, asks the server to verify them and, on status "0", opens the step-two
 * screen for the active mode. resetSendCodeButton is the shared path that stops the countdown and
 * restores the label.
 */
package com.pririlor.huochai.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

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
import com.pririlor.huochai.util.UIHelper;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class PhoneRegisterFragment extends BaseFragment {
    static final int COUNTDOWN_SECONDS = 60;

    @InjectView(R.id.phone)
    EditText etPhone;

    @InjectView(R.id.code)
    EditText etCode;

    @InjectView(R.id.tip)
    TextView tvTip;

    @InjectView(R.id.exists_account_login)
    TextView tvExistLogin;

    /**
     * Non-null only while a countdown runs; sendCode sets it, and both resetSendCodeButton and
     * TipTimer.onFinish clear it.
     */
    TipTimer countDownTimer = null;

    /**
     * Mode flags read from the arguments; when both are set, forBind takes priority in register.
     */
    boolean forBind = false;
    boolean forForgetPassword = false;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_phone_register, container, false);
        ButterKnife.inject(this, rootView);

        Bundle args = getArguments();
        if(args!=null){
            forBind = args.getBoolean("for_bind", false);
            forForgetPassword = args.getBoolean("for_forget_password", false);
        }

        // Binding and recovery modes hide the link that finishes this activity.
        if(forBind || forForgetPassword){
            tvExistLogin.setVisibility(View.GONE);
        }
        initViews(rootView);
        return rootView;
    }

    @Override
    public void initViews(View rootView){
        tvTip.setOnClickListener(this);
        rootView.findViewById(R.id.btn_confirm).setOnClickListener(this);
        tvExistLogin.setOnClickListener(this);
    }

    protected void sendCode(){
        final String phone = etPhone.getText().toString().trim();

        if(StringUtils.isEmpty(phone) || phone.length()!=11){
            AppContext.getInstance().showToast("请正确输入手机号");
            return;
        }

        // Guards against repeated taps: while a countdown runs nothing is sent, and the label
        // keeps counting.
        if(countDownTimer==null){
            // The constructor writes the starting 60 seconds to the label, and start then
            // schedules a tick every 1000 ms.
            countDownTimer = new TipTimer(60*1000,1000);
            countDownTimer.start();
            // The second argument depends on the mode: recovery sends "not_exists" and every other
            // mode sends "exists".
            HuochaiApi.sendVerifyCode(phone, forForgetPassword ? "not_exists" : "exists", new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    try {
                        String rs = StringUtils.bytesToString(bytes);
                        TLog.logInfoWithTag("PhoneRegisterFragment","response: " + rs);

                        JSONObject json = new JSONObject(rs);
                        // Any status other than "0" is a rejection: a non-empty error_msg is shown
                        // and the countdown is cancelled so the user can ask again at once. A
                        // missing status or error_msg key throws and lands in the catch below.
                        if(!json.get("status").toString().equals("0")){
                            String error = json.get("error_msg").toString();
                            if (!StringUtils.isEmpty(error)) {
                                AppContext.getInstance().showToast(error);
                            }
                            resetSendCodeButton();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // Parse failures reuse the failure path, which shows the generic toast and
                        // resets the send button.
                        onFailure(i, headers, bytes, e);
                    }
                }

                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    AppContext.getInstance().showToast("发送验证码失败");
                    resetSendCodeButton();
                }
            });

        }


    }

    /**
     * Applies the same 11-character phone rule as sendCode plus a non-empty code, then sends the
     * pair to the server for verification.
     */
    protected void register(){
        final String phone = etPhone.getText().toString().trim();

        if(StringUtils.isEmpty(phone) || phone.length()!=11){
            AppContext.getInstance().showToast("请正确输入手机号");
            return;
        }

        String code = etCode.getText().toString().trim();
        if(StringUtils.isEmpty(code)){
            AppContext.getInstance().showToast("请输入短信里的验证码");
            return;
        }

        // showLoading is matched by dismissLoading at the start of both callbacks.
        showLoading();
        HuochaiApi.verifyCode(phone, code, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                dismissLoading();
                try {
                    String rs = StringUtils.bytesToString(bytes);
                    TLog.logInfoWithTag("PhoneRegisterFragment","response: " + rs);

                    JSONObject json = new JSONObject(rs);

                    if(json.get("status").toString().equals("0")){
                        // Step two receives the verified phone; because of the branch order,
                        // binding wins over recovery and plain registration is the fallback.
                        if(forBind) {
                            UIHelper.openPhoneBindStep2(phone, getActivity());
                        }else if(forForgetPassword){
                            UIHelper.openForgetPasswordStep2(phone, getActivity());
                        }else {
                            UIHelper.openPhoneRegisterStep2(phone, getActivity());
                        }
                    }else{
                        String error = json.get("error_msg").toString();
                        if(!StringUtils.isEmpty(error)){
                            AppContext.getInstance().showToast(error);
                        }
                    }

                } catch (Exception e) {
                    // Malformed JSON or a missing key ends here with the generic failure toast,
                    // and the next screen is not opened.
                    e.printStackTrace();
                    AppContext.getInstance().showToast("发送失败");
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                dismissLoading();
                AppContext.getInstance().showToast("发送失败");
            }
        });
    }

    /**
     * Restores the default label, then cancels and clears any running timer so the next sendCode
     * starts a fresh countdown; with no timer running it only resets the label.
     */
    protected void resetSendCodeButton(){
        tvTip.setText(R.string.send_check_code);
        if(countDownTimer!=null){
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onClick(View v){
        switch(v.getId()){
            case R.id.tip:
                HuochaiApi.sendStats("register", "send_code", "","");
                MobclickAgent.onEvent(getActivity(), "send_code");
                sendCode();
                break;
            case R.id.btn_confirm:
                HuochaiApi.sendStats("register", "confirm", "","");
                MobclickAgent.onEvent(getActivity(), "register_confirm");
                register();
                break;
            case R.id.exists_account_login:
                HuochaiApi.sendStats("register", "to_login", "","");
                MobclickAgent.onEvent(getActivity(), "to_login");
                getActivity().finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onStop() {
        // Leaving the screen ends any countdown, so the timer stops writing to the label and a
        // return starts with the send label.
        resetSendCodeButton();
        super.onStop();
        etPhone.clearFocus();
        etCode.clearFocus();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard for each input's window token so it does not stay open over the
        // next screen.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(etPhone.getWindowToken(), 0);
        InputMethodManager imm2 = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm2.hideSoftInputFromWindow(etCode.getWindowToken(), 0);
    }

    /**
     * Inner class, so its callbacks can update tvTip and clear the fragment's countDownTimer.
     */
    class TipTimer extends CountDownTimer {

        /**
         * @param millisInFuture The number of millis in the future from the call
         *                       to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                       is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TipTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            updateTip(millisInFuture);
        }

        @Override
        public void onTick(long l) {
            updateTip(l);
        }

        @Override
        public void onFinish() {
            tvTip.setText(R.string.send_check_code);
            // Clearing the field lets sendCode send again once the full 60 seconds have passed.
            countDownTimer = null;
        }

        public void updateTip(long remain){
            // Integer division truncates: 59400 ms remaining shows 59, and 999 ms would show 0.
            long seconds = remain / 1000;
            tvTip.setText(seconds+"秒后重发");
        }

    }
}
