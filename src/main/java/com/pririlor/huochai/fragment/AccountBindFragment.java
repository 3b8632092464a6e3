/*
 * Account settings (page BIND_ACCOUNT): lists the sign-in accounts of the user - phone, Weibo,
 * WeChat, QQ - from HuochaiApi.getSocialAccounts in a BindSocialAdapter. Binding the phone opens
 * PHONE_BIND; binding a social account authorizes with the platform through the Umeng social
 * service and sends the token with loginWithSns, which binds it to the signed-in user. Unbinding
 * calls unbindSocial, but the last bound account is kept. The bound phone row offers the
 * reset-password page.
 */
package com.pririlor.huochai.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.adapter.BindSocialAdapter;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseFragment;
import com.pririlor.huochai.bean.Result;
import com.pririlor.huochai.bean.SnsUser;
import com.pririlor.huochai.bean.SocialUser;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.UIHelper;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class AccountBindFragment extends BaseFragment implements BindSocialAdapter.EventListener {

    private BindSocialAdapter adapter;
    /**
     * Umeng service under the "com.umeng.login" descriptor; only onBindClick uses it, to authorize
     * Weibo, WeChat or QQ.
     */
    private UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.login");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_bind, container, false);
        initViews(view);
        return view;
    }

    @Override
    public void initViews(View view) {
        // The fragment listens to the adapter, so button taps in a row come back to onBindClick,
        // onUnbindClick and onResetPasswordClick.
        adapter = new BindSocialAdapter();
        adapter.setEventListener(this);
        ((ListView) view.findViewById(R.id.lv_bind_account)).setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also after the phone-bind or reset-password pages return.
        loadData();
    }

    @Override
    public void loadData() {
        // The reply is a JSON object whose "accounts" array holds one SocialUser per sign-in
        // method; the parsed list replaces the adapter's data. A parse error is only logged and
        // leaves the old list on screen.
        HuochaiApi.getSocialAccounts(new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                try {
                    JSONObject obj = new JSONObject(StringUtils.bytesToString(responseBody));
                    JSONArray accounts = obj.getJSONArray("accounts");
                    ArrayList<SocialUser> list = new ArrayList<SocialUser>();
                    Gson gson = new Gson();
                    for (int i = 0; i < accounts.length(); i++) {
                        SocialUser user = gson.fromJson(accounts.getJSONObject(i).toString(), SocialUser.class);
                        // The row icon is derived from the source type, for example "qq" gives the
                        // QQ icon.
                        user.setAvatarId(getIconRes(user.getSource_type()));
                        list.add(user);
                    }
                    adapter.setDataList(list);
                } catch (Exception e) {
                    TLog.logInfoWithTag("AccountBindFragment", e.toString());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                AppContext.showToast(R.string.tip_network_error);
            }
        });
    }

    /**
     * Any source type other than "weibo", "weixin" or "qq", null included, gets the phone icon,
     * matching onBindClick, which treats such rows as the phone row.
     */
    private static int getIconRes(String sourceType) {
        if ("weibo".equals(sourceType)) {
            return R.drawable.icon_bind_weibo;
        } else if ("weixin".equals(sourceType)) {
            return R.drawable.icon_bind_wechat;
        } else if ("qq".equals(sourceType)) {
            return R.drawable.icon_bind_qq;
        }
        return R.drawable.icon_bind_mobile;
    }

    @Override
    public void onBindClick(int position) {
        final SocialUser user = adapter.getItemAt(position);
        final SHARE_MEDIA platform;
        // Only the three social types use OAuth; the phone row binds through the phone-bind page,
        // and onResume reloads the list when that page returns.
        if ("weibo".equals(user.getSource_type())) {
            platform = SHARE_MEDIA.SINA;
        } else if ("weixin".equals(user.getSource_type())) {
            platform = SHARE_MEDIA.WEIXIN;
        } else if ("qq".equals(user.getSource_type())) {
            platform = SHARE_MEDIA.QQ;
        } else {
            UIHelper.openPhoneBind(getActivity());
            return;
        }
        // The loading indicator stays up through authorization; the null-bundle, error, cancel and
        // server-reply paths each dismiss it.
        showLoading();
        shareService.doOauthVerify(getActivity(), platform, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA media) {
                // A null bundle carries no token, so nothing is sent to the server.
                if (value == null) {
                    dismissLoading();
                    return;
                }
                SnsUser sns = new SnsUser();
                sns.setSnsType(user.getSource_type());
                sns.setToken(value.getString("access_token"));
                // Weibo's bundle names the user by "uid", WeChat's and QQ's by "openid"; that id
                // goes into userNote. A missing "unionid" leaves the union id null.
                sns.setUserNote(value.getString(platform == SHARE_MEDIA.SINA ? "uid" : "openid"));
                sns.setUnionId(value.getString("unionid"));
                HuochaiApi.loginWithSns(sns, UIHelper.newBoolResponseHandler(getActivity(), new UIHelper.BoolCallback() {
                    @Override
                    public void onResult(boolean success) {
                        dismissLoading();
                        if (success) {
                            AppContext.showToast("绑定成功");
                            // Reloading shows the account's new bound state.
                            loadData();
                        } else {
                            AppContext.showToast("绑定失败");
                        }
                    }
                }));
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA media) {
                dismissLoading();
                AppContext.showToast("绑定失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                dismissLoading();
            }
        });
    }

    @Override
    public void onUnbindClick(int position) {
        // The account must keep one way to sign in.
        if (adapter.getBindCount() <= 1) {
            AppContext.showToast("至少保留一个登录方式");
            return;
        }
        // Past the guard, at least two accounts are bound, so removing this one still leaves a way
        // to sign in.
        SocialUser user = adapter.getItemAt(position);
        showLoading();
        // The account is unbound by its source type. A reply whose Result is OK reloads the list;
        // otherwise the server's error message is shown.
        HuochaiApi.unbindSocial(user.getSource_type(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissLoading();
                Result result = new Gson().fromJson(StringUtils.bytesToString(responseBody), Result.class);
                if (result.OK()) {
                    AppContext.showToast("解绑成功");
                    loadData();
                } else {
                    AppContext.showToast(result.getError_msg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissLoading();
                AppContext.showToast("解绑失败");
            }
        });
    }

    @Override
    public void onResetPasswordClick() {
        UIHelper.openResetPassword(getActivity());
    }
}
