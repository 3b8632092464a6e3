/*
 * Hosts a comment input bar with an emoji pager, @ and # shortcuts, and a single picture
 * attachment that is compressed and uploaded before sending. initViews wires every view and
 * listener. The menu check box, the SoftKeyboardStateHelper callbacks and the show/hide helpers
 * keep the keyboard, the emoji panel and the picture strip from being open at the same time. A
 * picked photo goes through UploadImageTask, which decodes and shrinks it off the main thread, and
 * then into ImageUploader, whose callbacks set imageUrl and hide the loading view. The send button
 * and the keyboard callbacks read shared state: imageUrl, fromUserAction and the activated state
 * of addPicMenuButton.
 */
package com.pririlor.huochai.emoji;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.AppManager;
import com.pririlor.huochai.R;
import com.pririlor.huochai.bean.SimpleBackPage;
import com.pririlor.huochai.ui.WebviewDetailActivity;
import com.pririlor.huochai.util.ImageUtils;
import com.pririlor.huochai.util.QiniuUploadUitls;
import com.pririlor.huochai.util.SimpleTextWatcher;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TLog;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.util.URLsUtils;

import java.util.List;

public class KJEmojiFragment extends Fragment implements SoftKeyboardStateHelper.SoftKeyboardStateListener {

    private LinearLayout rootView;
    private View titleView;
    private LinearLayout contentView;
    private RadioGroup bottomTabGroup;
    private EmojiPagerAdapter pagerAdapter;
    private SoftKeyboardStateHelper keyboardStateHelper;
    /**
     * Taken from AppManager in initViews. onSoftKeyboardClosed notifies it only when it is a
     * WebviewDetailActivity.
     */
    private Activity hostActivity;
    private ImageButton atMenuButton;
    private ImageButton groupMenuButton;

    /** 选中图片地址 */
    private String selectedImagePath;

    private ImageView addedPicDeleteView;
    private RelativeLayout addedLoadingView;
    private int catalog;


    EditText inputEditText;
    CheckBox menuCheckBox;
    ViewPager emojiPager;
    /**
     * Set from q() when that object implements OnSendClickListener, or later through
     * setSendClickListener. The send button gets its click handler only if this is non-null while
     * initViews runs.
     */
    OnSendClickListener sendClickListener;
    LinearLayout addedPicLayout;
    SimpleDraweeView addedPicView;
    //图片上传
    ImageButton addPicMenuButton;


    /**
     * Number of bottom tab children wired to pager pages. bottomTabGroup must have at least this
     * many children, or getChildAt returns null and wiring fails.
     */
    public static int pageCount = 1;

    private View[] bottomTabButtons;

    //emoji是否是从用户动作弹出(如果是默认则不弹出软键盘)
    boolean fromUserAction = false;

    /**
     * Remote address of the attached picture. It stays empty while no picture is attached and
     * while an upload is still running, and the send button checks for exactly that.
     */
    String imageUrl = "";

