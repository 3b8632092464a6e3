/*
 * Shows the signed-in user's profile page with counters, rank badges, daily check-in, night-mode
 * and save-transfer switches, and an avatar change flow. refreshUserInfo is the single refresh
 * entry: when logged in, loadUserInfo fetches the profile through HuochaiApi.getUserProfile,
 * Parser.getUser turns it into a User, AppContext caches it, and bindUserInfo writes it into the
 * views. When logged out, the cached user is reloaded and updateLoginViews hides the account-only
 * parts. Changing the avatar chains the photo picker (request 0), the system crop screen (request
 * 2), QiniuUploadUitls, and HuochaiApi.setUserAvatar, then ends in another refreshUserInfo. The
 * blurred header background is downloaded and blurred on a worker thread and posted back to the
 * header view; user, loggedOut, lastAvatarUrl and avatarLoaded are the state these paths share.
 */
package com.pririlor.huochai.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppConfig;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.AppManager;
import com.pririlor.huochai.R;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseFragment;
import com.pririlor.huochai.bean.Result;
import com.pririlor.huochai.bean.User;
import com.pririlor.huochai.bean.UserInfo;
import com.pririlor.huochai.db.DraftDatabase;
import com.pririlor.huochai.event.LoginEvent;
import com.pririlor.huochai.ui.ChangeUserDialog;
import com.pririlor.huochai.util.FastBlur;
import com.pririlor.huochai.util.FileUtil;
import com.pririlor.huochai.util.ImageUtils;
import com.pririlor.huochai.util.Parser;
import com.pririlor.huochai.util.QiniuUploadUitls;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.ThemeSwitchUtils;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.widget.togglebutton.ToggleButton;

import cz.msebera.android.httpclient.Header;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import lib.lhh.fiv.library.FrescoImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every click listener set in initViews is this fragment, so onClick dispatches by view id. The
 * upload callbacks from QiniuUploadUitls also arrive here through the listener interface.
 */
public class UserCenterFragment extends BaseFragment implements QiniuUploadUitls.QiniuUploadUitlsListener {

    /**
     * 头像文件夹
     */
    private static final String PORTRAIT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath() + "/huochai/Portrait/";
    /**
     * 头像大小
     */
    private static final int AVATAR_SIZE = 200;
    /**
     * Chunk size in bytes for both buffered streams in downloadBitmap and for each read in
     * copyStream.
     */
    public static final int BUFFER_SIZE = 1024;

    /**
     * Taken from AppManager's current activity in onCreateView rather than from getActivity; it is
     * used for string lookups, MobclickAgent tags and the UIHelper navigation calls.
     */
    private Context context;
    /**
     * Looked up by hand in initViews instead of injected, so applyThemeColors can only run after
     * initViews has assigned it.
     */
    private TextView titleTextView;
    @InjectView(R.id.ll_title_bar)
    LinearLayout ll_title_bar;
    @InjectView(R.id.view_title_bar_line)
    View view_title_bar_line;
    @InjectView(R.id.ll_usercenter)
    LinearLayout ll_usercenter;
    @InjectView(R.id.fl_gray_1)
    FrameLayout fl_gray_1;
    @InjectView(R.id.fl_gray_2)
    FrameLayout fl_gray_2;
    @InjectView(R.id.fl_gray_3)
    FrameLayout fl_gray_3;
    @InjectView(R.id.fl_gray_4)
    FrameLayout fl_gray_4;
    @InjectView(R.id.fl_gray_5)
    FrameLayout fl_gray_5;
    @InjectView(R.id.view_usercenter_line1)
    View view_usercenter_line1;
    @InjectView(R.id.view_usercenter_line2)
    View view_usercenter_line2;
    @InjectView(R.id.view_usercenter_line3)
    View view_usercenter_line3;
    @InjectView(R.id.view_usercenter_line4)
    View view_usercenter_line4;
    @InjectView(R.id.view_usercenter_line5)
    View view_usercenter_line5;
    @InjectView(R.id.view_usercenter_line6)
    View view_usercenter_line6;
    @InjectView(R.id.view_usercenter_line7)
    View view_usercenter_line7;
    @InjectView(R.id.view_usercenter_line8)
    View view_usercenter_line8;
    @InjectView(R.id.view_usercenter_line9)
    View view_usercenter_line9;
    @InjectView(R.id.view_usercenter_line10)
    View view_usercenter_line10;
    @InjectView(R.id.view_usercenter_line11)
    View view_usercenter_line11;
    @InjectView(R.id.view_usercenter_line12)
    View view_usercenter_line12;
    @InjectView(R.id.view_usercenter_line13)
    View view_usercenter_line13;
    @InjectView(R.id.view_usercenter_line14)
    View view_usercenter_line14;
    @InjectView(R.id.view_usercenter_line15)
    View view_usercenter_line15;
    @InjectView(R.id.view_usercenter_line16)
    View view_usercenter_line16;
    @InjectView(R.id.view_usercenter_line17)
    View view_usercenter_line17;
    @InjectView(R.id.iv_title_bar_back)
    ImageView iv_title_bar_back;

    @InjectView(R.id.ll_loginuser)
    View ll_loginuser;
    @InjectView(R.id.edit_username_iv)
    ImageView edit_username_iv;
    @InjectView(R.id.edit_introduce_iv)
    ImageView edit_introduce_iv;

    @InjectView(R.id.publish_frame)
    RelativeLayout publish_frame;
    @InjectView(R.id.draft_frame)
    RelativeLayout draft_frame;

    @InjectView(R.id.comment_frame)
    RelativeLayout comment_frame;

    @InjectView(R.id.upvote_frame)
    RelativeLayout upvoteFrame;

    @InjectView(R.id.downvote_frame)
    RelativeLayout downvoteFrame;

