/*
 * Sets up the app's process-wide services when the process starts, then serves as the shared store
 * for login state, the cached user profile, drafts and settings. onCreate runs the setup in a
 * fixed order: the leak watcher, login state, the HTTP client, cloud chat, the crash handler, the
 * update check, push, the image loaders, WeChat and the action counter. Profile and session data
 * are kept as "user.*" keys in the AppConfig property store and mirrored in the userId, loggedIn
 * and groupNum fields, which login, saveUser, clearUserData and logout keep in step. Boolean and
 * numeric switches go through the BaseApplication preference helpers instead. Notification helpers
 * route taps back to MainActivity through a TaskStackBuilder back stack, and checkUpAndDownLimit
 * throttles repeated up-and-down actions within a one-minute window.
 */
package com.pririlor.huochai;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.avos.avoscloud.AVOSCloud;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.api.ApiHttpClient;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseApplication;
import com.pririlor.huochai.bean.Group;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.cache.DataCleanManager;
import com.pririlor.huochai.event.FriendEvent;
import com.pririlor.huochai.event.GroupEvent;
import com.pririlor.huochai.event.LoginEvent;
import com.pririlor.huochai.im.ChatManager;
import com.pririlor.huochai.im.IMManager;
import com.pririlor.huochai.service.XiaoMiMessageReceiver;
import com.pririlor.huochai.ui.MainActivity;
import com.pririlor.huochai.util.FileUtil;
import com.pririlor.huochai.util.InnerBroadcast;
import com.pririlor.huochai.util.MethodsCompat;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.UIHelper;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

import java.io.File;
import java.util.Date;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * 全局应用程序类：用于保存和调用全局应用配置及访问网络数据
 */
public class AppContext extends BaseApplication {

    public static final int DEFAULT_LIMIT = 30;
    /**
     * Request timeout in milliseconds applied to ApiHttpClient after a token login.
     */
    public static final int TIMEOUT_MS = 30000;
    public static final String packageName = "com.pririlor.huochai";
    public static IWXAPI wxApi;
    private static final int ONE_MINUTE_MS = 60000;
    private static final String upAndDownCountKey = "UpAndDownCount";
    private static final String lastUpAndDownTimeKey = "LastUpAndDownTime";
    private static AppContext instance;
    /**
     * Milliseconds added to the local clock by getServerDate and getServerDateMinusMinute; it
     * stays zero unless other code sets it.
     */
    public static long serverTimeOffset = 0;
    /**
     * Created on the first initMiPush call and then kept for the life of the process, so later
     * logins reuse the same handler.
     */
    private static XiaoMiMessageReceiver.XiaoMiHandler xiaoMiHandler = null;
    /**
     * Used as the id for each notification shown by notifyMessage. Because it rises on every call,
     * those notifications stack rather than replace each other.
     */
    static int notifyCount = 0;
    private boolean loggedIn;
    private int userId;
    private int groupId;
    private int groupNum = 0;
    private Display display;
    /**
     * Start of the current one-minute window in epoch milliseconds. The initial 0 makes the first
     * check always open a new window.
     */
    private long lastUpAndDownTime = 0;
    private int upAndDownCount = 1;
    private boolean pendingFlag = false;
    private int readArticleCount = 0;
    /**
     * The field starts as true, but initHttpClient overwrites it from the stored preference, which
     * defaults to false.
     */
    private boolean tipShown = true;

    private RefWatcher refWatcher;

    /**
     * Casts the application context, so the caller's process must run AppContext as its
     * Application class or the cast throws ClassCastException.
     */
    public static RefWatcher getRefWatcher(Context context) {
        AppContext application = (AppContext) context.getApplicationContext();
        return application.refWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        refWatcher = LeakCanary.install(this);
        // instance must be set before initMiPush and initImageLoader run, because both read it
        // through getInstance or the static field.
        instance = this;
        // Must come before initHttpClient and initCloud, since both branch on isLoggedIn.
        loadLoginState();
        initHttpClient();

        initCloud();

        // 初始化异常处理
        Thread.setDefaultUncaughtExceptionHandler(AppException
            .getAppExceptionHandler(this));

        // 百度自动更新
        BDAutoUpdateSDK.uiUpdateAction(this, new AutoUpdateCheckCallback(this));

        MobclickAgent.a(true);

        // 初始化小米消息推送
        initMiPush();

        Fresco.initialize(this);
        initImageLoader(getApplicationContext());

        // 获取屏幕宽度高度
        if (display == null) {
            display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        }

        initWeChat();

        loadUpAndDownCount();

        // Init Crash report
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);

