/*
 * Screen for creating a group. On creation it asks the server whether the user may create groups;
 * a refusal shows a dialog whose button leads to the about-score page and whose cancel closes the
 * activity. The avatar path runs from the photo picker (request 0), through a crop activity
 * (request 2) into a file under PORTRAIT_DIR, and into a bitmap that is uploaded; the upload
 * result is stored in avatarUrl. Submitting checks the fields, including that avatarUrl is set,
 * then calls the create-group API and opens the resulting post or group.
 */
package com.pririlor.huochai.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.AppManager;
import com.pririlor.huochai.R;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseFragment;
import com.pririlor.huochai.bean.CreateGroupResult;
import com.pririlor.huochai.bean.Result;
import com.pririlor.huochai.util.CustomLengthFilter;
import com.pririlor.huochai.util.DialogHelp;
import com.pririlor.huochai.util.FileUtil;
import com.pririlor.huochai.util.ImageUtils;
import com.pririlor.huochai.util.QiniuUploadUitls;
import com.pririlor.huochai.util.SimpleTextWatcher;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.util.URLsUtils;
import com.pririlor.huochai.widget.RoundView;
import com.pririlor.huochai.widget.togglebutton.ToggleButton;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Implements the upload listener so that uploadAvatar can pass this fragment to the uploader and
 * receive the result back.
 */
public class CreateGroupFragment extends BaseFragment implements QiniuUploadUitls.QiniuUploadUitlsListener
{
	@InjectView(R.id.create_group_icon_rv)
	RoundView create_group_icon_rv;
	@InjectView(R.id.create_group_name_et)
	EditText create_group_name_et;
	@InjectView(R.id.create_group_reason_et)
	EditText createGroupReason;
	@InjectView(R.id.create_group_des_et)
	EditText create_group_des_et;
	@InjectView(R.id.create_group_submit_bt)
	Button create_group_submit_bt;
	@InjectView(R.id.create_group_private)
	ToggleButton create_group_private;
	@InjectView(R.id.tv_clear)
	TextView mTvClear;
	
	/**
	 * Taken from AppManager's current activity, not from the fragment. It builds the dialog and
	 * opens the screens shown after a submit.
	 */
	Context context;

	/**
	 * Decoded from the cropped file, with AVATAR_SIZE as both size arguments, and then handed to
	 * the uploader.
	 */
	private Bitmap avatarBitmap;
	private static final int AVATAR_SIZE = 200;
	/**
	 * Null until onUploadSuccess stores a value. submitCreateGroup refuses to submit while it is
	 * empty, so the avatar upload must finish first.
	 */
	private String avatarUrl;
	//创建一个文件路径变量
	private static final String PORTRAIT_DIR = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/huochai/Portrait/";