    @InjectView(R.id.friends_frame)
    RelativeLayout rlFriendFrame;

    @InjectView(R.id.group_frame)
    RelativeLayout group_frame;

    @InjectView(R.id.favorite_frame)
    RelativeLayout favorite_frame;
    @InjectView(R.id.share_frame)
    RelativeLayout share_frame;

    @InjectView(R.id.score_frame)
    RelativeLayout score_frame;

    @InjectView(R.id.account_frame)
    RelativeLayout account_frame;

    @InjectView(R.id.my_avatar)
    FrescoImageView my_avatar;

    @InjectView(R.id.my_huobi_frame)
    LinearLayout my_huobi_frame;

    @InjectView(R.id.my_shengwang_frame)
    LinearLayout my_shengwang_frame;

    @InjectView(R.id.my_huobi_title)
    TextView my_huobi_title;

    @InjectView(R.id.my_shengwang_title)
    TextView my_shengwang_title;

    @InjectView(R.id.my_huobi)
    TextView my_huobi;

    @InjectView(R.id.my_shengwang)
    TextView my_shengwang;

    @InjectView(R.id.iv_user_karmar_king)
    ImageView ivUserKarmarKing;

    @InjectView(R.id.iv_user_king)
    ImageView ivUserKing;

    @InjectView(R.id.tv_checkin)
    TextView tvCheckin;

    @InjectView(R.id.tv_has_checkin)
    TextView tvHasCheckin;

    @InjectView(R.id.tv_change_mode)
    TextView tv_change_mode;

    @InjectView(R.id.tb_night_mode)
    ToggleButton tb_night_mode;

    @InjectView(R.id.my_username_ll)
    LinearLayout my_username_ll;

    @InjectView(R.id.my_introduce_ll)
    LinearLayout my_introduce_ll;

    @InjectView(R.id.tv_save_trans_model)
    TextView tv_save_trans_model;
    @InjectView(R.id.tb_save_trans)
    ToggleButton mTbSaveTrans;

    @InjectView(R.id.my_exchange_frame)
    LinearLayout myExchangeFrame;
    @InjectView(R.id.my_exchange_title)
    TextView tvExchangeTitle;
    @InjectView(R.id.my_exchange)
    TextView tvExchange;

    /**
     * Current account id; it is 0 until onCreateView reads it and is re-read on every
     * refreshUserInfo. It is passed to most UIHelper screens and to the local draft count.
     */
    private int userId = 0;

    @InjectView(R.id.my_username)
    TextView my_username;
    @InjectView(R.id.my_introduce)
    TextView my_introduce;
    @InjectView(R.id.account)
    TextView account;


    @InjectView(R.id.my_publish)
    TextView my_publish;
    @InjectView(R.id.my_draft)
    TextView my_draft;
    @InjectView(R.id.my_group)
    TextView my_group;

    @InjectView(R.id.my_comment)
    TextView my_comment;

    @InjectView(R.id.my_upvote)
    TextView my_upvote;

    @InjectView(R.id.my_downvote)
    TextView my_downvote;

    @InjectView(R.id.my_friends)
    TextView my_friends;

    @InjectView(R.id.my_favorite)
    TextView my_favorite;
    @InjectView(R.id.my_share)
    TextView my_share;
    @InjectView(R.id.my_score)
    TextView my_score;


    @InjectView(R.id.my_publish_count)
    TextView my_publish_count;
    @InjectView(R.id.my_draft_count)
    TextView my_draft_count;
    @InjectView(R.id.my_comment_count)
    TextView my_comment_count;
    @InjectView(R.id.my_group_count)
    TextView my_group_count;
    @InjectView(R.id.my_favorite_count)
    TextView my_favorite_count;
    @InjectView(R.id.my_share_count)
    TextView my_share_count;

    @InjectView(R.id.my_upvote_count)
    TextView tvUpvoteCount;

    @InjectView(R.id.my_downvote_count)
    TextView tvDownvoteCount;

    @InjectView(R.id.my_friends_count)
    TextView tvFriendCount;


    @InjectView(R.id.ll_my_usercenter_header)
    LinearLayout ll_my_usercenter_header;

    /**
     * Scaled crop result that uploadAvatar hands to QiniuUploadUitls.
     */
    private Bitmap selectedAvatar;
    Bitmap avatarBitmap;
    /**
     * cropFile, cropUri and cropPath are written together by createCropOutputUri before the crop
     * screen opens. uploadAvatar reads them again when the crop result comes back.
     */
    private File cropFile;
    private Uri cropUri;
    private String cropPath;

    /**
     * True when the page should show the logged-out layout. refreshUserInfo sets it from
     * AppContext, and a LoginEvent of type 1 sets it directly.
     */
    private boolean loggedOut;
    /**
     * Profile being shown. It starts from the AppContext cache and is replaced by the parsed
     * server response in loadUserInfo.
     */
    User user;
    UserInfo userInfo;

    /**
     * Avatar URL whose blurred copy was last requested for the header. Emptying it makes the next
     * bindUserInfo treat the avatar as new.
     */
    String lastAvatarUrl = "";

    /**
     * Limits the call to my_avatar.a to once per created view; onViewCreated sets it back to
     * false.
     */
    private boolean avatarLoaded = false;


    /**
     * Reads the current resource ids from ThemeSwitchUtils each time it is called, so it reflects
     * whichever mode is active. A new row, label or divider added to the layout must be listed
     * here too, or it keeps its layout colours in the other theme.
     */
    final void applyThemeColors() {
        ll_usercenter.setBackgroundResource(ThemeSwitchUtils.getBgColorRes());
        ll_title_bar.setBackgroundResource(ThemeSwitchUtils.getBgColorRes());
        view_title_bar_line.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());