        // Enable save-trans mode when it has never been set
        if (!hasSaveTransModeSetting()) {
            setSaveTransMode(true);
        }
    }

    private void initWeChat() {
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * Reads the static instance for the downloader context, so it must not be called before
     * onCreate has assigned it.
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(
            context);
        builder.threadPriority(5);
        builder.denyCacheImageMultipleSizesInMemory();
        builder.memoryCacheSize((int) Runtime.getRuntime().maxMemory() / 4);
        builder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // 1024 * 1024 * 100 = 104,857,600 bytes, which is 100 MiB.
        int size = 1024 * 1024 * 100;
        builder.diskCacheSize(size);
        // LIFO means the most recently requested images are loaded first, so images for the
        // current screen come ahead of older queued ones.
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        // connectTimeout (5 s), readTimeout (5 s)超时时间
        builder.imageDownloader(new BaseImageDownloader(instance, 5 * 1000, 5 * 1000));
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(builder.build());
    }

    public String getDownloadPath() {
        // Creates the directory tree on the first call; later calls find it and return the same
        // absolute path.
        String path = FileUtil.getRootPath() + "/huochai/download";
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Also called from loginWithToken, so after a login it reads the token again and reports it to
     * the server along with the new user id.
     */
    private void initMiPush() {
        // Registration happens only in the main process. Any other process of the app that creates
        // AppContext skips it but still runs the rest of this method.
        if (isMainProcess()) {
            MiPushClient.registerPush(this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }
        new MiPushLogger(this);
        Logger.a(this);
        String miToken = MiPushClient.j(this);
        TLog.logInfoWithTag("MiToken", miToken);
        // The user id becomes a string by concatenation, giving "0" when nobody is logged in.
        MiPushClient.d(this, "" + AppContext.getInstance().getUserId(), null);
        PushTokenResponseHandler handler = new PushTokenResponseHandler(this);

        if (xiaoMiHandler == null) {
            xiaoMiHandler = new XiaoMiMessageReceiver.XiaoMiHandler(getApplicationContext());
        }

        HuochaiApi.registerPushToken(miToken, handler);
    }

    /**
     * Unless night notifications are allowed, only hours 0 through 6 are blocked, because getHours
     * never exceeds 23. For example, 06:30 gives 6 and returns false, while 07:00 gives 7 and
     * returns true.
     */
    private boolean isNotifyTime() {
        boolean result = true;
        if (!getBooleanPref("KEY_NOTIFICATION_ACCEPT_NIGHT", false)) {
            int hour = new Date().getHours();
            if (hour > 23 || hour < 7) {
                result = false;
            }
        }

        return result;
    }

    /**
     * Always posts with id 1, so each call replaces the previous notification of this kind. The
     * extra message_type tells MainActivity why it was opened.
     */
    public void showNotification(Context context, String message, String messageType) {
        NotificationManager notificationManager = (NotificationManager) context
            .getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(
            context).setSmallIcon(R.drawable.huochai)
            .setContentTitle("火柴").setAutoCancel(true).setContentText(
                message);
        Intent notificationIntent = new Intent(context, MainActivity.class);
        notificationIntent.putExtra("message_type", messageType);
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
        // The parent stack is added before the target intent, so pressing Back from the opened
        // screen goes through MainActivity's declared parents instead of leaving the app.
        stackBuilder.addParentStack(MainActivity.class);
        stackBuilder.addNextIntent(notificationIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT means a matching earlier PendingIntent has its
        // extras replaced by this one's, so an older notification opens with the newest
        // message_type.
        PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0,
            PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(resultPendingIntent);

        if (getBooleanPref("KEY_NOTIFICATION_VIBRATION", true)) {
            // In this vibration pattern the first value is the delay and the rest alternate
            // between on and off: wait 0 ms, vibrate 10, pause 20, vibrate 30.
            builder.setVibrate(new long[]{0, 10, 20, 30});
        }

        if (getBooleanPref("KEY_NOTIFICATION_SOUND", true)) {
            Uri ringtoneUri = Uri.parse("android.resource://"
                + AppContext.getInstance().getPackageName() + "/"
                + R.raw.qq);
            builder.setSound(ringtoneUri);
        }

        // update notifications.
        notificationManager.notify(1, builder.build());
    }

    /**
     * Returns true only when a notification was posted. The intent extra "anyway" forces it;
     * otherwise the app must be in the background, notifications must be accepted, and the hour
     * must fall outside quiet time. Short-circuiting means isAppInForeground is skipped when
     * "anyway" is set.
     */
    public boolean notifyMessage(String title, String message, Intent intent) {
        Context context = context();
        boolean result = false;
        if (intent.getBooleanExtra("anyway", false)
            || (!isAppInForeground(context) && getBooleanPref("KEY_NOTIFICATION_ACCEPT", true) && isNotifyTime())) {
            TLog.logInfoWithTag("message", message);
            result = true;
            notifyCount++;

            NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(
                context).setSmallIcon(R.drawable.huochai)
                .setContentTitle(StringUtils.isEmpty(title) ? "火柴" : title)
                .setAutoCancel(true).setContentText(
                    message);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(MainActivity.class);
            // The caller's own intent is the tap target, so callers choose which screen opens.
            stackBuilder.addNextIntent(intent);
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(notifyCount,
                PendingIntent.FLAG_UPDATE_CURRENT);
            builder.setContentIntent(resultPendingIntent);

            if (getBooleanPref("KEY_NOTIFICATION_VIBRATION", true)) {
                builder.setVibrate(new long[]{0, 10, 20, 30});
            }

            if (getBooleanPref("KEY_NOTIFICATION_SOUND", true)) {
                Uri ringtoneUri = Uri.parse("android.resource://"
                    + AppContext.getInstance().getPackageName() + "/"
                    + R.raw.qq);
                builder.setSound(ringtoneUri);
            }

            // update notifications.
            notificationManager.notify(notifyCount, builder.build());
        }
        return result;
    }

    public void cancelAllNotifications() {
        NotificationManager notificationManager = (NotificationManager) context()
            .getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    public void fetchNotices() {
        HuochaiApi.getNotices(new NoticeResponseHandler(this));
    }

    public static Date getServerDate() {
        // For example, an offset of 5000 reports a time 5 seconds ahead of the device clock.
        return new Date(System.currentTimeMillis() + serverTimeOffset);
    }

    public static Date getServerDateMinusMinute() {
        // With an offset of 0 and a device time of 12:00:00, this returns 11:59:00.
        return new Date(System.currentTimeMillis() + serverTimeOffset
            - ONE_MINUTE_MS);
    }

    public void initCloud() {
        // Init AVOSCloud
        AVOSCloud.initialize(this,
            "YOUR_AVOS_APP_ID",
            "YOUR_AVOS_APP_KEY");
        AVOSCloud.setDebugLogEnabled(true);
        // The chat manager is registered for every launch, but a session is opened only for a
        // restored login. A fresh login opens it in loginWithToken instead.
        ChatManager.getInstance().register(this);
        if (isLoggedIn()) {
            ChatManager.getInstance().open(this, "" + getUserId(),
                new ImCacheRefreshCallback(this));
        }

    }

    private void initHttpClient() {
        AsyncHttpClient client = new AsyncHttpClient() {
            // The library hands every call its one shared context, where each call keeps its
            // connection; a call then read another's released one ("Connection has been shut
            // down"). Each call keeps its own over the shared one (cookie store).
            @Override
            protected RequestHandle sendRequest(DefaultHttpClient httpClient, HttpContext httpContext,
                    HttpUriRequest uriRequest, String contentType, ResponseHandlerInterface handler,
                    Context context) {
                return super.sendRequest(httpClient, new BasicHttpContext(httpContext), uriRequest,
                        contentType, handler, context);
            }
        };
        // Cookies are persisted by the library's store, so the session cookie survives restarts
        // alongside the "cookie" property that loadLoginState checks.
        PersistentCookieStore myCookieStore = new PersistentCookieStore(this);
        client.setCookieStore(myCookieStore);
        ApiHttpClient.setHttpClient(client);
        // Auth headers follow the state restored by loadLoginState, which is why that method must
        // run first.
        if (isLoggedIn()) {
            ApiHttpClient.applyAuth();
        } else {
            ApiHttpClient.resetAuth();
        }

        readArticleCount = getIntPref("KEY_HAS_READ_ARTICLE", 0);
        tipShown = getBooleanPref("KEY_HAS_SHOW_UP_HUOCHAI_TIP", false);
        TLog.enabled = false;
    }

    /**
     * Counts as logged in only when the stored uid is positive and both the cookie and the token
     * are non-empty. Otherwise all user keys and the cookie are wiped, so partial leftovers cannot
     * resurrect a session. For example, uid 42 with a token but no cookie is treated as logged
     * out, and uid 42 is deleted.
     */
    private void loadLoginState() {
        loggedIn = false;
        User user = loadUser();
        if (user != null && user.getId() > 0) {
            String cookie = getProperty("cookie");
            String token = getToken();
            if (!StringUtils.isEmpty(cookie)
                && (!StringUtils.isEmpty(token))) {
                loggedIn = true;
            }
        }
        if (loggedIn) {
            userId = user.getId();
            groupNum = user.getGroup_num();
        } else {
            clearUserData();
            clearCookie();
        }
    }

    /**
     * Null until onCreate has run.
     */
    public static AppContext getInstance() {
        return instance;
    }

    public boolean hasProperty(String key) {
        Properties props = getProperties();
        return props.containsKey(key);
    }

    public void saveProperties(Properties ps) {
        AppConfig.getAppConfig(this).setProperties(ps);
    }

    public Properties getProperties() {
        return AppConfig.getAppConfig(this).getProperties();
    }

    public void setProperty(String key, String value) {
        AppConfig.getAppConfig(this).setProperty(key, value);
    }

    public String getProperty(String key) {
        return AppConfig.getAppConfig(this).getProperty(key);
    }

    public void removeProperties(String... key) {
        AppConfig.getAppConfig(this).removeProperties(key);
    }

    /**
     * The id is computed once and cached under APP_UNIQUEID; later calls return the stored value
     * without querying the device. Concatenating with "" turns a null device id, SIM serial or
     * ANDROID_ID into the text "null", which still hashes.
     */
    public String getUniqueId() {
        String uniqueID = getProperty("APP_UNIQUEID");
        if (StringUtils.isEmpty(uniqueID)) {
            final TelephonyManager tm = (TelephonyManager) getBaseContext()
                .getSystemService(Context.TELEPHONY_SERVICE);
            final String tmDevice, tmSerial, androidId;
            tmDevice = "" + tm.getDeviceId();
            tmSerial = "" + tm.getSimSerialNumber();
            androidId = ""
                + android.provider.Settings.Secure.getString(
                getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
            // The high 64 bits hold the ANDROID_ID hash. The low 64 bits put the device-id hash in
            // their upper half, ORed with the SIM-serial hash.
            UUID deviceUuid = new UUID(androidId.hashCode(),
                ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
            uniqueID = deviceUuid.toString();
            TLog.logInfoWithTag("uniqueID", uniqueID);
            setProperty("APP_UNIQUEID", uniqueID);
        }
        return uniqueID;
    }

    public void removeUniqueId() {
        removeProperties("APP_UNIQUEID");
    }

    /**
     * Never returns null. If the package lookup fails, it returns an empty PackageInfo whose
     * fields keep their defaults.
     */
    public PackageInfo getPackageInfo2() {

        PackageInfo pi = null;

        try {
            PackageManager pm = getPackageManager();
            pi = pm.getPackageInfo(getPackageName(), 0);

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace(System.err);
        }

        if (pi == null) {
            pi = new PackageInfo();
        }

        return pi;
    }

    /**
     * Saves the user's properties through UserProperties. Unlike loginWithToken, it applies no HTTP
     * auth, opens no chat session and does not register push.
     */
    public void login(final User user) {
        this.userId = user.getId();
        this.loggedIn = true;
        saveProperties(new UserProperties(this, user));
    }

    public void addGroupNum(int incrBy) {
        // Starts from the stored property rather than the field, so the count stays right even if
        // the field went stale. For example, a stored "3" with incrBy -1 saves "2" and posts a
        // GroupEvent carrying -1.
        groupNum = StringUtils.toInt((Object) getProperty("user.groupnum"));
        groupNum += incrBy;
        setProperty("user.groupnum", String.valueOf(groupNum));
        EventBus.getDefault().post(new GroupEvent(incrBy));
    }

    /**
     * Writes the count silently; unlike addGroupNum it posts no GroupEvent.
     */
    public void setGroupNum(int groupNum) {
        setProperty("user.groupnum", String.valueOf(groupNum));
        this.groupNum = groupNum;
    }

    public void addFriendNum(int incrBy) {
        // Only the stored property changes; no field mirrors the friend count.
        setProperty("user.friendnum", String.valueOf(StringUtils.toInt((Object) getProperty("user.friendnum")) + incrBy));
        EventBus.getDefault().post(new FriendEvent(incrBy));
    }

    public void loginWithToken(final String token, int uid) {
        this.userId = uid;
        this.loggedIn = true;
        // The uid and token are saved first, so the auth, chat and push steps that follow run with
        // the new account's stored data.
        saveProperties(new TokenProperties(this, uid, token));

        ApiHttpClient.applyAuth();
        ApiHttpClient.setTimeout(TIMEOUT_MS);
        ChatManager.getInstance().open(this, "" + uid,
            new ImErrorLogCallback(this));
        initMiPush();
    }

    public String getToken() {
        return getProperty("user.token");
    }

    /**
     * Also refreshes groupNum, so hasGroup reflects the saved profile right away.
     */
    public void saveUser(final User user) {
        this.loggedIn = true;
        this.userId = user.getId();

        groupNum = user.getGroup_num();
        saveProperties(new UserDetailProperties(this, user));
    }

    /**
     * Always returns a User object. Missing keys give empty fields, and the id is 0 when no uid is
     * stored, which loadLoginState treats as logged out.
     */
    public User loadUser() {
        User user = new User();
        user.setId(StringUtils.toIntOrDefault(getProperty("user.uid"), 0));
        user.setUsername(getProperty("user.name"));
        user.setAvatar_id(getProperty("user.avatar_id"));
        user.setAvatar(getProperty("user.avatar"));
        user.setPost_num(StringUtils.toInt((Object) getProperty("user.postnum")));
        user.setComment_num(StringUtils.toInt((Object) getProperty("user.commentnum")));
        user.setFav_num(StringUtils.toInt((Object) getProperty("user.favoritenum")));
        user.setUpvote_num(StringUtils.toInt((Object) getProperty("user.upvote")));
        user.setDownvote_num(StringUtils.toInt((Object) getProperty("user.downvote")));
        user.setFriend_num(StringUtils.toInt((Object) getProperty("user.friendnum")));
        user.setGroup_num(StringUtils.toInt((Object) getProperty("user.groupnum")));
        user.setExchange_value(StringUtils.toIntOrDefault(getProperty("user.exchangevalue"), 0));
        user.setFire(StringUtils.toIntOrDefault(getProperty("user.fire"), 0));
        user.setIntroduction(getProperty("user.introduction"));
        user.setKarma(StringUtils.toInt((Object) getProperty("user.karma")));
        user.setShare_num(StringUtils.toInt((Object) getProperty("user.sharenum")));
        user.setFireDisplay(getProperty("user.fire_display"));
        user.setKarmaDispay(getProperty("user.karma_display"));
        user.setExchangeDisplay(getProperty("user.exchange_display"));
        user.setPost_num(StringUtils.toInt((Object) getProperty("user.post_num")));
        user.setLast_checkin_duration(StringUtils.toInt((Object) getProperty("user.checkin_duration")));
        user.setHas_checkin_today(Boolean.parseBoolean(getProperty("user.has_checkin_today")));
        return user;
    }

    /**
     * The cookie is not among these keys; callers pair this with clearCookie, as loadLoginState
     * and logout do.
     */
    public void clearUserData() {
        this.userId = 0;
        this.loggedIn = false;
        removeProperties("user.uid", "user.name", "user.avatar",
            "user.introduction", "user.commentnum",
            "user.favoritenum", "user.upvote", "user.downvote",
            "user.exchangevalue", "user.groupnum", "user.sharenum",
            "user.fire", "user.historyfire", "user.karma", "user.token",
            "user.fire_display", "user.karma_display", "user.exchange_display", "user.post_num",
            "user.avatar_id", "user.postnum", "user.friendnum", "user.checkin_duration",
            "user.has_checkin_today");
    }

    public int getUserId() {
        return userId;
    }

    public String getUserName() {
        return getProperty("user.name");
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    /**
     * Reads only the cached field, which loadLoginState, saveUser, setGroupNum and addGroupNum
     * keep current.
     */
    public boolean hasGroup() {
        return groupNum > 0;
    }

    public void logout() {
        int uid = getUserId();
        clearUserData();
        ApiHttpClient.resetAuth();
        clearCookie();

        UIHelper.resetCookieFlag();
        // 清理推送注册信息
        MiPushClient.e(this, "" + uid, null);

        IMManager.getInstance().closeClient(
            new ImCloseCallback(this));
        // The event is posted last, after local data, auth and cookie are cleared, so subscribers
        // see a logged-out state.
        EventBus.getDefault().post(new LoginEvent(1));
    }

    public void toggleNightMode() {
        if (isNightMode()) {
            setNightMode(false);
        } else {
            setNightMode(true);
        }
        // The broadcast goes out after the new value is saved, so listeners that read isNightMode
        // get the updated mode.
        InnerBroadcast.getInstance().dispatch("inner.change_mode",
            null);
    }

    public void toggleOriginalMode() {
        if (isOriginalMode()) {
            setOriginalMode(false);
        } else {
            setOriginalMode(true);
        }
    }

    public void clearCookie() {
        removeProperties("cookie");
    }

    public void clearCache() {
        DataCleanManager.cleanInternalCache(this);
        DataCleanManager.cleanDatabases(this);
        // The external cache directory is cleared only on API level 8 and above.
        if (isSdkAtLeast(Build.VERSION_CODES.FROYO)) {
            // clear external cache data
            DataCleanManager.cleanDirectory(MethodsCompat.getExternalCacheDir(this));
        }
        // remove temporary properties
        Properties ps = getProperties();
        // Only keys beginning with "temp" are removed; login and user keys stay.
        for (Object item : ps.keySet()) {
            String key = item.toString();
            if (key.startsWith("temp")) {
                removeProperties(key);
            }
        }

        Fresco.d().c();
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    /**
     * Returns an empty Group unless a non-zero group.id is stored.
     */
    public Group loadGroup() {
        Group group = new Group();
        if (StringUtils.toInt((Object) getProperty("group.id")) != 0) {
            group.setId(StringUtils.toIntOrDefault(getProperty("group.id"), 0));
            group.setTitle(getProperty("group.title"));
            group.setAvatar_id(getProperty("group.avatar"));
        }
        return group;
    }

    public void setGroup(final Group group) {
        this.groupId = group.getId();
        saveProperties(new GroupProperties(this, group));
    }

    public void saveRecentComment(final String recentComment,
                                  final int articleId) {
        saveProperties(new RecentCommentProperties(this, recentComment, articleId));
    }

    public void saveRecentCommentImage(final String recentComment,
                                       final int articleId, final String imgUrl) {
        saveProperties(new RecentCommentImageProperties(this, recentComment, imgUrl, articleId));
    }

    /**
     * The draft is returned only for the article it was saved with; otherwise the result is "".
     * For example, if article 17 is stored, asking for 18 gives "".
     */
    public String getRecentComment(int articleId) {
        String article = getProperty("recent_comment_article");
        if (article == null) {
            return "";
        } else if (Integer.valueOf(article) != articleId) {
            return "";
        }
        return getProperty("recent_comment");
    }

    public String getRecentCommentImage(int articleId) {
        String article = getProperty("recent_comment_article");
        if (article == null) {
            return "";
        } else if (Integer.valueOf(article) != articleId) {
            return "";
        }
        return getProperty("recent_comment_image");
    }

    public void clearRecentComments() {
        removeProperties("recent_comment");
        removeProperties("recent_comment_article");
        removeProperties("recent_comment_image");
    }

    public static boolean isSdkAtLeast(int sdk) {
        return Build.VERSION.SDK_INT >= sdk;
    }

    public static boolean isFirstStart() {
        SharedPreferences pref = getPreferences();
        // Defaults to true, so a fresh install counts as a first start until setFirstStart(false)
        // is called.
        return pref.getBoolean("KEY_FRIST_START", true);
    }

    public static void setFirstStart(boolean mark) {
        setBooleanPref("KEY_FRIST_START", mark);
    }

    public static boolean isNightMode() {
        SharedPreferences pref = getPreferences();
        return pref.getBoolean("night_mode_switch", false);
    }

    public static void setNightMode(boolean mode) {
        setBooleanPref("night_mode_switch", mode);
    }

    public static boolean hasSaveTransModeSetting() {
        SharedPreferences pref = getPreferences();
        // Uses contains rather than getBoolean, so a stored false is told apart from a key that
        // was never set.
        return pref.contains("save_trans_mode_switch");
    }

    public static boolean isOriginalMode() {
        SharedPreferences pref = getPreferences();
        return pref.getBoolean("original_mode_switch", false);
    }

    public static void setOriginalMode(boolean mode) {
        setBooleanPref("original_mode_switch", mode);
    }

    public static boolean isSaveTransMode() {
        SharedPreferences pref = getPreferences();
        return pref.getBoolean("save_trans_mode_switch", false);
    }

    public static void setSaveTransMode(boolean mode) {
        setBooleanPref("save_trans_mode_switch", mode);
    }

    /**
     * From API level 21 on, checks whether this process has foreground importance. Before that,
     * compares the package of the top activity in the most recent task with this app's package. An
     * empty package name or an empty task list counts as background.
     */
    public boolean isAppInForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        if (isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
            if (processInfos == null) {
                return false;
            }
            int myPid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processInfos) {
                if (info.pid == myPid) {
                    return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
            return false;
        }
        List<ActivityManager.RunningTaskInfo> taskInfos = am.getRunningTasks(1);
        if (taskInfos == null || taskInfos.isEmpty()) {
            return false;
        }
        String topActivityClassName = taskInfos.get(0).topActivity.getPackageName();
        String packageName = context.getPackageName();
        if (TextUtils.isEmpty(topActivityClassName)) {
            return false;
        }
        if (topActivityClassName.equals(packageName)) {
            return true;
        }

        return false;
    }

    private void loadUpAndDownCount() {
        upAndDownCount = getIntPref(upAndDownCountKey, 1);
        lastUpAndDownTime = getLongPref(lastUpAndDownTimeKey, 0L);
    }

    /**
     * Nothing is written while the count is 1, the value a new window starts with, so stored
     * values come only from windows that saw repeat actions.
     */
    public void saveUpAndDownCount() {
        if (upAndDownCount != 1) {
            setIntPref(upAndDownCountKey, upAndDownCount);
            setLongPref(lastUpAndDownTimeKey, lastUpAndDownTime);
        }
    }

    /**
     * The window is fixed, starting at the first action rather than sliding. If more than 60,000
     * ms have passed, the count resets to 1 and the action is allowed. Within a window, actions
     * are allowed while the count before incrementing is at most 12. That makes calls 1 through 13
     * succeed, and the 14th shows a warning toast and returns false.
     */
    public boolean checkUpAndDownLimit() {
        boolean result = true;
        long now = System.currentTimeMillis();
        if (now - lastUpAndDownTime > ONE_MINUTE_MS) {
            lastUpAndDownTime = now;
            upAndDownCount = 1;
        } else if (upAndDownCount <= 12) {
            upAndDownCount++;
        } else {
            showToast(R.string.action_warning);
            result = false;
        }

        return result;
    }

    public int getGroupNum() {
        return groupNum;
    }

    public boolean isPendingFlag() {
        return pendingFlag;
    }

    public void setPendingFlag(boolean pendingFlag) {
        this.pendingFlag = pendingFlag;
    }

    public int getReadArticleCount() {
        return readArticleCount;
    }

    public void setReadArticleCount(int count) {
        readArticleCount = count;
        setIntPref("KEY_HAS_READ_ARTICLE", count);
    }

    public boolean hasShownTip() {
        return tipShown;
    }

    public void markTipShown() {
        tipShown = true;
        setBooleanPref("KEY_HAS_SHOW_UP_HUOCHAI_TIP", tipShown);
    }

    /**
     * True only when a running process has this pid and a name equal to the package name, which is
     * the default name of the main process.
     */
    private boolean isMainProcess() {
        ActivityManager am = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        boolean flag = false;
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                flag = true;
                break;
            }
        }

        return flag;
    }

    /**
     * Null until initMiPush has run at least once.
     */
    public static XiaoMiMessageReceiver.XiaoMiHandler getXiaoMiHandler() {
        return xiaoMiHandler;
    }

    /**
     * Refreshes what depends on the logged-in account after a login: the notice counts.
     */
    public void refreshLoginInfo() {
        if (isLoggedIn()) {
            fetchNotices();
        }
    }

    /**
     * Marks the article lists as stale after a post or comment changed.
     */
    public void refreshArticleList() {
        setPendingFlag(true);
    }

    public static boolean isLoadImageEnabled() {
        return !isSaveTransMode();
    }
}
