/*
 * Drives the settings screen: it binds the layout's rows, shows the cache size and version name,
 * and sends each row tap to a navigation helper, a dialog or a background task. The version check
 * runs on a worker thread, stores the download URL in apkUrl and posts a status code to handler.
 * handler then shows a tip or the update dialog. Confirming that dialog starts a download thread,
 * which installs the APK only if its package name and signatures match this app. Logout goes
 * through an asynchronous API callback that clears the login state and moves to the login screen.
 */
package com.pririlor.huochai.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.AppManager;
import com.pririlor.huochai.R;
import com.pririlor.huochai.api.ApiHttpClient;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseFragment;
import com.pririlor.huochai.bean.UpdateInfo;
import com.pririlor.huochai.util.DialogHelp;
import com.pririlor.huochai.util.FileUtil;
import com.pririlor.huochai.util.MethodsCompat;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.util.UpdateInfoParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class SettingFragment extends BaseFragment {
    @InjectView(R.id.rl_account)
    RelativeLayout       mAccount;
    @InjectView(R.id.rl_notification_settings)
    RelativeLayout       mNotifcation;
    @InjectView(R.id.rl_share_settings)
    RelativeLayout       mShare;
    @InjectView(R.id.rl_version)
    RelativeLayout       mVersion;
    @InjectView(R.id.rl_feedback)
    RelativeLayout       mFeedback;
    @InjectView(R.id.rl_grade)
    RelativeLayout       mGrade;
    @InjectView(R.id.rl_about)
    RelativeLayout       mAbout;
    @InjectView(R.id.rl_clean_cache)
    RelativeLayout       mCleanCache;
    @InjectView(R.id.tv_cache_size)
    TextView             mCacheSize;
    @InjectView(R.id.current_version)
    TextView             mCurrentVersion;
    @InjectView(R.id.setting_logout)
    Button               mLogoutText;             //退出登录

    private Context currentActivity;
    /**
     * Set only by showUpdateDialog, so it stays null until a check has reported a newer version.
     */
    private Dialog  updateDialog;
    /**
     * Read once in loadData and compared to the server's code, so only a higher server code counts
     * as an update.
     */
    private int     currentVersionCode;
    private String  currentVersionName;
    /**
     * Written by the check thread and read later by the download thread; it holds the URL from the
     * most recent successful parse.
     */
    String apkUrl;

    /**
     * These codes must match the literal cases in the handler class and the literal 4 sent by the
     * download thread; no code uses 3.
     */
    private final int msgUpToDate       = 0;
    private final int msgNeedUpdate     = 1;
    private final int msgCheckFailed    = 2;
    private final int msgDownloadFailed = 4;

    /*
    更新版本的handler
     */
    Handler handler = new UpdateStatusHandler(this);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_settings, container, false);
        // Injection must run before initViews, because every listener below is attached to an
        // injected field.
        ButterKnife.inject(this, v);
        initViews(v);
        loadData();
        return v;
    }

    @Override
    public void initViews(View v) {
        currentActivity = AppManager.getInstance().getCurrentActivity();

        mVersion.setOnClickListener(this);
        mGrade.setOnClickListener(this);
        mFeedback.setOnClickListener(this);
        mNotifcation.setOnClickListener(this);
        mShare.setOnClickListener(this);
        mAbout.setOnClickListener(this);
        mAccount.setOnClickListener(this);
        mLogoutText.setOnClickListener(this);
        // A logged-out user never sees the button; the label is set only for the logged-in case.
        if (AppContext.getInstance().isLoggedIn()) {
            mLogoutText.setText("退出登录");
        } else {
            mLogoutText.setVisibility(View.GONE);
        }
        mCleanCache.setOnClickListener(this);
    }

    @Override
    public void loadData() {
        refreshCacheSize();
        currentVersionName = TDevice.getVersionName();
        mCurrentVersion.setText(currentVersionName);
        currentVersionCode = TDevice.getVersionCode();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // These two ids belong to the update dialog, whose buttons use this fragment as their
            // click listener.
            case R.id.confirm_ok:
                dismissUpdateDialog();
                downloadUpdate();
                break;
            case R.id.confirm_cancel:
                dismissUpdateDialog();
                break;
            case R.id.rl_account:
                if (!AppContext.getInstance().isLoggedIn()) {
                    UIHelper.showLogin(getActivity());
                } else {
                    UIHelper.openBindAccount(getActivity());
                }
                break;
            case R.id.rl_notification_settings:
                UIHelper.openSettingNotification(getActivity());
                break;
            case R.id.rl_share_settings:
                UIHelper.openSettingShare(getActivity());
                break;
            case R.id.rl_version:
                try {
                    // Every tap starts a separate check thread, and each one posts its own result
                    // message.
                    Thread thread = new Thread(new CheckVersionTask());
                    thread.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.rl_feedback:
                if (!AppContext.getInstance().isLoggedIn()) {
                    UIHelper.showLogin(getActivity());
                } else {
                    UIHelper.openFeedback(getActivity());
                }
                break;
            case R.id.rl_clean_cache:
                showClearCacheDialog();
                break;
            case R.id.rl_grade:
                TDevice.openAppMarket(getActivity());
                break;
            case R.id.rl_about:
                UIHelper.openAbout(getActivity());
                break;
            case R.id.setting_logout:
                if (TDevice.hasInternet()) {
                    // Disabling the button stops repeat taps from sending a second logout request
                    // while the first is pending.
                    mLogoutText.setClickable(false);
                    createProgressDialog("正在退出登录...");
                    HuochaiApi.logoutSns(new LogoutResponseHandler(this));
                } else {
                    AppContext.showToast("由于网络问题无法退出登录!");
                }
                break;
        }
    }

    /**
     * 关闭更新对话框
     */
    private void dismissUpdateDialog() {
        // The null check covers taps before any update dialog has been created.
        if (updateDialog != null && updateDialog.isShowing()) {
            updateDialog.dismiss();
        }
    }

    /**
     * 显示更新对话框
     */
    protected void showUpdateDialog() {

        // The dialog's confirm and cancel views are wired back to onClick, which dismisses it and,
        // on confirm, starts the download.
        updateDialog = DialogHelp.getCustomDialog(getActivity(), R.layout.common_dialog, R.style.CustomDialog);
        updateDialog.setCancelable(true);
        ((TextView) updateDialog.findViewById(R.id.dialog_title)).setText("版本升级");
        ((TextView) updateDialog.findViewById(R.id.confirm_content)).setText("检测到最新版本，请及时更新");
        ((TextView) updateDialog.findViewById(R.id.confirm_ok)).setOnClickListener(this);
        ((TextView) updateDialog.findViewById(R.id.confirm_cancel)).setOnClickListener(this);

        updateDialog.show();
    }

    /**
     * 下载更新内容
     */
    protected void downloadUpdate() {
        // The dialog is passed to the download thread, which fills in the progress; the format
        // shows current and total size in KB.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载更新");
        progressDialog.setProgressNumberFormat("%3d KB / %3d KB");
        progressDialog.show();

        new ApkDownloadThread(this, progressDialog).start();

    }

    /**
     * 安装新的APK文件
     */

    protected void installApk(File file) {
        // A file that fails the check throws here. When called from the download thread, that
        // exception makes it post the download-failed message.
        if (!isSignedLikeThisApp(file)) {
            throw new SecurityException("APK package or signature does not match the installed app");
        }
        Intent intent = new Intent();

        //执行动作
        intent.setAction(Intent.ACTION_VIEW);

        //执行的数据类型
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        startActivity(intent);

    }

    /**
     * Returns true only when the archive parses, carries at least one signature, has this app's
     * package name, and has the same signatures as the installed app. A null activity or file
     * returns false.
     */
    private boolean isSignedLikeThisApp(File file) {
        Context context = getActivity();
        if (context == null || file == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0
                || !context.getPackageName().equals(archive.packageName)) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals needs the same count and order, so one matching certificate on each
            // side gives true, while an extra or reordered signature gives false.
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 计算缓存大小
     */
    private void refreshCacheSize() {
        // The total is gathered from internal files, the internal cache and, on newer systems, the
        // external cache and the image libraries.
        long dataSize = 0;
        String cacheSize = "0KB";
        File filesDir = getActivity().getFilesDir();
        File cacheDir = getActivity().getCacheDir();
        dataSize += FileUtil.getFileSize(filesDir);
        dataSize += FileUtil.getFileSize(cacheDir);

        // The external cache and image-library sizes are only added on FROYO or later.
        if (AppContext.isSdkAtLeast(Build.VERSION_CODES.FROYO)) {
            File externalCacheDir = MethodsCompat.getExternalCacheDir(getActivity());
            dataSize += FileUtil.getFileSize(externalCacheDir);
            dataSize += Fresco.c().g().c() + Fresco.c().i().c();
            dataSize += FileUtil.getFileSize(ImageLoader.getInstance().getDiskCache().getDirectory());
        }
        // A total of zero keeps the literal "0KB" instead of going through formatFileSize. For
        // example, 2048 bytes would go through formatting.
        if (dataSize > 0) {
            cacheSize = FileUtil.formatFileSize(dataSize);
        }
        mCacheSize.setText(cacheSize);
    }

    /**
     * 显示清除缓存对话框
     */
    private void showClearCacheDialog() {
        // The positive button clears the cache and resets the label to "0KB" without recounting.
        DialogHelp.getConfirmDialog(getActivity(), "是否清空缓存?", new ClearCacheConfirmListener(this)).show();
    }

    /**
     * 检查版本更新的线程
     */
    public class CheckVersionTask implements Runnable {
        InputStream inputStream;

        @Override
        public void run() {
            HttpURLConnection connection = null;
            try {
                // getResources needs the fragment to still be attached when the thread runs.
                String project = getResources().getString(R.string.check_version_url);
                URL url = new URL(ApiHttpClient.getAbsoluteApiUrl(project));
                connection = (HttpURLConnection) url.openConnection();

                // Only the connect phase is limited to 30 seconds; no read timeout is set.
                connection.setConnectTimeout(30000);
                connection.setRequestMethod("GET");
                int responseCode = connection.getResponseCode();
                // Only a 200 response assigns inputStream; otherwise the parser receives whatever
                // the field already holds.
                if (responseCode == 200) {
                    inputStream = connection.getInputStream();
                }

                UpdateInfo info = UpdateInfoParser.parseUpdateInfo(inputStream);
                // The URL is stored before any message is posted, so the update dialog's confirm
                // path already has it.
                apkUrl = info.getUrl();
                // Example: server code 12 with local 11 posts msgNeedUpdate, server 11 posts
                // msgUpToDate, and server 10 also posts msgUpToDate.
                if (info.getCode() <= currentVersionCode) {
                    Message msg = new Message();
                    msg.what = msgUpToDate;
                    handler.sendMessage(msg);
                } else {
                    Message msg = new Message();
                    msg.what = msgNeedUpdate;
                    handler.sendMessage(msg);
                }

            } catch (Exception e) {
                Message msg = new Message();
                msg.what = msgCheckFailed;
                handler.sendMessage(msg);

                e.printStackTrace();
            } finally {
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Page start and end are paired across resume and pause so each visit is timed.
        MobclickAgent.onPageStart("SettingFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("SettingFragment");
    }

}
