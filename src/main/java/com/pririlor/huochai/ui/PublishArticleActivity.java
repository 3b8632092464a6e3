/*
 * Publishing entry screen: the user enters or pastes a link, or chooses images, and is then sent
 * on to the next screen while this activity ends through finishAll. On start, handleIntent reads a
 * share intent and, when it yields image paths or a URL, jumps straight ahead. initListeners asks
 * the server for the create_post permission, and a refusal makes the handler show the score
 * dialog. Link titles are requested through submitLinkPost when the clipboard offers a new URL or
 * when the link field loses focus. The title returns through linkTitle and handler message 2 to
 * tv_publish_link_title, and the numbered helper classes in this package read and write these
 * package-private fields directly.
 */
package com.pririlor.huochai.ui;

import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.umeng.analytics.MobclickAgent;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.api.remote.HuochaiApi;
import com.pririlor.huochai.base.BaseActivity;
import com.pririlor.huochai.util.DialogHelp;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.util.URLsUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class PublishArticleActivity extends BaseActivity {
    /**
     * Comes from the intent extra groupId and is 0 when absent. It is passed to the title fetch
     * and to every next screen opened here.
     */
    protected int groupId=0;
    /**
     * Built once in initView. dismissScoreDialog sets it to null, so after message 1
     * showScoreDialog does nothing.
     */
    private Dialog scoreDialog;

    @InjectView(R.id.et_publish_link)
    EditText et_publish_link;
    @InjectView(R.id.iv_publish_link_clear)
    ImageView iv_publish_link_clear;
    @InjectView(R.id.bt_add_publish_link)
    TextView bt_add_publish_link;
    @InjectView(R.id.bt_add_publish_edit)
    TextView bt_add_publish_edit;
    @InjectView(R.id.tv_publish_link_title)
    TextView tv_publish_link_title;

    @InjectView(R.id.iv_title_bar_back)
    ImageView iv_title_bar_back;
    @InjectView(R.id.tv_title_bar)
    TextView tv_title_bar;
    /**
     * Holds the title from the last successful fetch. LinkTitleResponseHandler writes it, and the
     * handler reads it on message 2.
     */
    String linkTitle="";
    /**
     * Holds the clipboard text seen at the last window focus. The focus listener skips a fetch for
     * this URL because onWindowFocusChanged has already requested it.
     */
    String lastUrl="";

    /**
     * Created along with the activity, so it runs on the main thread's looper. Message codes: 0
     * shows the score dialog, 1 dismisses it and 2 shows linkTitle.
     */
    Handler handler=new PublishMessageHandler(this);

    // lets the focus listener reach the private fetchLinkTitle
    static void fetchLinkTitleFor(PublishArticleActivity activity, String url) {
        activity.fetchLinkTitle(url);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_add_publish;
    }

    @Override
    protected boolean isActionBarEnabled() {
        return false;
    }

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);
        tv_title_bar.setText(R.string.publish);
        iv_title_bar_back.setOnClickListener(this);
        handleIntent();

        // When the link field loses focus, LinkFieldFocusListener fetches the title of a network
        // URL typed by hand.
        et_publish_link.setOnFocusChangeListener(new LinkFieldFocusListener(this));


        //积分提示对话框的初始化
        scoreDialog=DialogHelp.getCustomDialog(PublishArticleActivity.this, R.layout.goto_read_about_score, R.style.CustomDialog);
        TextView tv_warning_message= (TextView) scoreDialog.findViewById(R.id.tv_warning_message);
        tv_warning_message.setText(R.string.create_post_warning_hint);
        // The dialog button is routed to onClick, where it dismisses the dialog, opens the score
        // page and finishes the screen.
        scoreDialog.findViewById(R.id.bt_start_about_score).setOnClickListener(this);

        // Touching outside cannot close the dialog. A cancel, such as the back key, finishes the
        // activity through ScoreDialogCancelListener.
        scoreDialog.setCanceledOnTouchOutside(false);
        scoreDialog.setOnCancelListener(new ScoreDialogCancelListener(this));
        DialogHelp.setDialogWidth(this,scoreDialog, R.dimen.dialog_width_margin);

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs each time the window regains focus, for example after returning from another app,
        // so a URL copied in the meantime is pasted and fetched automatically.
        if (hasFocus) {
            lastUrl=TDevice.getClipboardText(this);
            if(!StringUtils.isEmpty(lastUrl)){
                // Text already in the field is skipped, so the same title is not fetched again on
                // every focus change.
                if(!lastUrl.equals(et_publish_link.getText().toString())) {
                    et_publish_link.setText(lastUrl);
                    et_publish_link.setSelection(lastUrl.length());
                    iv_publish_link_clear.setVisibility(View.VISIBLE);
                    fetchLinkTitle(lastUrl);
                }
            }else{
                // With an empty clipboard the submit button follows whether the field holds text.
                // The text watcher keeps it in step on later edits.
                bt_add_publish_link.setEnabled(et_publish_link.getText().length() > 0);
            }
        }
    }

    private void fetchLinkTitle(String url) {
        // URLUtil.isNetworkUrl accepts only http and https. Anything else is ignored without
        // showing the loading indicator.
        if (URLUtil.isNetworkUrl(url)) {
                    showLoadingWithMessage("正在获取链接标题");
                    // LinkTitleResponseHandler hides the loading indicator on every outcome. On
                    // success it delivers the title through linkTitle and message 2.
                    HuochaiApi.submitLinkPost(url, groupId, new LinkTitleResponseHandler(this));

                }
    }
    private void handleIntent() {
        //传递groupId，提前设好小组
        Intent intent=getIntent();
        // Read first, so every branch below can forward the group to the next screen.
        groupId=intent.getIntExtra("groupId",0);

        // Get action and MIME type
        String action = intent.getAction();
        String type = intent.getType();
        String url="";
        // A null MIME type means an ordinary launch, and the screen then stays open for manual
        // entry.
        if (type != null) {
            // Starts from an explicit url extra. A non-empty shared text below replaces it.
            url=intent.getStringExtra("url");
            ArrayList<String> imageUris=new ArrayList<>();
            if (Intent.ACTION_SEND.equals(action)){
                if (type.startsWith("text/")) {
                    String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                    if(TextUtils.isEmpty(sharedText)) {
                        // the text may come as a stream instead
                        Uri uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
                        // A file URI that resolves into this app's own data directory is not read,
                        // so a share cannot make the activity load its private files as text.
                        // Content URIs are always read.
                        if (uri != null && !(ContentResolver.SCHEME_FILE.equals(uri.getScheme())
                                && isInsideDataDir(uri.getPath()))) {
                            try {
                                // A read failure is only printed and leaves sharedText empty, so
                                // the url extra stays in effect.
                                InputStream in = getContentResolver().openInputStream(uri);
                                try {
                                    sharedText = readStream(in);
                                } finally {
                                    if (in != null) {
                                        in.close();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    if (!TextUtils.isEmpty(sharedText)) {
                        // Whatever StringUtils.extractUrl returns replaces url, even when the url
                        // extra was set.
                        sharedText=StringUtils.extractUrl(sharedText);
                        url=sharedText;
                    }
                } else if (type.startsWith("image/")) {
                    // a single shared image
                    Uri imageUri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
                    if (imageUri != null) {
                        String imagePath = getFilePathFromUri(imageUri);
                        // Images whose path lies inside the app's data directory are dropped, and
                        // so are paths that cannot be canonicalised.
                        if (!isInsideDataDir(imagePath)) {
                            imageUris.add(imagePath);
                        }
                    }
                }
            } else if (Intent.ACTION_SEND_MULTIPLE.equals(action)&& type.startsWith("image/")) {
                // several shared images
                ArrayList<Uri> imageUrisFromGallery = intent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
                for(Uri uri:imageUrisFromGallery){
                    String imagePath = getFilePathFromUri(uri);
                    if (!isInsideDataDir(imagePath)) {
                        imageUris.add(imagePath);
                    }
                }
            }
            // Images take priority: with at least one kept path, any URL is ignored and the draft
            // editor opens with those paths.
            if(!imageUris.isEmpty()){
                finishAll();
                UIHelper.openEditDraftWithImages(this, imageUris,groupId);
            }else{
                // If neither images nor a URL remain, the screen stays open for manual input.
                if(!StringUtils.isEmpty(url)){
                    finishAll();
                    UIHelper.fetchPeerInfo(this, url, groupId);
                }
            }

        }
    }
    // whether the path lies inside this app's own data directory
    private boolean isInsideDataDir(String path) {
        // A null path is reported as outside the data directory.
        if (path == null) {
            return false;
        }
        try {
            // Both paths are canonicalised so that .. segments and symlinks cannot hide a
            // location. For example, dataDir/../pkgname/f resolves to dataDir/f when dataDir ends
            // in pkgname.
            String target = new File(path).getCanonicalPath();
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            // The separator suffix stops a sibling directory whose name merely starts with dataDir
            // from matching on the prefix alone.
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            // A path that cannot be resolved counts as inside, so callers skip it.
            return true;
        }
    }

    //reads the whole stream as UTF-8 text
    private String readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        // Copies one byte at a time until read returns -1, so the whole stream is held in memory
        // before it is decoded.
        int i = inputStream.read();
        while(i != -1)
        {
            bo.write(i);
            i = inputStream.read();
        }
        bo.close();
        return bo.toString("UTF-8");
    }

    // Converts the image URI to the direct file system path of the image file
    protected String getFilePathFromUri(Uri contentUri) {

        String result;
        Cursor cursor = managedQuery(contentUri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
        if (cursor == null) {
            result = contentUri.getPath();
        } else {
            int column_index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            // Only the first row is read.
            if (column_index >= 0 && cursor.moveToFirst()) {
                result = cursor.getString(column_index);
            } else {
                result = contentUri.getPath();
            }
        }
        return result;
    }



    @Override
    public void initData() {
        // Every click lands in onClick, which switches on the view id.
        bt_add_publish_link.setOnClickListener(this);
        bt_add_publish_edit.setOnClickListener(this);
        iv_publish_link_clear.setOnClickListener(this);
        // The watcher clears the shown title on any edit. It also shows or hides the clear icon
        // and enables or disables the submit button depending on whether the field is empty.
        et_publish_link.addTextChangedListener(new LinkTextWatcher(this));

    }

    @Override
    public void initListeners() {
        // The loading indicator stays until PostPermissionResponseHandler hides it, whatever the reply.
        showLoading();
        // A refusal posts message 0, which shows the score dialog. That dialog can be left only
        // through its button or by cancelling, and both end the activity.
        HuochaiApi.getPermission("create_post", new PostPermissionResponseHandler(this));
    }




    //统计页面
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.b(this);
    }

    private void fetchLinkTitleQuietly(String url) {
        HuochaiApi.submitLinkPost(url,0,new QuietLinkTitleResponseHandler(this));

    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_publish_link_clear:
                MobclickAgent.c(this, "clear_title_in_publishActivity");
                et_publish_link.setText("");
                break;
            case R.id.bt_add_publish_link:
                String url=et_publish_link.getText().toString();
                // Empty or non-http(s) input stops here with a toast and keeps the screen open.
                if(StringUtils.isEmpty(url)||!URLUtil.isNetworkUrl(url)) {
                    AppContext.showToast("请输入正确的链接地址");
                    return;
                }
                // When URLsUtils.parseURL recognises the URL and reports object type 1, that
                // object id is forwarded instead of the link being fetched.
                URLsUtils tmpUrl = URLsUtils.parseURL(url);
                if (tmpUrl!=null) {
                    switch (tmpUrl.getObjType()){
                        case 1:
                            MobclickAgent.c(this, "forward_article_in_publishActivity");
                            UIHelper.openForwardArticle(this, tmpUrl.getObjId(),0);
                            break;
                    }
                }else {
                    MobclickAgent.c(this, "publish_link");
                    // Unrecognised URLs go to the peer-info screen with the preselected group.
                    UIHelper.fetchPeerInfo(this, url, groupId);
                }
                finishAll();
                break;

            case R.id.bt_add_publish_edit:
                MobclickAgent.c(this, "publish_pic");
                UIHelper.openEditDraftWithImages(this,null,groupId);
                finishAll();
                break;
            case R.id.iv_title_bar_back:
                MobclickAgent.c(this,"back_in_publishActivity");
                finishAll();
                break;
            case R.id.bt_start_about_score:
                MobclickAgent.c(PublishArticleActivity.this, "view_score_in_publishActivity");
                // Message 1 dismisses the dialog and sets it to null before the screen is left, so
                // it cannot be shown again.
                handler.sendEmptyMessage(1);
                //进入关于积分界面
                UIHelper.openAboutScore(PublishArticleActivity.this);
                finishAll();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.a(this);
    }

    /** 显示积分不足的对话框  */
    final void showScoreDialog(){
        // The check avoids showing the dialog twice. After dismissScoreDialog, the null check
        // makes this call do nothing.
        if (scoreDialog != null && !scoreDialog.isShowing()) {
            scoreDialog.show();
        }
    }

    /** 隐藏积分不足的对话框  */
    final void dismissScoreDialog(){
        // Setting the field to null makes a repeated call, or a later message 0, do nothing.
        if (scoreDialog != null) {
            scoreDialog.dismiss();
            scoreDialog = null;
        }
    }
    
}
