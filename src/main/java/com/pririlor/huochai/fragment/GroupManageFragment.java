/*
 * Drives a group settings screen: once the view is inflated and the group id is read from the
 * arguments, it fetches the group from the server, fills the labels and toggles, and only then
 * attaches the click and toggle listeners. Each toggle sends its new value straight to the server.
 * Text fields open a single-line editor whose result comes back under request codes 601 to 603 and
 * is submitted before the label changes. Avatar changes chain activity results: pick (2) or
 * capture (1), then crop (0), then a bitmap upload whose listener callback saves the returned key
 * as the group avatar.
 */
package com.pririlor.huochai.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.AppManager;
import com.pririlor.huochai.R;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseFragment;
import com.pririlor.huochai.bean.Group;
import com.pririlor.huochai.bean.ResponseInfo;
import com.pririlor.huochai.util.DialogHelp;
import com.pririlor.huochai.util.FileUtil;
import com.pririlor.huochai.util.ImageUtils;
import com.pririlor.huochai.util.QiniuUploadUitls;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.util.URLsUtils;
import com.pririlor.huochai.widget.RoundView;
import com.pririlor.huochai.widget.togglebutton.ToggleButton;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 小组管理
 */
public class GroupManageFragment extends BaseFragment implements QiniuUploadUitls.QiniuUploadUitlsListener{

    /**
     * Injected by ButterKnife.inject in the inflation method, so these views are null until that
     * call has run and must not be touched earlier.
     */
    @InjectView(R.id.group_magage_icon_rv)RoundView groupManageIcon;
    @InjectView(R.id.wechat_number_frame)RelativeLayout groupWechatRL;
    @InjectView(R.id.group_account_manage_frame)RelativeLayout groupAccountRL;
    @InjectView(R.id.wechat_subscribe_count_tv)TextView webChatSubscribeCount ;
    @InjectView(R.id.group_title)TextView groupTitle ;
    @InjectView(R.id.group_detail_des)TextView groupDetailDescription ;
    @InjectView(R.id.group_user_count)TextView groupUserCount ;
    @InjectView(R.id.tv_group_member_nickname)TextView tvGroupMemberNickname;
    @InjectView(R.id.tv_subadmin_count)TextView tvGroupSubAdminCount;
    @InjectView(R.id.tb_tutor_can_delete)ToggleButton tbTutorCanDelete;
    @InjectView(R.id.tb_group_leaders_publish)ToggleButton tbGroupLeadersPublish;
    @InjectView(R.id.tb_is_private)ToggleButton tbIsPrivate;
    @InjectView(R.id.tb_receive_post_msg)ToggleButton tbReceivePostMsg;

    @InjectView(R.id.ll_group_title)LinearLayout llGroupTitle;
    @InjectView(R.id.ll_group_detail_des)LinearLayout llGroupDetailDes;
    @InjectView(R.id.ll_group_member_nickname)LinearLayout llGroupMemberNickname;
    @InjectView(R.id.tv_group_delete_action)TextView tvGroupDeleteAction;
    @InjectView(R.id.tv_group_quit_action)TextView tvGroupQuitAction;
    @InjectView(R.id.tv_group_quit_tutor)TextView tvQuitTutorAction;
    @InjectView(R.id.ll_group_leader_frame)LinearLayout llGroupLeaderFrame;
    @InjectView(R.id.group_set_deputy)LinearLayout llGroupSetDeputy;

    /**
     * groupId comes from the "gid" argument; group stays null until loadGroupInfo gets a
     * successful response, and onClick reads it without a check.
     */
    int groupId;
    Group group;

    /**
     * Kept so that dismissDialog can close the picker when one of its option views routes a click
     * back through onClick.
     */
    private Dialog dialog;
    /**
     * Stored because the camera result for request code 1 is handled later in a separate callback,
     * and cropImage needs this URI then.
     */
    private Uri cameraUri;
    /**
     * cropUri, cropFile and cropPath are all set together by createCropUri and read later by
     * uploadAvatar once the crop result arrives.
     */
    private Uri cropUri;
    private File cropFile;
    private Bitmap avatarBitmap;
    /**
     * Evaluated once when the class loads; crop outputs are written under this directory.
     */
    private static final String portraitDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/huochai/Portrait/";
    private String cropPath;
    /**
     * Passed as both dimensions to ImageUtils.loadBitmap, matching the 200 by 200 output requested
     * from the crop activity.
     */
    private static final int avatarSize = 200; // 头像大小