	/**
	 * cropFile, cropUri and cropPath are set together by createCropOutput. They must hold from
	 * startCrop until onActivityResult, where uploadAvatar reads them.
	 */
	private File cropFile;
	private Uri cropUri;
	private String cropPath;
	/**
	 * Built once in initViews. dismissAboutScoreDialog nulls it, and after that
	 * showAboutScoreDialog does nothing.
	 */
	private Dialog aboutScoreDialog;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		View view = inflater.inflate(R.layout.fragment_create_group, null);
		ButterKnife.inject(this,view);
		context = AppManager.getInstance().getCurrentActivity();
		initViews(view);
		// Runs after initViews because a refusal shows aboutScoreDialog, which initViews creates.
		checkCreateGroupAllowed();
		return view;
	}

	@Override
	public void initViews(View view) {
		create_group_icon_rv.setOnClickListener(this);
		create_group_submit_bt.setOnClickListener(this);
		// The toggle stores 1 or 0 under KEY_NEW_GROUP_PRIVATE, and submitCreateGroup reads this
		// back as isPrivate. The stored value starts at 0 to match the toggle's initial off state.
		AppContext.setIntPref("KEY_NEW_GROUP_PRIVATE", 0);
		bindToggleSetting(create_group_private,
				"KEY_NEW_GROUP_PRIVATE");
		aboutScoreDialog = DialogHelp.getCustomDialog(context,R.layout.goto_read_about_score,R.style.CustomDialog);
		aboutScoreDialog.findViewById(R.id.bt_start_about_score).setOnClickListener(this);
		aboutScoreDialog.setCanceledOnTouchOutside(false);
		aboutScoreDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface arg0) {
				// Cancelling the dialog closes the host activity, so a refused user cannot stay on
				// the form. The previous call stops touches outside the dialog from cancelling it.
				getActivity().finish();
			}
		});
		DialogHelp.setDialogWidth(getActivity(), aboutScoreDialog, R.dimen.dialog_width_margin);
		// The name is limited to 30 and the description to 200, as counted by CustomLengthFilter.
		create_group_name_et.setFilters(new InputFilter[]{new CustomLengthFilter(30)});
		create_group_des_et.setFilters(new InputFilter[]{new CustomLengthFilter(200)});
		mTvClear.setOnClickListener(this);
		mTvClear.setText("200");
		create_group_des_et.addTextChangedListener(new SimpleTextWatcher(){
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Shows the number of description characters left: for example, 45 typed gives 200
				// - 45 = 155.
				mTvClear.setText(200-s.length()+"");
			}
		});
	}

	private static final int MAX_DESC_LENGTH = 200;
	/**
	 * Bound to the looper of the thread that builds the fragment. Message 0 shows the score
	 * dialog, 1 dismisses it, and other values are ignored.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 0:
					showAboutScoreDialog();
					break;
				case 1:
					dismissAboutScoreDialog();
					break;

			}
		}
	};

				private void showAboutScoreDialog() {
		// Skips when the dialog has already been dismissed (null) or is already showing.
		if (aboutScoreDialog != null && aboutScoreDialog.isShowing() == false) {
			aboutScoreDialog.show();
		}
	}

	final void dismissAboutScoreDialog() {
		if (aboutScoreDialog != null) {
			aboutScoreDialog.dismiss();
			aboutScoreDialog = null;
		}
	}

	private void bindToggleSetting(ToggleButton tb, final String key) {
		tb.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
			@Override
			public void onToggle(boolean on) {
				if (on)
					AppContext.setIntPref(key, 1);
				else
					AppContext.setIntPref(key, 0);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker or crop is ignored, leaving cropPath and avatarUrl as they were.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}

		switch (requestCode) {
			// 如果是直接从相册获取
			case 0:
				// Only the first selected path is used. A null intent or an empty list falls
				// through to the error toast.
				List<String> result = null;
				if(data!=null)
					result = data.getStringArrayListExtra("SELECTED_PHOTOS");
				if (result != null && result.size() != 0) {
					Uri uri = Uri.fromFile(new File(result.get(0)));
					startCrop(uri);
				}else {
					AppContext.showToast("数据出错,请重新选择");
				}
				break;
			// Request 2 is the crop started by startCrop. The image is read from cropPath, not
			// from data.
			case 2:// 取得裁剪后的图片
				uploadAvatar();
				break;
		}
	}

	/**
	 * Asks a crop activity for a 1:1 crop scaled to 200 by 200 pixels, written to the file chosen
	 * by createCropOutput. That output is null when storage is not mounted.
	 */
	private void startCrop(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT, createCropOutput(uri));
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);// 输出是X方向的比例
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 200);// 输出X方向的像素
		intent.putExtra("outputY", 200);
		intent.putExtra("scale", true);// 设置是否保留比例
		intent.putExtra("scaleUpIfNeeded", true);
		startActivityForResult(intent, 2);
	}

	/**
	 * Sets cropPath, cropFile and cropUri as a side effect and returns cropUri. For a png source
	 * the name is osc_crop_ followed by a yyyyMMddHHmmss stamp and .png. It returns null, after a
	 * toast, if storage is unmounted.
	 */
	private Uri createCropOutput(Uri uri) {
		/* 头像文件 */
		Uri result = null;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File dir = new File(PORTRAIT_DIR);
			if (!dir.exists())
				dir.mkdirs();

			final SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			String imagePath = ImageUtils.getPath(uri);
			// Prefers ImageUtils.getImagePath. If that is empty it resolves the absolute path
			// through the activity, then takes the extension of whichever path it found.
			String extenalName = FileUtil.getFileExtension(StringUtils.isEmpty(imagePath) ? ImageUtils.getPath(getActivity(),uri) : imagePath);
			if (StringUtils.isEmpty(extenalName))
				extenalName = "jpg";
			final String fileName = "osc_crop_"
					+ (dateFormat.format(new Date())) + "." + extenalName;
			cropPath = PORTRAIT_DIR + fileName;
			cropFile = new File(cropPath);
			cropUri = Uri.fromFile(cropFile);
			result = cropUri;
		} else {
			AppContext.showToast("无法保存上传的头像，请检查SD卡是否挂载");
		}
		return result;
	}

	/**
	 * Shared handler for the avatar icon, the counter label, the submit button and the dialog's
	 * button.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.create_group_icon_rv:
				UIHelper.openPhotoPicker(getActivity(), 0, 1);
				break;
			// The counter label also clears the description, but only when the description has
			// non-blank text. The text watcher then resets the count to 200.
			case R.id.tv_clear:
				if (!StringUtils.isEmpty(create_group_des_et.getText().toString().trim())) {
					create_group_des_et.getText().clear();
				}
				break;
			case R.id.create_group_submit_bt:
				if (!TDevice.hasInternet()) {
					AppContext.showToast(R.string.tip_no_internet);
					return;
				}
				submitCreateGroup();
				break;
			// Dismisses the dialog through handler message 1, opens the about-score page and
			// closes this activity.
			case R.id.bt_start_about_score:
				handler.sendEmptyMessage(1);
				UIHelper.openAboutScore(getActivity());
				getActivity().finish();
				break;
		}
	}

	/**
	 * Checks in order: the name is not empty, the description is not empty, the avatar is
	 * uploaded, the name has no special characters, and the trimmed reason has at least 30
	 * characters. The first failure shows a toast and stops; for example, a 29-character reason is
	 * rejected.
	 */
	private void submitCreateGroup() {
		final String name = create_group_name_et.getText().toString().trim();
		final String desc = create_group_des_et.getText().toString().trim();
		final String avatar = avatarUrl;
		final String reason = createGroupReason.getText().toString().trim();
		final int isPrivate = AppContext.getIntPref("KEY_NEW_GROUP_PRIVATE", 0);
		if(TextUtils.isEmpty(name.trim())) {
			AppContext.showToastShort("小组名称不能为空");
			return;
		}
		
		if(TextUtils.isEmpty(desc.trim())){
			AppContext.showToastShort("小组介绍不能为空");
			return;
		}
		
		if(TextUtils.isEmpty(avatar)){
			AppContext.showToastShort("请上传小组头像");
			return;
		}
		
		if(StringUtils.containsSpecialChars(name)){
			AppContext.showToastShort("小组名不能包含#, @或空格等特殊字符");
			return;
		}

		if (reason.length()<30) {
			AppContext.showToastShort("申请理由不少于30字");
			return;
		}
		showLoading();
		HuochaiApi.createGroup(name, desc, isPrivate, avatar,
				reason, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						try {
							String oscs = StringUtils.bytesToString(arg2);
							Gson gson = new Gson();
							// Loading is dismissed before parsing. If parsing throws, onFailure
							// shows its toast and leaves the loading state alone.
							dismissLoading();
							CreateGroupResult result = gson.fromJson(oscs, CreateGroupResult.class);
							// On success the group count rises by one and the new post opens. On
							// refusal, the returned group opens if there is one, otherwise the
							// returned post opens. Both branches then finish the activity.
							if (result.OK()) {
								AppContext.showToast(result.getSuccess_msg());
								AppContext.getInstance().addGroupNum(1);
								UIHelper.openWebviewDetail(context,result.getPost().getId(),false);
							} else {
								AppContext.showToast(result.getError_msg());
								if(result.getGroup()!=null){
									UIHelper.openGroup(context,result.getGroup().getId());
								}else{
									UIHelper.openWebviewDetail(context,result.getPost().getId(),false);
								}
							}
							getActivity().finish();
						} catch (Exception e) {
							// Any exception here is reported through onFailure's toast, and the
							// activity then stays open.
							this.onFailure(arg0, arg1, arg2, e);
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						AppContext.showToast("创建小组失败，请稍后重试");
					}
				});
	}

	/**
	 * Opens a progress dialog, decodes the cropped file and uploads the bitmap with this fragment
	 * as the listener. The result comes back through onUploadSuccess or onUploadFailure.
	 */
	private void uploadAvatar() {
		createProgressDialog("正在上传头像...");
		if (!StringUtils.isEmpty(cropPath) && cropFile.exists()) {
			avatarBitmap = ImageUtils.loadBitmap(cropPath, AVATAR_SIZE,
					AVATAR_SIZE);
		} else {
			avatarBitmap = null;
			AppContext.showToast("图像不存在，上传失败");
		}

		if (avatarBitmap != null) {
			try {
				QiniuUploadUitls.getInstance().upload(avatarBitmap,
						this);
			} catch (Exception e) {
				dismissLoading();
				AppContext.showToast("图像不存在，上传失败");
			}
		} else {
			dismissLoading();
		}
	}

	@Override
	public void onUploadSuccess(String url) {
		TLog.logInfoWithTag("success", url);
		// The preview uses the Qiniu url built from the returned string, while the raw string is
		// kept for the submit.
		create_group_icon_rv.setAvatarUrl(URLsUtils.getQiniuUrl(url));
		avatarUrl = url;
		dismissLoading();
	}

	@Override
	public void onUploadProgress(int progress) {
		
	}
	
	@Override
	public void onUploadFailure(int statusCode, String msg) {
		AppContext.showToast("图像上传失败");
		dismissLoading();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.a("CreateGroupFragment");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.b("CreateGroupFragment");
	}
	/**
	 * Asks the server whether "create_group" is allowed. When offline it only shows a toast, so
	 * the form stays usable without the check. A parsed refusal posts message 0; a parse error or
	 * a failed request shows a toast and closes the activity.
	 */
	private void checkCreateGroupAllowed() {
		if (!TDevice.hasInternet()) {
			AppContext.showToast(R.string.tip_no_internet);
			return;
		}
		showLoading();
		HuochaiApi.getPermission(
				"create_group", new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
						try {
							String oscs = StringUtils.bytesToString(arg2);
							Gson gson = new Gson();
							Result notices = gson.fromJson(oscs,
									Result.class);
							if (!notices.OK()) {
								handler.sendEmptyMessage(0);
							}
						} catch (Exception e) {
							this.onFailure(arg0, arg1, arg2, e);
							e.printStackTrace();
						} finally {
							dismissLoading();
						}
					}

					@Override
					public void onFailure(int arg0, Header[] arg1, byte[] arg2,
							Throwable arg3) {
						AppContext.showToastShort("加载数据失败");
						dismissLoading();
						if (getActivity() != null) {
							getActivity().finish();
						}
					}
				});
	}
}