    /**
     * Kept so the delete button can cancel a compression that is still running.
     */
    UploadImageTask uploadTask = null;





    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching to container, because the fragment framework adds the
        // returned view itself.
        rootView = (LinearLayout) inflater.inflate(R.layout.frag_main, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        // The host is whatever AppManager reports as the current activity when the views are
        // built, not necessarily the fragment's own.
        hostActivity = AppManager.getInstance().getCurrentActivity();
        //命令视图
        titleView = rootView.findViewById(R.id.emoji_title);
        // The empty handler makes the title bar consume taps so they do not fall through to views
        // behind it.
        titleView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        //评论输入框
        inputEditText = (EditText) titleView.findViewById(R.id.emoji_titile_input);
        //中间命令区域
        menuCheckBox = (CheckBox) titleView.findViewById(R.id.emoji_title_menu);
        // CompoundButton toggles its state before calling this handler. An unchecked state here
        // therefore means the user just closed the emoji panel, which the check-change listener
        // has already hidden, and the keyboard takes its place.
        menuCheckBox.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //未选中时弹出软键盘
                if (!menuCheckBox.isChecked()) {
                    showKeyboard();
                }
            }
        });
        // Panel visibility follows this box. showEmojiPanel and hideEmojiPanel call setChecked,
        // which re-enters here once. On the second call the state does not change, so the
        // recursion stops.
        menuCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                //检验控件选中
                if (isChecked) {
                    // 当选中menuCheckBox的时候，强制关闭键盘
                    hideKeyboard();
                    //隐藏图片添加面板
                    hideAddedPic();
                    //展示表情面板
                    showEmojiPanel();

                } else {
                    //检验控件未选中，隐藏表情面板
                   hideEmojiPanel();
                }

            }
        });

        //点击@按钮
        atMenuButton = (ImageButton) titleView.findViewById(R.id.emoji_at_menu);
        // Putting '@' into the box also fires the text watcher below with count 1, which then
        // opens the user search page.
        atMenuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //输入框为空时直接设为@，否则追加
                if (StringUtils.isEmpty(inputEditText.getText().toString())) {
                    inputEditText.setText("@");
                } else {
                    inputEditText.append("@");
                }
                //设置光标位置
                Selection.setSelection(inputEditText.getText(), inputEditText.getText().length());
            }
        });

        //点击#按钮
        groupMenuButton = (ImageButton) titleView.findViewById(R.id.emoji_group_menu);
        // As with '@', the inserted '#' reaches the text watcher, which opens the group page.
        groupMenuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //输入框为空时直接设为#，否则追加
                if (StringUtils.isEmpty(inputEditText.getText().toString())) {
                    inputEditText.setText("#");
                } else {
                    inputEditText.append("#");
                }
                //设置光标位置
                Selection.setSelection(inputEditText.getText(), inputEditText.getText().length());
            }
        });

        //底部栏
        bottomTabGroup = (RadioGroup) rootView.findViewById(R.id.emoji_bottom);
        // Each pager page gets one tab button, taken in order from the first pageCount children of
        // the group. Child i switches the pager to page i.
        bottomTabButtons = new View[pageCount];
        for(int i = 0; i < pageCount; i++) {
            bottomTabButtons[i] = bottomTabGroup.getChildAt(i);
            bottomTabButtons[i].setOnClickListener(createPageClickListener(i));
        }

        //底部删除按钮
        bottomTabGroup.findViewById(R.id.emoji_bottom_del).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputHelper.backspace(inputEditText);
            }
        });

        //内容主体
        contentView = (LinearLayout) rootView.findViewById(R.id.emoji_content);
        emojiPager = (ViewPager) contentView.findViewById(R.id.emoji_pager);
        pagerAdapter = new EmojiPagerAdapter(getFragmentManager());
        emojiPager.setAdapter(pagerAdapter);

        //上传图片layout
        addedPicLayout = (LinearLayout) rootView.findViewById(R.id.ll_added_pic);
        // The empty handler keeps taps on the picture strip from reaching views beneath it.
        addedPicLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
            }
        });
        //上传图片视图
        addedLoadingView = (RelativeLayout) rootView.findViewById(R.id.rl_added_loading);
        //上传图片菜单
        addPicMenuButton = (ImageButton) rootView.findViewById(R.id.emoji_add_pic_menu);
        //上传图片
        addedPicView = (SimpleDraweeView) rootView.findViewById(R.id.iv_added_pic);
        // Tapping the preview picks a replacement picture. fromUserAction is set first so that the
        // keyboard closing below does not notify the host activity.
        addedPicView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //添加图片动作来自某个按钮
                fromUserAction = true;
                //隐藏面板
                hideEmojiPanel();
                //隐藏键盘
                hideKeyboard();
                UIHelper.openPhotoPicker(getActivity(), 0, 1);
            }
        });
        //删除图片
        addedPicDeleteView = (ImageView) rootView.findViewById(R.id.iv_added_pic_delete);
        addedPicDeleteView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //图片上传中点删除按钮
                if (uploadTask != null) {
                    // A cancelled AsyncTask skips onPostExecute, so no upload starts for the
                    // discarded picture.
                    uploadTask.cancel(true);
                    uploadTask = null;
                }
                imageUrl = "";
                // Deactivating the menu button records that no picture is attached; the send
                // button and the menu toggle both read this.
                addPicMenuButton.setActivated(false);
                hideAddedPic();
                addedPicView.setImageBitmap(null);
                //继续弹出软键盘
                showKeyboard();
            }
        });

        //图片添加菜单
        addPicMenuButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                fromUserAction = true;
                // Activated means a picture is attached. If its strip is open, a tap picks a new
                // picture; if the strip is closed, a tap only reopens it. With nothing attached, a
                // tap goes straight to the picker.
                if (addPicMenuButton.isActivated()) {
                    //如果已添加图片，则切换显示上传图片栏
                    if (addedPicLayout.getVisibility() == View.VISIBLE) {
                        //图片选择
                        UIHelper.openPhotoPicker(getActivity(), 0, 1);
                    } else {
                        //隐藏键盘和表情面板
                        hideKeyboard();
                        hideEmojiPanel();
                        showAddedPic();
                    }
                } else {
                    //隐藏键盘和表情面板
                    hideEmojiPanel();
                    hideKeyboard();
                    UIHelper.openPhotoPicker(getActivity(), 0, 1);
                }
            }
        });

        /** 键盘弹出监听 */
        keyboardStateHelper = new SoftKeyboardStateHelper(getActivity().getWindow().getDecorView());
        keyboardStateHelper.addListener(this);

        /** 点击发布事件 */
        if(getActivity() instanceof OnSendClickListener) {
            this.sendClickListener = (OnSendClickListener)getActivity();
        }

        /** 点击发送按钮，发送评论内容以及图片 */
        if(sendClickListener != null) {
            titleView.findViewById(R.id.emoji_title_send).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // With a picture attached, the text may be empty but imageUrl must be set,
                    // which means the upload has finished. Without a picture, text is required.
                    if (addPicMenuButton.isActivated()) {
                        if (StringUtils.isEmpty(imageUrl)) {
                            AppContext.showToast("图片上传中,请稍等...");
                            return;
                        }
                    } else if (StringUtils.isEmpty(inputEditText.getText().toString())) {
                        AppContext.showToast(R.string.tip_comment_content_empty);
                        return;
                    }
                    // Called before resetAndHide, so the text and imageUrl, readable through
                    // getImageUrl, are still set while the listener runs.
                    sendClickListener.onSend(inputEditText.getText());
                    //点击发送时设置默认语句
                    inputEditText.setHint("说点什么吧");
                    resetAndHide();
                }
            });
        }

        //文本变化监听器  
        inputEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // start is where the new text begins and count is how many characters were added.
                // A single typed or inserted '@' or '#' matches, but pasting longer text or
                // deleting does not. Example: with the box at 'hi ' (length 3), typing '@' gives s
                // 'hi @', start 3 and count 1, so the user search opens.
                if (s.length() != 0 && start < s.length()) {
                    TLog.logInfo("textchanged " + s + " " + start + " " + before + " " + count);
                    if ("@".equals("" + s.charAt(start)) && count == 1) {
                        fromUserAction = true;
                        Bundle bundle = new Bundle();
                        bundle.putInt("BUNDLE_KEY_CATALOG", 1);
                        // The chosen user comes back to onActivityResult with request code 121.
                        // fromUserAction keeps the keyboard closing from notifying the host.
                        UIHelper.startSimpleBackPageFromFragment(KJEmojiFragment.this, 121, SimpleBackPage.SEARCH_USER, bundle);
                    } else if ("#".equals("" + s.charAt(start)) && count == 1) {
                        fromUserAction = true;
                        Bundle bundle = new Bundle();
                        bundle.putInt("BUNDLE_KEY_CATALOG",6);
                        // Request code 122 returns the chosen group name to onActivityResult.
                        UIHelper.startSimpleBackPageFromFragment(KJEmojiFragment.this, 122, SimpleBackPage.MENTION_GROUP, bundle);
                    }
                }
            }
        });
    }




    @Override
    public void onResume() {
        super.onResume();
        if (inputEditText == null) {
            initViews(rootView);
        }
    }

    private View.OnClickListener createPageClickListener(final int pagerIndex) {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // pagerIndex is captured as final, so each listener keeps its own page number.
                emojiPager.setCurrentItem(pagerIndex);
            }
        };
    }

    public void setSendClickListener(OnSendClickListener sendClickListener) {
        // This replaces the listener the send button calls. The button's handler itself is
        // attached only in initViews, and only if a listener was known then.
        this.sendClickListener = sendClickListener;
    }



    /*---------------------------------------------------------------------------*/
    public void resetInput() {
        // Clears the text, the tag and the picture state but does not change panel visibility;
        // resetAndHide adds that.
        inputEditText.setText("");
        /** 点击发送时还原默认语句 */
        inputEditText.setHint("说点什么吧");
        inputEditText.setTag(null);
        // fromUserAction returns to false only here, so later keyboard closings notify the host
        // again.
        fromUserAction = false;
        /** 点击发送--移除图片上传界面并置空已上传图片 */
        if (addPicMenuButton != null) {
            addPicMenuButton.setActivated(false);
        }
        if (addedPicView != null) {
            addedPicView.setImageBitmap(null);
        }
        imageUrl = "";
    }

    public void resetAndHide() {
        resetInput();
        hideEmojiPanel();
        hideKeyboard();
    }

    public void showAddedPic() {
        if (addedPicLayout != null) {
            /** 显示图片上传界面 */
            addedPicLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideAddedPic() {
        if (addedPicLayout != null) {
            /** 隐藏图片上传界面 */
            addedPicLayout.setVisibility(View.GONE);
        }
    }

    /** 隐藏表情面板 */
    public void hideEmojiPanel() {
        // The null checks let this run before initViews has wired the views.
        if(bottomTabGroup != null && contentView != null && menuCheckBox != null) {
            bottomTabGroup.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
            menuCheckBox.setChecked(false);
        }
    }


    /** 显示表情面板 */
    public void showEmojiPanel() {
        // Expects initViews to have run, since these views are used without null checks.
        contentView.setVisibility(View.VISIBLE);
        bottomTabGroup.setVisibility(View.VISIBLE);
        menuCheckBox.setChecked(true);
    }

    public void hideKeyboard() {
        // A NullPointerException from a missing host or input box is caught and printed, so
        // calling this before the views exist has no other effect.
        try {
            ((InputMethodManager) getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /** 显示软键盘 */
    public void showKeyboard() {
        // Focus is requested first because the input method shows only for the focused view.
        // SHOW_FORCED keeps the keyboard up until it is hidden explicitly.
        try {
            //获取焦点
            inputEditText.requestFocus();
            //弹出软键盘
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(
                    inputEditText, InputMethodManager.SHOW_FORCED);
        } catch (NullPointerException e) {
            TLog.logInfoWithTag("except", e.toString());
            e.printStackTrace();
        }
    }

    public EditText getInputText() {
        return inputEditText;
    }

    /** 表情面板是否显示*/
    public boolean isEmojiPanelShown() {
        // Returns false before the views exist; after that, the check box state tells whether the
        // panel is open.
        return menuCheckBox == null ? false : menuCheckBox.isChecked();
    }


    /** 键盘打开时只显示输入框，不显示表情面板 */
    @Override
    public void onSoftKeyboardOpened(int keyboardHeight) {
        // When the keyboard opens, the emoji panel and the picture strip close so only the input
        // bar sits above the keyboard. setChecked(false) also reaches hideEmojiPanel through the
        // check-change listener.
        if (bottomTabGroup != null && contentView != null) {
            bottomTabGroup.setVisibility(View.GONE);
            contentView.setVisibility(View.GONE);
        }
        if (menuCheckBox != null) {
            menuCheckBox.setChecked(false);
        }
        hideAddedPic();
    }

    /** 键盘关闭且不是由用户动作引起时通知详情页 */
    @Override
    public void onSoftKeyboardClosed() {
        // The host is told the keyboard went away only when three things hold: it is a
        // WebviewDetailActivity, the emoji panel is not taking the keyboard's place, and no
        // picker, search page or picture tap has set fromUserAction.
        if( hostActivity != null && !isEmojiPanelShown() && hostActivity instanceof WebviewDetailActivity && !fromUserAction) {
            ((WebviewDetailActivity)hostActivity).getAbsYVelocity();
        }
    }



    @Override
    public void onDestroy() {
        // The keyboard is hidden first, then onDestroy is passed on to the superclass.
        hideKeyboard();
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK results are handled; a cancelled picker or search page leaves the input
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 0:
                    //图片选择
                    addedLoadingView.setVisibility(View.VISIBLE);
                    //返回选择图片路径
                    List<String> resultList = null;
                    // The picker's list comes from the SELECTED_PHOTOS extra, and only its first
                    // entry is used.
                    if (data != null) {
                        resultList = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    }
                    if (resultList != null && resultList.size() != 0) {
                        selectedImagePath = resultList.get(0);
                        //图片压缩
                        if (uploadTask != null) {
                            uploadTask.cancel(true);
                        }
                        imageUrl = "";
                        uploadTask = new UploadImageTask(selectedImagePath);
                        uploadTask.execute();
                        //点击上传图片按钮
                        if (addPicMenuButton != null) {
                            addPicMenuButton.setActivated(true);
                        }
                        //展现上传图片区域
                        showAddedPic();
                    } else {
                        AppContext.showToastShort("数据出错,请重新选择");
                    }
                    break;
                default:
                    // Request 121 appends the chosen user name and a space after the typed '@'.
                    // Request 122 appends the group name plus a closing '#'. Example: a box
                    // holding '#' with group 'news' becomes '#news# '.
                    if (requestCode == 121) {
                        String username = data.getStringExtra("username");
                        TLog.logInfoWithTag("backusername",username);
                        TLog.logInfoWithTag("mEt",inputEditText.getText().toString());
                        inputEditText.append(username + " ");
                        fromUserAction = true;
                    } else if (requestCode == 122) {
                        String groupname = data.getStringExtra("groupname");
                        inputEditText.append(groupname + "# ");
                        fromUserAction = true;
                    }

                    //设置文本光标
                    Selection.setSelection(inputEditText.getText(), inputEditText.getText().length());

                    //获取焦点
                    inputEditText.requestFocus();
                    //弹出软键盘
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

                    // The base class still receives search and group results, but not the picker
                    // result handled in case 0.
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }



    public void setCatalog(int catalog) {
        this.catalog = catalog;
    }

    public void setEmojiText(String text){
        // The text is converted with InputHelper.toEmojiSpannable using the resources of q(), and
        // then the cursor moves to the end.
        Spannable emojiSpanable = InputHelper.displayEmoji(getActivity().getResources(),text);
        inputEditText.setText(emojiSpanable);
        Selection.setSelection(inputEditText.getText(),inputEditText.getText().length());
    }

    /**
     * 设置已上传图片地址并显示
     */
    public void setImageUrl(String imageUrl) {
        // Attaches a picture uploaded elsewhere: shows its square preview, hides the loading view
        // and activates the button so send treats the picture as attached.
        this.imageUrl = imageUrl;
        addedPicView.setController(UIHelper.loadImage(URLsUtils.getQiniuSquareUrlComment(this.imageUrl)));
        addedLoadingView.setVisibility(View.GONE);
        //点击上传图片按钮
        addPicMenuButton.setActivated(true);
    }

    public String getImageUrl() {
        return imageUrl;
    }


    /**
     * 上传任务，自动压缩
     */
    class UploadImageTask extends AsyncTask<Void, Void, String> {

        /**
         * Path from the picker. The bitmap field carries the scaled result from doInBackground to
         * onPostExecute.
         */
        private String imagePath = "";

        private Bitmap bitmap = null;

        public UploadImageTask(String imagePath) {
            this.imagePath = imagePath;
        }

        @Override
        protected String doInBackground(Void... arg0) {
            try {
                // An OutOfMemoryError during decoding is caught and leaves bitmap null, so the
                // load-failed message is returned instead.
                byte[] bt = ImageUtils.readImageBytes(imagePath);
                //将图片流转化为Bitmap
                bitmap = BitmapFactory.decodeByteArray(bt, 0, bt.length);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            // A non-null return is an error message for onPostExecute; null means success.
            if (bitmap == null) {
                return "加载图片失败";
            }
            // 将图片宽高压缩
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            Bitmap newBitmap = null;
            // Width is checked first, keeping the aspect ratio: 1920x1080 becomes 640x360
            // (1080*640/1920). The height limit applies only when the width is already at most
            // 640: 600x2000 becomes 384x1280 (600*1280/2000). Integer division rounds down.
            if (bitmapWidth > 640) {
                int height = bitmapHeight * 640 / bitmapWidth;
                newBitmap = ImageUtils.scaleBitmap(bitmap, 640, height);
                // The original is recycled once the scaled copy exists, and bitmap now points at
                // the copy.
                bitmap.recycle();
                bitmap = newBitmap;
            } else if (bitmapHeight > 1280) {
                int width = bitmapWidth * 1280 / bitmapHeight;
                newBitmap = ImageUtils.scaleBitmap(bitmap, width, 1280);
                bitmap.recycle();
                bitmap = newBitmap;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String error) {
            super.onPostExecute(error);
            if (!StringUtils.isEmpty(error)) {
                AppContext.showToast(error);
                addedLoadingView.setVisibility(View.GONE);
                addPicMenuButton.setActivated(false);
                hideAddedPic();
            } else {
                // The bitmap passes to ImageUploader, which recycles it in both of its callbacks;
                // the task drops its own reference.
                ImageUploader imageUploader = new ImageUploader(bitmap);
                imageUploader.owner = this;
                imageUploader.upload();
                bitmap = null;
            }
        }
    }

    /**
     * 图片压缩完毕以上传
     */
    class ImageUploader implements QiniuUploadUitls.QiniuUploadUitlsListener {

        Bitmap bitmap = null;

        UploadImageTask owner = null;

        public ImageUploader(Bitmap bitmap) {
            this.bitmap = bitmap;
        }

        public void upload() {
            try {
                QiniuUploadUitls qiniu = QiniuUploadUitls.getInstance();
                // Overwrite is turned off on the shared instance before each upload. Results come
                // back through this object's callbacks.
                qiniu.setOverwrite(false);
                qiniu.upload(bitmap, this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onUploadSuccess(String remoteUrl) {
            //图片上传成功时的回调
            if (owner != uploadTask) {
                bitmap.recycle();
                bitmap = null;
                return;
            }
            imageUrl = remoteUrl;
            // imageUrl is set first, which lets the send button pass. The preview then loads the
            // square form of the remote address.
            addedPicView.setController(UIHelper.loadImage(URLsUtils.getQiniuSquareUrlComment(imageUrl)));
            //回收图片
            bitmap.recycle();
            bitmap = null;
            addedLoadingView.setVisibility(View.GONE);
        }

        @Override
        public void onUploadProgress(int progress) {

        }

        @Override
        public void onUploadFailure(int errorCode, String msg) {
            //图片上传失败
            bitmap.recycle();
            bitmap = null;
            if (owner != uploadTask) {
                return;
            }
            addedLoadingView.setVisibility(View.GONE);
            // A failed upload undoes the attachment: the button goes off, the strip is hidden and
            // imageUrl is emptied, so send requires text again.
            addPicMenuButton.setActivated(false);
            addedPicLayout.setVisibility(View.GONE);
            imageUrl = "";
            TLog.logInfoWithTag("PublishEditFragment","upload failed，errorCode=" + errorCode  + " msg=" + msg);
            AppContext.showToast("上传图片失败，" + msg);
        }
    }
}