    /**
     * Taken from AppManager's current activity at inflation time and used for dialogs and UIHelper
     * navigation instead of the fragment's own references.
     */
    private Context context;
    public GroupManageFragment(){}

    /**
     * Inflates the layout and injects the views before anything reads them, then reads "gid" from
     * the bundle that getArguments() returns; Bundle.getInt yields 0 if the key is absent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_group_manage, container, false);
        context=AppManager.getInstance().getCurrentActivity();
        ButterKnife.inject(this, view);
        Bundle arg=getArguments();
        groupId=arg.getInt("gid");
        initViews(view);
        return view;
    }

    /**
     * Starts the network load after the view exists; the screen shows layout defaults until
     * refreshGroupInfo runs in the success callback.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadGroupInfo();
    }

    /**
     * Does nothing while group is null, so the caller must only invoke it after the group has been
     * parsed.
     */
    final void refreshGroupInfo(){
        if(group!=null){
            groupManageIcon.setAvatarUrl(URLsUtils.getQiniuUrl(group.getAvatar_id()));
            // Counts are written only when positive, so a count of zero leaves whatever text the
            // layout already holds.
            if(group.getWechats_num()>0) webChatSubscribeCount.setText(String.format(getString(R.string.item_count_str),group.getWechats_num()));
            groupTitle.setText(group.getTitle());
            groupDetailDescription.setText(group.getAbout());
            if(group.getUser_num()>0) groupUserCount.setText(String.format(getString(R.string.item_count_str),group.getUser_num()));
            // Unlike the other counts this is always set, and the format argument is a string; for
            // example 2 sub-admins out of a maximum of 5 passes "2/5".
            tvGroupSubAdminCount.setText(String.format(getString(R.string.item_count_str), group.getSub_admin_num() + "/" + group.getMax_sub_admin_num()));
            
            // An empty title leaves the label unchanged, which also means the 603 editor starts
            // from the layout text.
            if (!StringUtils.isEmpty(group.getUser_title()))
                tvGroupMemberNickname.setText(group.getUser_title());
            
            // Only setToggleOn is called, so a false flag leaves each toggle as it was. This runs
            // before the listeners below are attached, so applying the initial state cannot
            // trigger their server calls on this first pass.
            if(group.isAdmin_can_delete())tbTutorCanDelete.setToggleOn();
            if(group.isOnly_admin_post())tbGroupLeadersPublish.setToggleOn();
            if(group.getIs_private())tbIsPrivate.setToggleOn();
            if(group.isReceive_post_msg())tbReceivePostMsg.setToggleOn();

            // Each toggle sends 1 for on and 0 for off; a refusal or a failed request is toasted,
            // and the toggle keeps its new position whatever the server answers.
            tbTutorCanDelete.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                @Override
                public void onToggle(boolean on) {
                    HuochaiApi.setAdminCanDelete(groupId, on?1:0, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                            AppContext.showToast("设置失败");
                        }
                        @Override
                        public void onSuccess(int i, Header[] headers, String s) {
                            ResponseInfo response = JSON.parseObject(s, ResponseInfo.class);
                            if (response.getCode() != 0) AppContext.showToast(response.getMsg());
                        }
                    });
                }
            });
            tbGroupLeadersPublish.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                @Override
                public void onToggle(boolean on) {
                    HuochaiApi.setOnlyAdminPost(groupId, on?1:0, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                            AppContext.showToast("设置失败");
                        }
                        @Override
                        public void onSuccess(int i, Header[] headers, String s) {
                            ResponseInfo response = JSON.parseObject(s, ResponseInfo.class);
                            if (response.getCode() != 0) AppContext.showToast(response.getMsg());
                        }
                    });
                }
            });
            tbIsPrivate.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                @Override
                public void onToggle(boolean on) {
                    HuochaiApi.setGroupPrivate(groupId, on?1:0, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                            AppContext.showToast("设置失败");
                        }
                        @Override
                        public void onSuccess(int i, Header[] headers, String s) {
                            ResponseInfo response = JSON.parseObject(s, ResponseInfo.class);
                            if (response.getCode() != 0) AppContext.showToast(response.getMsg());
                        }
                    });
                }
            });
            tbReceivePostMsg.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
                @Override
                public void onToggle(boolean on) {
                    HuochaiApi.setReceivePostMsg(groupId, on?1:0, new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                            AppContext.showToast("设置失败");
                        }
                        @Override
                        public void onSuccess(int i, Header[] headers, String s) {
                            ResponseInfo response = JSON.parseObject(s, ResponseInfo.class);
                            if (response.getCode() != 0) AppContext.showToast(response.getMsg());
                        }
                    });
                }
            });
            // Click listeners are attached only here, after group is set, because onClick
            // dereferences group on every tap.
            groupWechatRL.setOnClickListener(this);
            groupAccountRL.setOnClickListener(this);
            llGroupTitle.setOnClickListener(this);
            groupManageIcon.setOnClickListener(this);
            llGroupDetailDes.setOnClickListener(this);
            tvGroupDeleteAction.setOnClickListener(this);
            tvQuitTutorAction.setOnClickListener(this);
            tvGroupQuitAction.setOnClickListener(this);
            llGroupMemberNickname.setOnClickListener(this);
            llGroupSetDeputy.setOnClickListener(this);

            // When admin_status is 2, the leader settings, delete and quit actions are hidden and
            // only the quit-tutor action is shown.
            if(group.getAdmin_status()==2){
                llGroupLeaderFrame.setVisibility(View.GONE);
                tvGroupDeleteAction.setVisibility(View.GONE);
                tvGroupQuitAction.setVisibility(View.GONE);
                tvQuitTutorAction.setVisibility(View.VISIBLE);
            }

        }
    }

    /**
     * Parses the body as ResponseInfo and treats code 0 as success, with getData holding the Group
     * JSON; a non-zero code leaves group null and the screen unpopulated without any message.
     */
    private void loadGroupInfo(){
        HuochaiApi.getGroupInfo(groupId,1,new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s,Throwable throwable) {
                AppContext.showToast("加载小组信息失败");
            }
            @Override
            public void onSuccess(int i, Header[] headers, String resultStr) {
                ResponseInfo response=JSON.parseObject(resultStr,ResponseInfo.class);
                if(response.getCode()==0){
                    group=JSON.parseObject(response.getData(),Group.class);
                    refreshGroupInfo();
                }
            }
        });
    }

    /**
     * Every tap is ignored when admin_status is below 1. The picker dialog's two option views also
     * land here because showAvatarPicker registers this fragment as their listener.
     */
    @Override
    public void onClick(View view) {
        if(group.getAdmin_status()>=1) {
            switch (view.getId()) {
                case R.id.group_magage_icon_rv:
                    showAvatarPicker();
                    break;
                case R.id.ll_group_title:
                    // The request codes 601, 602 and 603 used here are matched by the cases in the
                    // result handler, and the current label text is passed so the editor starts
                    // from it.
                    UIHelper.openSingleEdit(getActivity(), 601, groupTitle.getText().toString());
                    break;
                case R.id.ll_group_detail_des:
                    UIHelper.openSingleEdit(getActivity(), 602, groupDetailDescription.getText().toString());
                    break;
                case R.id.ll_group_member_nickname:
                    UIHelper.openSingleEdit(getActivity(), 603, tvGroupMemberNickname.getText().toString());
                    break;
                case R.id.wechat_number_frame:
                    UIHelper.openGroupWechat(context, groupId);
                    break;
                case R.id.group_account_manage_frame:
                    UIHelper.openGroupAccount(context, groupId);
                    break;
                case R.id.group_set_deputy:
                    UIHelper.openSetTutor(getActivity(), groupId);
                    break;
                // A user_num of 2 or more only shows a toast; 0 or 1 goes on to the confirmation
                // dialog.
                case R.id.tv_group_delete_action: {//删除小组
                    if (group.getUser_num() > 1) {
                        AppContext.showToast("小组中还有成员，必须删除所有成员后才能删除小组");
                        break;
                    }
                    // The response handler is built before the dialog, so the confirm button only
                    // has to dismiss and send the request; on success the host screen is finished.
                    final TextHttpResponseHandler deleteHandler = new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                            AppContext.showToast("很抱歉删除小组失败");
                        }

                        @Override
                        public void onSuccess(int i, Header[] headers, String resultStr) {
                            ResponseInfo response = JSON.parseObject(resultStr, ResponseInfo.class);
                            if (response.getCode() == 0) {
                                AppContext.showToast("小组已删除");
                                AppContext.getInstance().addGroupNum(-1);
                                getActivity().finish();
                            } else {
                                AppContext.showToast(response.getMsg());
                            }
                        }
                    };
                    DialogHelp.getConfirmDialog(context,
                            "删除小组不可恢复，确认吗？", new DialogHelp.OnSureButtonClickListener() {
                                @Override
                                public void onSureButtonClick(Dialog dialog) {
                                    dialog.dismiss();
                                    HuochaiApi.deleteGroup(groupId, deleteHandler);
                                }
                            }).show();
                    break;
                }
                case R.id.tv_group_quit_action://退出小组
                    // Only join_status 0 offers the quit dialog; any other value makes this tap do
                    // nothing.
                    if (group.getJoin_status() == 0) {
                        MobclickAgent.c(getActivity(), "quit_group");
                        DialogHelp.OnSureButtonClickListener quitAction=new DialogHelp.OnSureButtonClickListener() {
                            @Override
                            public void onSureButtonClick(Dialog dialog) {
                                dialog.dismiss();
                                HuochaiApi.quitGroup(groupId, new TextHttpResponseHandler() {
                                    @Override
                                    public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                        AppContext.showToast("退出小组失败");
                                    }

                                    @Override
                                    public void onSuccess(int i, Header[] headers, String s) {
                                        ResponseInfo responseInfo = JSON.parseObject(s, ResponseInfo.class);
                                        if (responseInfo.getCode() == 0) {
                                            AppContext.showToast("已退出该小组");
                                            AppContext.getInstance().addGroupNum(-1);
                                            getActivity().finish();
                                        } else {
                                            AppContext.showToast(responseInfo.getMsg());
                                        }
                                    }
                                });
                            }
                        };
                        DialogHelp.getConfirmDialog(context, "确认退出小组吗？",
                                quitAction).show();
                    }
                    break;
                case R.id.tv_group_quit_tutor: {//取消合伙人资格
                    // On code 0 the host screen is finished, so the user has to reopen the group
                    // to see their new role.
                    final TextHttpResponseHandler quitTutorHandler = new TextHttpResponseHandler() {
                        @Override
                        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                            AppContext.showToast("操作失败");
                        }

                        @Override
                        public void onSuccess(int i, Header[] headers, String s) {
                            ResponseInfo responseInfo = JSON.parseObject(s, ResponseInfo.class);
                            if (responseInfo.getCode() == 0) {
                                AppContext.showToast("您已经不再是合伙人，请重新进入小组");
                                getActivity().finish();
                            } else {
                                AppContext.showToast(responseInfo.getMsg());
                            }
                        }
                    };
                    DialogHelp.getConfirmDialog(context,
                            "确认不做合伙人了，确认吗？", new DialogHelp.OnSureButtonClickListener() {
                                @Override
                                public void onSureButtonClick(Dialog dialog) {
                                    dialog.dismiss();
                                    HuochaiApi.quitTutor(groupId, quitTutorHandler);
                                }
                            }).show();
                    break;
                }
                // Both picker options close the dialog first and then start an activity that
                // returns through the result handler.
                case R.id.dialog_option_1_tv:
                    dismissDialog();
                    pickImageFromGallery();
                    break;
                case R.id.dialog_option_2_tv:
                    dismissDialog();
                    takePhoto();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Builds a fresh two-option dialog on each call and replaces the dialog field, so
     * dismissDialog always targets the most recent one.
     */
    public void showAvatarPicker(){
        dialog = DialogHelp.getCustomDialog(context, R.layout.two_options_dialog, R.style.CustomDialog);
        TextView tv = (TextView) dialog.findViewById(R.id.dialog_title_tv);
        tv.setText(context.getString(R.string.pick_pic_title));
        tv = (TextView) dialog.findViewById(R.id.dialog_option_1_tv);
        tv.setText(context.getString(R.string.pick_from_album));
        tv.setOnClickListener(this);
        tv = (TextView) dialog.findViewById(R.id.dialog_option_2_tv);
        tv.setText(context.getString(R.string.pick_from_camera));
        tv.setOnClickListener(this);
        DialogHelp.setDialogWidth(getActivity(), dialog, R.dimen.dialog_width_margin);
        dialog.show();
    }

    private void dismissDialog(){
        if (dialog != null && dialog.isShowing()){
            dialog.dismiss();
        }
    }

    ///////////////////////////////////////////////// 上传头像逻辑 ///////////////////////////////////////////////////
    private void pickImageFromGallery(){
        // Below API 19 it uses ACTION_GET_CONTENT, and from 19 it uses ACTION_PICK on the external
        // MediaStore images. Both use request code 2, so the result handler treats them the same
        // way and reads the chosen URI from data.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT){
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), 2);
        } else {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "选择图片"), 2);
        }
    }

    /**
     * dir stays empty unless external storage is mounted; the empty check then shows a toast and
     * returns before any intent is sent.
     */
    private void takePhoto(){
        String dir = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/huochai/Camera/";
            File file = new File(dir);
            if (!file.exists()) file.mkdirs();
        }
        if (StringUtils.isEmpty(dir)){
            AppContext.showToastShort("无法保存照片，请检查SD卡是否挂载");
            return;
        }

        // The file name carries a 14-digit timestamp to the second, giving huochai_ plus those
        // digits plus .jpg.
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String fileName = "huochai_" + timestamp + ".jpg";// 照片命名
        File cameraFile = new File(dir, fileName);
        cameraUri = Uri.fromFile(cameraFile);
        String path = dir + fileName;// 文件绝对路径
        // The camera writes the full image to cameraUri via EXTRA_OUTPUT, so the result for
        // request code 1 is read from that field and not from the returned intent.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        startActivityForResult(intent, 1);
    }

    /**
     * The 1001 check runs before, and separately from, the RESULT_OK switch. Any other result code
     * skips every case, so a cancelled pick, crop or edit leaves everything as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1001 && resultCode==1001)
           getActivity().finish();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // Request 0 is the crop result, which cropImage started; the cropped file is
                // already at cropPath, which uploadAvatar reads.
                case 0:// 裁剪
                    uploadAvatar();
                    break;
                // Request 1 feeds the camera file into the crop step, which then comes back as
                // request 0.
                case 1:// 拍照
                    cropImage(cameraUri);
                    break;
                case 2:// 选择相册
                    Uri uri = data.getData();
                    cropImage(uri);
                    break;
                // Submits only when the edited text is non-empty and differs from the label. The
                // value is kept in a field so the async handler can use it, and the label changes
                // only when the server returns code 0.
                case 601:
                    newTitle = data.getStringExtra("SingleEditStr");
                    if (!StringUtils.isEmpty(newTitle) && !newTitle.equals(groupTitle.getText().toString())) {
                        createProgressDialog("正在提交");
                        TextHttpResponseHandler titleHandler=new TextHttpResponseHandler() {
                            @Override
                            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                dismissLoading();
                                AppContext.showToast("操作失败");
                            }
                            @Override
                            public void onSuccess(int i, Header[] headers, String s) {
                                dismissLoading();
                                ResponseInfo response= JSON.parseObject(s,ResponseInfo.class);
                                if(response.getCode()==0){
                                    AppContext.showToast("设置组名成功");
                                    groupTitle.setText(newTitle);
                                }else{
                                    AppContext.showToast(response.getMsg());
                                }
                            }
                        };
                        HuochaiApi.setGroupTitle(groupId, newTitle,titleHandler);
                    }
                    break;
                // Follows the same flow as 601 but for the description, sent with setGroupAbout.
                case 602:
                    newDescription = data.getStringExtra("SingleEditStr");
                    if (!StringUtils.isEmpty(newDescription) && !newDescription.equals(groupDetailDescription.getText().toString())) {
                        createProgressDialog("正在提交");
                        TextHttpResponseHandler dhandler=new TextHttpResponseHandler() {
                            @Override
                            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                dismissLoading();
                                AppContext.showToast("操作失败");
                            }
                            @Override
                            public void onSuccess(int i, Header[] headers, String s) {
                                dismissLoading();
                                ResponseInfo response=JSON.parseObject(s,ResponseInfo.class);
                                if(response.getCode()==0){
                                    AppContext.showToast("设置小组介绍成功");
                                    groupDetailDescription.setText(newDescription);
                                }else{
                                    AppContext.showToast(response.getMsg());
                                }
                            }
                        };
                        HuochaiApi.setGroupAbout(groupId,newDescription,dhandler);
                    }
                    break;
                // Follows the same flow as 601 for the member nickname, sent with setUserTitle.
                case 603:
                    //组员别名
                    newNickname = data.getStringExtra("SingleEditStr");
                    if (!StringUtils.isEmpty(newNickname) && !newNickname.equals(tvGroupMemberNickname.getText().toString())) {
                        createProgressDialog("正在提交");
                        TextHttpResponseHandler nhandler=new TextHttpResponseHandler() {
                            @Override
                            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                                dismissLoading();
                                AppContext.showToast("操作失败");
                            }
                            @Override
                            public void onSuccess(int i, Header[] headers, String s) {
                                dismissLoading();
                                ResponseInfo response=JSON.parseObject(s,ResponseInfo.class);
                                if(response.getCode()==0){
                                    AppContext.showToast("设置成员别名成功");
                                    tvGroupMemberNickname.setText(newNickname);
                                }else{
                                    AppContext.showToast(response.getMsg());
                                }
                            }
                        };
                        HuochaiApi.setUserTitle(groupId, newNickname,nhandler);
                    }
                    break;
            }

        }
    }

    /**
     * These hold the last submitted values between sending a request and its success callback,
     * which copies them into the labels.
     */
    String newDescription = "";
    String newTitle = "";
    String newNickname = "";
    Handler handler = new Handler() {
    };

    /**
     * Asks the system crop activity for a 1:1 crop scaled to 200 by 200 and written to the file
     * from createCropUri. It uses request code 0, so the result goes on to uploadAvatar.
     */
    private void cropImage(Uri uri){
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, createCropUri(uri));
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        startActivityForResult(intent, 0);
    }

    /**
     * Creates portraitDir if needed, then sets cropPath, cropFile and cropUri together for
     * uploadAvatar to read. The extension comes from the source path, falling back to a MediaStore
     * query and then to "jpg"; for example, a source ending in .png gives huochai_crop_ plus a
     * timestamp plus .png.
     */
    private Uri createCropUri(Uri uri){

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
            File file = new File(portraitDir);
            if (!file.exists()) file.mkdirs();
        } else {
            AppContext.showToast("无法保存上传的头像，请检查SD卡是否挂载");
            return null;
        }

        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String uriStr = ImageUtils.getPath(uri);
        String origUrl = StringUtils.isEmpty(uriStr) ? ImageUtils.getPath(getActivity(), uri) : uriStr;
        String ext = FileUtil.getFileExtension(origUrl);
        ext = StringUtils.isEmpty(ext) ? "jpg" : ext;
        String fileName = "huochai_crop_" + timestamp + "." + ext;
        cropPath = portraitDir + fileName;
        cropFile = new File(cropPath);
        cropUri = Uri.fromFile(cropFile);
        return cropUri;
    }

    /**
     * Loads the cropped file as a bitmap limited by avatarSize and hands it to QiniuUploadUitls.
     * The result comes back through onUploadSuccess or onUploadFailure, and exceptions thrown while
     * starting the upload are logged under "qiniu" and shown as a toast.
     */
    private void uploadAvatar(){
        createProgressDialog("正在上传头像...");
        if (!StringUtils.isEmpty(cropPath) && cropFile.exists()){
            avatarBitmap = ImageUtils.loadBitmap(cropPath, avatarSize, avatarSize);
        } else {
            avatarBitmap = null;
            AppContext.showToast("图像不存在，上传失败");
        }

        if (avatarBitmap != null){
            try {
                QiniuUploadUitls.getInstance().upload(avatarBitmap, this);
            } catch (Exception e) {
                TLog.logInfoWithTag("qiniu", e.toString());
                dismissLoading();
                AppContext.showToast("图像服务报错，上传失败");
            }
        } else {
            dismissLoading();
        }
    }

    /**
     * info is the stored image key. The avatar view switches to the new URL at once, before
     * setGroupAvatar confirms, and the loading dialog is dismissed in both server callbacks.
     */
    @Override
    public void onUploadSuccess(String info) {
        TLog.logInfoWithTag("success", info);
        groupManageIcon.setAvatarUrl(URLsUtils.getQiniuUrl(info));
        TextHttpResponseHandler pichandler=new TextHttpResponseHandler() {
            @Override
            public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
                dismissLoading();
                AppContext.showToast("操作失败");
            }

            @Override
            public void onSuccess(int i, Header[] headers, String pmmstr) {
                dismissLoading();
                ResponseInfo pomm= JSON.parseObject(pmmstr,ResponseInfo.class);
                if(pomm.getCode()==0){
                    AppContext.showToast("修改小组头像成功");
                }
                else{
                    AppContext.showToast(pomm.getMsg());
                }
            }
        };
        HuochaiApi.setGroupAvatar(groupId,info,pichandler);
    }

    @Override
    public void onUploadProgress(int progress) {

    }

    /**
     * Dismisses the loading dialog and shows a toast; code and message are not used.
     */
    @Override
    public void onUploadFailure(int code, String message) {
        dismissLoading();
        AppContext.showToast("图像上传失败");
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.a("GroupManagementFragment");
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.b("GroupManagementFragment");
    }
}