        titleTextView.setTextColor(getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));

        publish_frame.setBackgroundResource(ThemeSwitchUtils.getClickBgRes());
        draft_frame.setBackgroundResource(ThemeSwitchUtils.getClickBgRes());
        comment_frame.setBackgroundResource(ThemeSwitchUtils.getClickBgRes());
        downvoteFrame.setBackgroundResource(ThemeSwitchUtils.getClickBgRes());
        upvoteFrame.setBackgroundResource(ThemeSwitchUtils.getClickBgRes());
        rlFriendFrame.setBackgroundResource(ThemeSwitchUtils.getClickBgRes());
        group_frame.setBackgroundResource(ThemeSwitchUtils.getClickBgRes());
        favorite_frame.setBackgroundResource(ThemeSwitchUtils.getClickBgRes());
        share_frame.setBackgroundResource(ThemeSwitchUtils.getClickBgRes());
        score_frame.setBackgroundResource(ThemeSwitchUtils.getClickBgRes());
        account_frame.setBackgroundResource(ThemeSwitchUtils.getClickBgRes());

        my_publish.setTextColor(getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
        my_draft.setTextColor(getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
        my_comment.setTextColor(getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
        my_upvote.setTextColor(getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
        my_downvote.setTextColor(getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
        my_friends.setTextColor(getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));

        my_group.setTextColor(getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
        my_favorite.setTextColor(getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
        my_share.setTextColor(getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
        my_score.setTextColor(getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
        account.setTextColor(getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));

        tv_change_mode.setTextColor(getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));
        tv_save_trans_model.setTextColor(getResources().getColor(ThemeSwitchUtils.getHeaderColorRes()));

        my_publish_count.setTextColor(getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
        my_draft_count.setTextColor(getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
        my_comment_count.setTextColor(getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
        tvUpvoteCount.setTextColor(getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
        tvDownvoteCount.setTextColor(getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
        tvFriendCount.setTextColor(getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
        my_group_count.setTextColor(getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
        my_favorite_count.setTextColor(getResources().getColor(ThemeSwitchUtils.getContentColorRes()));
        my_share_count.setTextColor(getResources().getColor(ThemeSwitchUtils.getContentColorRes()));

        fl_gray_1.setBackgroundResource(ThemeSwitchUtils.getWindowBgColorRes());
        fl_gray_2.setBackgroundResource(ThemeSwitchUtils.getWindowBgColorRes());
        fl_gray_3.setBackgroundResource(ThemeSwitchUtils.getWindowBgColorRes());
        fl_gray_4.setBackgroundResource(ThemeSwitchUtils.getWindowBgColorRes());
        fl_gray_5.setBackgroundResource(ThemeSwitchUtils.getWindowBgColorRes());

        view_usercenter_line1.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
        view_usercenter_line2.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
        view_usercenter_line3.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
        view_usercenter_line4.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
        view_usercenter_line5.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
        view_usercenter_line6.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
        view_usercenter_line7.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
        view_usercenter_line8.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
        view_usercenter_line9.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
        view_usercenter_line10.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
        view_usercenter_line11.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
        view_usercenter_line12.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
        view_usercenter_line13.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
        view_usercenter_line14.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
        view_usercenter_line15.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
        view_usercenter_line16.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());
        view_usercenter_line17.setBackgroundResource(ThemeSwitchUtils.getLineColorRes());

    }

    /**
     * Hands this fragment to EventBus.getDefault().register after the superclass call; onDestroy hands it to
     * EventBus.getDefault().unregister, so the two calls bracket the time onEvent can be reached.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * The order matters here: ButterKnife.inject must run before initViews, because initViews
     * dereferences injected fields. userId is read before any click can use it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_usercenter, container, false);
        context = AppManager.getInstance().getCurrentActivity();
        ButterKnife.inject(this, view);
        userId = AppContext.getInstance().getUserId();
        initViews(view);
        return view;
    }

    /**
     * Binds the cached user right away so the page has content before loadUserInfo's network reply
     * arrives. avatarLoaded is reset so the new view gets its avatar image.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        user = AppContext.getInstance().loadUser();
        avatarLoaded = false;
        bindUserInfo();
    }

    /**
     * The title bar's back arrow is hidden and both edit icons start visible. Every tappable row
     * points its click listener at this fragment, and applyThemeColors runs last, once
     * titleTextView exists.
     */
    @Override
    public void initViews(View view) {
        iv_title_bar_back.setVisibility(View.GONE);
        titleTextView = (TextView) view.findViewById(R.id.tv_title_bar);
        titleTextView.setText(context.getString(R.string.usercenter_title));
        edit_username_iv.setVisibility(View.VISIBLE);
        edit_introduce_iv.setVisibility(View.VISIBLE);
        my_avatar.setOnClickListener(this);
        my_shengwang_frame.setOnClickListener(this);
        my_huobi_frame.setOnClickListener(this);

        myExchangeFrame.setOnClickListener(this);

        publish_frame.setOnClickListener(this);
        draft_frame.setOnClickListener(this);

        comment_frame.setOnClickListener(this);
        group_frame.setOnClickListener(this);
        share_frame.setOnClickListener(this);

        favorite_frame.setOnClickListener(this);

        score_frame.setOnClickListener(this);
        account_frame.setOnClickListener(this);
        my_username_ll.setOnClickListener(this);
        my_introduce_ll.setOnClickListener(this);

        rlFriendFrame.setOnClickListener(this);
        upvoteFrame.setOnClickListener(this);
        downvoteFrame.setOnClickListener(this);
        tvCheckin.setOnClickListener(this);
        tvHasCheckin.setOnClickListener(this);



        // The saved state is applied before the toggle listener is attached, so restoring it
        // cannot run the save-and-reload code below.
        if (AppContext.isNightMode()) {
            tb_night_mode.setToggleOn();
        }
        tb_night_mode.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // Switches the theme, stores the choice as the string "true" or "false" under
                // CONF_APP_NIGHTMODE, and then asks UIHelper to reload the app theme.
                ThemeSwitchUtils.setNightMode(on);
                AppContext.getInstance().setProperty(AppConfig.CONF_APP_NIGHTMODE, String.valueOf(on));
                UIHelper.reloadAppTheme(on);

            }
        });

        if(AppContext.isSaveTransMode()){
            mTbSaveTrans.setToggleOn();
        }

        mTbSaveTrans.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {

                // Stored where AppContext.isSaveTransMode reads it (initViews restores the toggle from it).
                AppContext.setSaveTransMode(on);
            }
        });


        applyThemeColors();
    }

    /**
     * Any result other than RESULT_OK is ignored, so backing out of the picker or the crop leaves
     * the avatar unchanged. Request code 0 matches the openPhotoPicker call in onClick, and 2
     * matches startCrop.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    List<String> photosList = null;
                    if (data != null) {
                        photosList = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    }

                    // Only the first selected path is used. A missing intent, a missing
                    // "SELECTED_PHOTOS" list or an empty list all end in the error toast instead
                    // of a crop.
                    if (photosList != null && photosList.size() != 0) {
                        File file = new File(photosList.get(0));
                        Uri photoUri = Uri.fromFile(file);
                        startCrop(photoUri);
                    } else {
                        AppContext.showToast("数据出错,请重新选择");
                    }
                    break;
                case 2:
                    uploadAvatar();
                    break;
            }
        }
    }

    /**
     * Asks a system crop activity for a square 1:1 crop scaled to AVATAR_SIZE by AVATAR_SIZE. The
     * result is written to the URI from createCropOutputUri, and request code 2 routes it back to
     * uploadAvatar.
     */
    private void startCrop(Uri contentUri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(contentUri, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, createCropOutputUri(contentUri));
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", AVATAR_SIZE);
        intent.putExtra("outputY", AVATAR_SIZE);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, 2);
    }

    /**
     * Returns null, and only shows a toast, when external storage is not mounted; otherwise it
     * creates PORTRAIT_DIR if needed. The file is named huochai_crop_ followed by a 14-digit
     * timestamp and the source extension. For example, a .png source gives a .png target, and a
     * source path with no extension falls back to .jpg.
     */
    private Uri createCropOutputUri(Uri uri) {
        Uri fileUri = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(PORTRAIT_DIR);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
            String datestr = sdf.format(new Date());

            // The one-argument ImageUtils.getPath is tried first; the activity-based lookup is the
            // fallback when it yields an empty path.
            String path = ImageUtils.getPath(uri);
            String ext = "";
            if (StringUtils.isEmpty(path)) {
                path = ImageUtils.getPath(getActivity(), uri);
            }
            ext = FileUtil.getFileExtension(path);
            ext = StringUtils.isEmpty(ext) ? "jpg" : ext;
            String filename = "huochai_crop_" + datestr + "." + ext;

            cropPath = PORTRAIT_DIR + filename;
            TLog.logInfo(cropPath);
            cropFile = new File(cropPath);
            cropUri = Uri.fromFile(cropFile);
            fileUri = cropUri;
        } else {
            AppContext.showToast("无法保存上传的头像，请检查SD卡是否挂载");
        }
        return fileUri;
    }


    /**
     * Opens the progress dialog first, then decodes cropPath scaled against AVATAR_SIZE. The
     * upload starts only when that decode produced a bitmap. Passing this as the listener routes
     * the outcome to onUploadSuccess or onUploadFailure.
     */
    private void uploadAvatar() {
        createProgressDialog("正在上传头像...");
        selectedAvatar = null;
        if (!StringUtils.isEmpty(cropPath) && cropFile.exists()) {
            selectedAvatar = ImageUtils.getScaledBitmap(cropPath, AVATAR_SIZE, AVATAR_SIZE);
        } else {
            AppContext.showToast("图像不存在，上传失败");
        }
        if (selectedAvatar != null) {
            try {
                QiniuUploadUitls.getInstance().upload(selectedAvatar, this);
            } catch (Exception e) {
                dismissLoading();
                AppContext.showToast("图像不存在，上传失败");
            }
        } else {
            dismissLoading();
        }
    }

    @Override
    public void onUploadProgress(int percent) {
    }

    /**
     * The key returned by the uploader is sent to HuochaiApi.setUserAvatar. On success,
     * lastAvatarUrl is emptied so the next bindUserInfo takes the new avatar URL as fresh and
     * reloads the blurred header. refreshUserInfo then fetches the updated profile.
     */
    @Override
    public void onUploadSuccess(final String key) {
        HuochaiApi.setUserAvatar(key, new AsyncHttpResponseHandler() {

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
                dismissLoading();
                AppContext.showToast("图像上传失败");
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBytes) {
                lastAvatarUrl = "";
                refreshUserInfo(true);
            }
        });
    }

    @Override
    public void onUploadFailure(int statusCode, String message) {
        dismissLoading();
        AppContext.showToast("图像上传失败");
    }

    // handle avatar image blur
    Handler avatarHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // what 0 reloads the blur for lastAvatarUrl. what 1 is sent from loadBlurredAvatar's
            // worker thread when the download yields no bitmap, so the fallback patch drawable is
            // set on this handler's thread instead of the worker.
            switch (msg.what) {
                case 0:
                    loadBlurredAvatar(lastAvatarUrl);
                    break;
                case 1:
                    if (ll_my_usercenter_header != null) {
                        final Drawable drawable = getResources().getDrawable(R.drawable.patch);
                        ll_my_usercenter_header.setBackground(drawable);
                    }
                    break;
                case 2:
                    lastAvatarUrl = "";
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Does nothing when the URL is empty or the header view has been cleared by ButterKnife.reset.
     * The download and the blur run on a new thread, and the finished background is posted back to
     * the header view so setBackground runs on its UI thread.
     */
    private void loadBlurredAvatar(final String avatarUrl) {
        // 获取模糊的头像并设置为背景
        if (!StringUtils.isEmpty(avatarUrl) && ll_my_usercenter_header != null) {
            final LinearLayout header = ll_my_usercenter_header;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Bitmap avatar = downloadBitmap(avatarUrl);
                    if (avatar != null) {
                        final Bitmap blurredAvatar = blurBitmap(avatar);
                        header.post(new Runnable() {
                            @Override
                            public void run() {
                                Drawable drawable = new BitmapDrawable(getResources(), blurredAvatar);
                                header.setBackground(drawable);
                            }
                        });

                    } else {
                        avatarHandler.sendEmptyMessage(1);
                    }
                }
            }).start();

        }
    }

    /**
     * The checks run in a fixed order. A logged-out user is sent to the login screen whichever
     * view was tapped, and with no network only a toast is shown. Only after both checks does the
     * switch run, and each branch first calls MobclickAgent.c with a tag for the tapped item.
     */
    @Override
    public void onClick(View view) {
        if (!AppContext.getInstance().isLoggedIn()) {
            UIHelper.showLogin((Context) getActivity());
        } else if (!TDevice.hasInternet()) {
            AppContext.showToast(R.string.tip_no_internet);
        } else {
            switch (view.getId()) {
                case R.id.my_avatar:
                    MobclickAgent.c(context, "avatar_usercenter");
                    // Request code 0 here is the code onActivityResult uses to pick up the chosen
                    // photo and start the crop.
                    UIHelper.openPhotoPicker(getActivity(), 0, 1);
                    break;
                case R.id.publish_frame:
                    MobclickAgent.c(context, "publish_usercenter");
                    UIHelper.openUserPublish(context, userId);
                    break;
                case R.id.draft_frame:
                    MobclickAgent.c(context, "draft_usercenter");
                    UIHelper.openUserDraft(context);
                    break;
                case R.id.comment_frame:
                    MobclickAgent.c(context, "comment_usercenter");
                    UIHelper.openUserComments(context, userId);
                    break;
                case R.id.upvote_frame:
                    MobclickAgent.c(context, "upvote_usercenter");
                    // Upvotes and downvotes open the same screen, told apart by the last argument:
                    // 1 here and 0 for downvotes.
                    UIHelper.openUserUpvotes(context, userId, 1);
                    break;
                case R.id.downvote_frame:
                    MobclickAgent.c(context, "downvote_usercenter");
                    UIHelper.openUserUpvotes(context, userId, 0);
                    break;
                case R.id.friends_frame:
                    MobclickAgent.c(context, "friend_usercenter");
                    // Unlike the other rows, this one reads the id from AppContext at tap time
                    // instead of using the userId field.
                    UIHelper.openFriends(context, AppContext.getInstance().getUserId());
                    break;
                case R.id.group_frame:
                    MobclickAgent.c(context, "group_usercenter");
                    UIHelper.openUserGroups(context, userId);
                    break;
                case R.id.favorite_frame:
                    MobclickAgent.c(context, "favorite_usercenter");
                    UIHelper.openFavorites(context, userId);
                    break;
                case R.id.share_frame:
                    MobclickAgent.c(context, "share_usercenter");
                    UIHelper.openUserShare(context, userId);
                    break;
                case R.id.score_frame:
                    MobclickAgent.c(context, "score_usercenter");
                    UIHelper.openScore(context);
                    break;
                case R.id.account_frame:
                    MobclickAgent.c(context, "account_usercenter");
                    UIHelper.openSettings(context);
                    break;
                case R.id.my_username_ll:
                    MobclickAgent.c(context, "changename_usercenter");
                    // The dialog starts with the name currently on screen, trimmed.
                    String username = my_username.getText().toString().trim();
                    final ChangeUserDialog dialog = new ChangeUserDialog(getActivity(), username);
                    dialog.setTitle("修改用户名");
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.setNegativeButton("取消", null);
                    // On success the new name is stored and shown, and the dialog closes; a refusal
                    // is toasted and the dialog stays. A failure is only logged.
                    final JsonHttpResponseHandler usernameHandler = new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            TLog.logInfo("success!" + statusCode);
                            if (response.optInt("status") != 0) {
                                AppContext.showToast(response.optString("error_msg"));
                                return;
                            }
                            AppContext.showToast("修改用户名称成功");
                            AppContext.getInstance().setProperty("user.name", dialog.getUsername());
                            my_username.setText(dialog.getUsername());
                            dialog.dismiss();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            TLog.logInfo("onFailure:" + statusCode);
                        }
                    };
                    // An empty name shows a toast and reopens the dialog; an unchanged name or one over
                    // 12 characters is refused with a toast. Otherwise only the name is sent, with
                    // null for the introduction.
                    DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            String name = dialog.getUsername();
                            if (TextUtils.isEmpty(name)) {
                                AppContext.showToast("昵称不能为空");
                                dialog.show();
                            } else if (dialog.isUnchanged()) {
                                AppContext.showToast("新名字和原来一样");
                            } else if (name.length() > 12) {
                                AppContext.showToast("用户名不能超过12个字");
                            } else {
                                HuochaiApi.setUserInfo(name, null, usernameHandler);
                            }

                        }
                    };
                    dialog.setPositiveButton("确定", listener);
                    dialog.show();
                    break;
                case R.id.my_introduce_ll:
                    MobclickAgent.c(context, "introduction_usercenter");
                    String introduce = my_introduce.getText().toString().trim();
                    // When the label shows the placeholder text, the dialog starts empty instead
                    // of offering that text for editing.
                    String sign = introduce.equals("暂无简介") ? "" : introduce;
                    final ChangeUserDialog dialogSign = new ChangeUserDialog(getActivity(), sign);
                    dialogSign.setTitle("修改用户简介");
                    dialogSign.setCancelable(true);
                    dialogSign.setCanceledOnTouchOutside(true);
                    dialogSign.setNegativeButton("取消", null);
                    final JsonHttpResponseHandler introduceHandler = new JsonHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                            TLog.logInfo("success!" + statusCode);
                            if (response.optInt("status") != 0) {
                                AppContext.showToast(response.optString("error_msg"));
                                return;
                            }
                            AppContext.showToast("修改用户简介成功");
                            AppContext.getInstance().setProperty("user.introduction", dialogSign.getUsername());
                            my_introduce.setText(dialogSign.getUsername());
                            dialogSign.dismiss();
                        }

                        @Override
                        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                            TLog.logInfo("onFailure:" + statusCode);
                        }
                    };
                    DialogInterface.OnClickListener listenerSign = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            String signature = dialogSign.getUsername();
                            if (TextUtils.isEmpty(signature)) {
                                AppContext.showToast("签名不能为空");
                                dialogSign.show();
                            } else if (dialogSign.isUnchanged()) {
                                AppContext.showToast("和原来一样");
                            } else {
                                // Null for the username sends only the new introduction.
                                HuochaiApi.setUserInfo(null, signature, introduceHandler);
                            }

                        }
                    };
                    dialogSign.setPositiveButton("确定", listenerSign);
                    dialogSign.show();
                    break;
                // Does nothing without a loaded user; the stats call is sent on every tap, even
                // when the user has already checked in. After a successful check-in, the cached
                // user is marked as checked in and last_checkin_duration goes up by one (4 becomes
                // 5). The cache is written back through saveUser, and refreshUserInfo then
                // reloads from the server. A refused check-in is only toasted.
                case R.id.tv_checkin:
                    if(user != null){
                        MobclickAgent.c(context, "checkin");
                        HuochaiApi.sendStats("user", "checkin", "", "");
                        if(!user.isHas_checkin_today()){
                            HuochaiApi.checkin(new TextHttpResponseHandler() {
                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    AppContext.showToast("签到失败");
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                    Result result = new Gson().fromJson(responseString, Result.class);
                                    if (!result.OK()) {
                                        AppContext.showToast(result.getError_msg());
                                        return;
                                    }
                                    AppContext.showToast("签到成功");
                                    user.setHas_checkin_today(true);
                                    UserInfo userInfo = user.getUserInfo();
                                    userInfo.last_checkin_duration ++;
                                    user.setUserInfo(userInfo);
                                    AppContext.getInstance().saveUser(user);
                                    refreshUserInfo(true);
                                }
                            });
                        }else {
                           AppContext.showToast("重复签到");
                        }
                    }

                    break;
                case R.id.tv_has_checkin:
                    // The check-in log page opens only when the loaded user has already checked in
                    // today.
                    if(user != null && user.isHas_checkin_today()){
                        MobclickAgent.c(context, "checkin_page");
                        HuochaiApi.sendStats("user", "checkin_page", "", "");
                        UIHelper.openCommonWebview(context, "http://www.matchsite.example/u/checkin_log/");
                    }
                    break;
                case R.id.my_shengwang_frame:
                    MobclickAgent.c(context, "shengwang_usercenter");
                    UIHelper.openKarmaTop(context);
                    break;
                case R.id.my_huobi_frame:
                    MobclickAgent.c(context, "huobi_usercenter");
                    UIHelper.openFireTop(context);
                    break;
                case R.id.my_exchange_frame:
                    MobclickAgent.c(context, "exchange_usercenter");
                    UIHelper.openExchangeTop(context);
                    break;
            }

        }
    }

    /**
     * userId is re-read first so a change of account is picked up. The logged-in path goes to the
     * network. The logged-out path reloads the cached user and only switches the views to the
     * logged-out layout.
     */
    public void refreshUserInfo(boolean refresh) {
        userId = AppContext.getInstance().getUserId();
        if (AppContext.getInstance().isLoggedIn()) {
            loggedOut = false;
            loadUserInfo();
        } else {
            loggedOut = true;
            user = AppContext.getInstance().loadUser();
            updateLoginViews();
        }
    }

    /**
     * showLoading, then dismissLoading on success and on failure. The "info" field holds the
     * profile as a JSON string for Parser.getUser. A JSONException there is only printed, so the
     * page stays in the content state with the old data.
     */
    private void loadUserInfo() {
        showLoading();
        HuochaiApi.getUserProfile(userId, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dismissLoading();
                try {
                    user = Parser.getUser(response.getString("info"));
                    AppContext.getInstance().saveUser(user);
                    // The reply may land after another tab has taken this page's view; the next
                    // onViewCreated binds the user saved here.
                    if (getView() != null) {
                        bindUserInfo();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                if (throwable.getMessage() != null) {
                try {
                    // The failure text is first treated as a JSON body carrying a "message" field.
                    // If it cannot be parsed, the raw throwable message is shown instead.
                    JSONObject jsonResp = new JSONObject(throwable.getMessage());
                    AppContext.showToastShort(jsonResp.getString("message"));

                } catch (JSONException e) {
                    e.printStackTrace();
                    AppContext.showToast(throwable.getMessage());
                }
                }
                dismissLoading();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                if (errorResponse != null) {
                    AppContext.showToastShort(errorResponse.optString("message"));
                }
                dismissLoading();
            }
        });
    }

    /**
     * Falls back to the cached user when none is loaded yet.
     */
    final void bindUserInfo() {
        if (user == null) {
            user = AppContext.getInstance().loadUser();
        }
        updateLoginViews();
        if(!avatarLoaded){
            my_avatar.a(user.getAvatarUrl());
            avatarLoaded = true;
        }

        // The blurred header is reloaded on every bind. A URL matching lastAvatarUrl goes through
        // avatarHandler message 0; a new URL, or the first bind when lastAvatarUrl is still "", is
        // recorded and loaded directly.
        if(!StringUtils.isEmpty(lastAvatarUrl) && lastAvatarUrl.equals(user.getAvatarUrl())){
            avatarHandler.sendEmptyMessage(0);
        }else{
            lastAvatarUrl = user.getAvatarUrl();
            loadBlurredAvatar(lastAvatarUrl);
        }

        // The username is written only when it is non-empty and differs from what is shown. An
        // empty introduction leaves the current text in place.
        if (!TextUtils.isEmpty(user.getUsername()) && !my_username.getText().toString().equals(user.getUsername())) {
            my_username.setText(user.getUsername());
        }
        if (!TextUtils.isEmpty(user.getIntroduction())) {
            my_introduce.setText(user.getIntroduction());
        }
        // The title strings are formatted with the raw karma and fire numbers; the large labels
        // use the User's display strings instead.
        my_shengwang_title.setText(String.format(context.getString(R.string.shengwang_title_str), user.getKarma()));
        my_shengwang.setText(user.getKarmaDispay());
        my_huobi.setText(user.getFireDisplay());
        my_huobi_title.setText(String.format(context.getString(R.string.huobi_title_str), user.getFire()));
        // Level 0 hides the badge, 1-3 show the star icons, 4-6 the moon icons, and 7-9 the sun
        // icons. Any other value leaves the badge exactly as it was.
        switch (user.getKarma_username_level()){
            case 0:
                ivUserKarmarKing.setVisibility(View.GONE);
                break;
            case 1:
                ivUserKarmarKing.setImageResource(R.drawable.icon_star_level1);
                ivUserKarmarKing.setVisibility(View.VISIBLE);
                break;
            case 2:
                ivUserKarmarKing.setImageResource(R.drawable.icon_star_level2);
                ivUserKarmarKing.setVisibility(View.VISIBLE);
                break;
            case 3:
                ivUserKarmarKing.setImageResource(R.drawable.icon_star_level3);
                ivUserKarmarKing.setVisibility(View.VISIBLE);
                break;
            case 4:
                ivUserKarmarKing.setImageResource(R.drawable.icon_moon_level1);
                ivUserKarmarKing.setVisibility(View.VISIBLE);
                break;
            case 5:
                ivUserKarmarKing.setImageResource(R.drawable.icon_moon_level2);
                ivUserKarmarKing.setVisibility(View.VISIBLE);
                break;
            case 6:
                ivUserKarmarKing.setImageResource(R.drawable.icon_moon_level3);
                ivUserKarmarKing.setVisibility(View.VISIBLE);
                break;
            case 7:
                ivUserKarmarKing.setImageResource(R.drawable.icon_sun_level1);
                ivUserKarmarKing.setVisibility(View.VISIBLE);
                break;
            case 8:
                ivUserKarmarKing.setImageResource(R.drawable.icon_sun_level2);
                ivUserKarmarKing.setVisibility(View.VISIBLE);
                break;
            case 9:
                ivUserKarmarKing.setImageResource(R.drawable.icon_sun_level3);
                ivUserKarmarKing.setVisibility(View.VISIBLE);
                break;
        }

        // Check-in level 0 hides the badge and 1-4 pick one of four icons; other values leave it
        // unchanged.
        switch (user.getCheckin_username_level()){
            case 0:
                ivUserKing.setVisibility(View.GONE);
                break;
            case 1:
                ivUserKing.setImageResource(R.drawable.icon_xun_silver);
                ivUserKing.setVisibility(View.VISIBLE);
                break;
            case 2:
                ivUserKing.setImageResource(R.drawable.icon_xun_gold);
                ivUserKing.setVisibility(View.VISIBLE);
                break;
            case 3:
                ivUserKing.setImageResource(R.drawable.icon_king_silver);
                ivUserKing.setVisibility(View.VISIBLE);
                break;
            case 4:
                ivUserKing.setImageResource(R.drawable.icon_king_gold);
                ivUserKing.setVisibility(View.VISIBLE);
                break;
        }

        // The two check-in labels swap visibility. Once checked in, the streak length goes into
        // the has-checkin text and the tappable check-in button is hidden.
        if(user.isHas_checkin_today()){
            tvHasCheckin.setText(String.format(getString(R.string.has_check_str), user.getLast_checkin_duration()));
            tvCheckin.setVisibility(View.GONE);
            tvHasCheckin.setVisibility(View.VISIBLE);
        }else {
            tvCheckin.setVisibility(View.VISIBLE);
            tvHasCheckin.setVisibility(View.GONE);
        }

        tvExchangeTitle.setText(String.format(context.getString(R.string.exchange_title), user.getExchange_value()));
        tvExchange.setText(user.getExChangeDisplay());


        // A zero count skips setText, so that label keeps whatever text it already had.
        if (user.getPost_num() != 0) {
            my_publish_count.setText(String.format(context.getString(R.string.item_count_str), user.getPost_num()));
        }
        // Drafts are counted from the local DraftDatabase for userId, not taken from the server
        // profile.
        if (new DraftDatabase(getActivity()).countDrafts(userId) != 0) {
            my_draft_count.setText(String.format(context.getString(R.string.item_count_str), new DraftDatabase(getActivity()).countDrafts(userId)));
        }

        if(user.getComment_num() != 0){
            my_comment_count.setText(String.format(context.getString(R.string.item_count_str), user.getComment_num()));
        }
        // When getGroup_list is present its size is used; otherwise getGroup_num supplies the
        // count.
        if (user.getGroup_list() != null) {
            my_group_count.setText(String.format(context.getString(R.string.item_count_str), user.getGroup_list().size()));
        } else {
            my_group_count.setText(String.format(context.getString(R.string.item_count_str), user.getGroup_num()));
        }
        if(user.getShare_num() != 0){
            my_share_count.setText(String.format(context.getString(R.string.item_count_str), user.getShare_num()));
        }
        if (user.getFav_num() != 0) {
            my_favorite_count.setText(String.format(context.getString(R.string.item_count_str), user.getFav_num()));
        }
        if(user.getUpvote_num() !=0){
            // Upvotes, downvotes and friends use a bare "(n)" format, so 12 becomes "(12)",
            // instead of item_count_str.
            tvUpvoteCount.setText(String.format("(%s)", user.getUpvote_num()));
        }
        if(user.getDownvote_num() !=0){
            tvDownvoteCount.setText(String.format("(%s)", user.getDownvote_num()));
        }
        if(user.getFriend_num() != 0){
            tvFriendCount.setText(String.format("(%s)", user.getFriend_num()));
        }

    }



    /**
     * After the superclass call, ButterKnife.reset clears the injected views. From then on,
     * loadBlurredAvatar's null check on the header skips its work.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.reset(this);
    }


    /**
     * After the superclass call, EventBus.getDefault().unregister(this) is the counterpart of the
     * EventBus.getDefault().register(this) call in onCreate.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The logged-out layout hides the login-only block and the edit icons, puts back the default
     * avatar, and blanks the name and introduction. The logged-in branch only reveals the block;
     * bindUserInfo fills in the text.
     */
    private void updateLoginViews() {
        if (loggedOut) {
            ll_loginuser.setVisibility(View.GONE);
            my_avatar.setImageResource(R.drawable.user_avatar);
            my_username.setText("");
            my_introduce.setText("");
            edit_username_iv.setVisibility(View.GONE);
            edit_introduce_iv.setVisibility(View.GONE);
        } else {
            ll_loginuser.setVisibility(View.VISIBLE);
            edit_username_iv.setVisibility(View.VISIBLE);
            edit_introduce_iv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Every time this runs, the whole profile is reloaded through refresh. The page name passed to
     * MobclickAgent.a here is the same one J passes to MobclickAgent.b.
     */
    @Override
    public void onResume() {
        super.onResume();
        refresh();
        MobclickAgent.a("UserCenterFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.b("UserCenterFragment");
    }

    /**
     * Public entry point for callers outside this fragment; it always reloads, whatever the flag.
     */
    public void refresh() {
        refreshUserInfo(true);
    }

    /**
     * Blurs the full-size downloaded avatar with FastBlur at radius 10, with no downsampling
     * first.
     */
    private Bitmap blurBitmap(Bitmap bitmap) {
        return FastBlur.blur(bitmap, 10);
    }


    private Bitmap captureBlurredBackground(Bitmap original, View offsetBackgroundView) {
        int downsampleFactor = 4;
        int blurRadius = 10;

        float sourceWidth = original.getWidth();
        float sourceHeight = original.getHeight();

        int bitmapWidth = (int) (sourceWidth / (float) downsampleFactor);
        int bitmapHeight = (int) (sourceHeight / (float) downsampleFactor);
        Bitmap copy = Bitmap.createBitmap(bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(copy);
        if (offsetBackgroundView != null && isAdded()) {
            float distanceVertical = (float) offsetBackgroundView.getLeft() / downsampleFactor;
            float distanceHorizontal = (float) offsetBackgroundView.getTop() / downsampleFactor;
            canvas.translate(-distanceVertical, -distanceHorizontal);
        }
        canvas.scale(1 / (float) downsampleFactor, 1 / (float) downsampleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(original, 0, 0, paint);

        return FastBlur.blur(copy, blurRadius);
    }

    /**
     * Reads the whole response into memory through copyStream and then decodes it. An IOException
     * is printed and yields null, and so does data BitmapFactory cannot decode. loadBlurredAvatar
     * treats null as the cue to send message 1.
     */
    public Bitmap downloadBitmap(String url) {
        Bitmap bitmap = null;
        try {
            final URL aURL = new URL(url);
            final BufferedInputStream bis = new BufferedInputStream(aURL.openStream(), BUFFER_SIZE);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            final BufferedOutputStream bos = new BufferedOutputStream(baos, BUFFER_SIZE);
            try {
                copyStream(bis, bos);
            } finally {
                bis.close();
            }
            bos.flush();
            final byte[] imageData = baos.toByteArray();
            bitmap = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Each read takes up to BUFFER_SIZE bytes and writes only the count actually read. For
     * example, a 2500-byte body is copied as 1024, 1024 and 452 bytes, and -1 ends the loop.
     */
    private void copyStream(InputStream is, OutputStream os) throws IOException {
        final byte[] bytes = new byte[BUFFER_SIZE];
        for (; ; ) {
            int count = is.read(bytes, 0, BUFFER_SIZE);
            if (count == -1)
                break;
            os.write(bytes, 0, count);
        }
    }

    /**
     * Type 0 runs a full refreshUserInfo. Type 1 only sets loggedOut, so the views change at the
     * next updateLoginViews call. Other types are ignored.
     */
    @Subscribe
    public void onEvent(LoginEvent event) {
        switch (event.eventType) {
            case 0:
                TLog.logInfo("tologin");
                refreshUserInfo(true);
                break;
            case 1:
                TLog.logInfoWithTag("UserCenterFragment", "收到用户退出");
                loggedOut = true;
                break;
        }
    }

}
