/*
 * Shows a bottom-docked dialog for writing a comment reply, combining a text field, a paged emoji
 * grid, '@' and '#' mention pickers and one attached image. Typing either mention character
 * launches a search page. Its result comes back through onActivityResult and is appended to the
 * text. A photo pick arrives the same way, is shrunk to at most 640 pixels wide by UploadImageTask
 * off the UI thread, then goes to ImageUploader, whose callbacks set uploadedImageUrl. The host
 * activity receives the text through OnSendClickListener; callers set reply target, comment and
 * hint before showing, and onShow restores the draft onDismiss saved in AppContext.
 */
package com.pririlor.huochai.fragment;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Selection;
import android.text.Spannable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.URLUtil;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pririlor.huochai.AppContext;
import com.pririlor.huochai.R;
import com.pririlor.huochai.bean.Comment;
import com.pririlor.huochai.bean.SimpleBackPage;
import com.pririlor.huochai.emoji.DisplayRules;
import com.pririlor.huochai.emoji.EmojiGridAdapter;
import com.pririlor.huochai.emoji.Emojicon;
import com.pririlor.huochai.emoji.InputHelper;
import com.pririlor.huochai.emoji.OnEmojiClickListener;
import com.pririlor.huochai.emoji.OnSendClickListener;
import com.pririlor.huochai.util.ImageUtils;
import com.pririlor.huochai.util.QiniuUploadUitls;
import com.pririlor.huochai.util.SimpleTextWatcher;
import com.pririlor.huochai.util.StringUtils;
import com.pririlor.huochai.util.TDevice;
import com.pririlor.huochai.util.UIHelper;
import com.pririlor.huochai.util.URLsUtils;

import java.util.ArrayList;
import java.util.List;

public class CommentReplyFragment extends DialogFragment {

    /**
     * Static and shared by every adapter instance: at its default of 1 the pager splits the emoji
     * set into 21-emoji pages, while any value above 1 is used as the page count and every page
     * then shows the whole set.
     */
    public static int emojiPageCount = 1;

    private View titleView;

    EditText inputEditText;
    CheckBox emojiMenuCheckBox;
    private ImageButton atMenuButton;
    private ImageButton groupMenuButton;
    ImageButton addPicMenuButton;

    RadioGroup bottomTabGroup;

    LinearLayout emojiContentLayout;
    ViewPager emojiPager;

    LinearLayout addedPicLayout;
    SimpleDraweeView addedPicView;
    private RelativeLayout addedLoadingLayout;
    private ImageView addedPicDeleteView;

    private PagerAdapter pagerAdapter;

    OnSendClickListener sendClickListener;

    Activity activity;

    /**
     * Empty means no upload has finished; the send button waits while the attach button is
     * activated and this is still empty, and onDismiss saves this value with the draft text.
     */
    String uploadedImageUrl = "";
    /**
     * Zero turns off draft saving in onDismiss and draft restoring in onShow; reset never clears
     * it, so it carries over between showings until set again.
     */
    int replyTargetId = 0;
    Comment replyComment;
    String inputHint;
    /**
     * Kept so the delete button can cancel a compression still running; each new photo pick
     * replaces it.
     */
    UploadImageTask uploadTask = null;
    private String selectedPhotoPath;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        // The content view is passed only so the layout's root params resolve; attachToRoot is
        // false because the returned view is installed by the dialog itself.
        View v = inflater.inflate(R.layout.frag_main, (ViewGroup) window.findViewById(android.R.id.content), false);
        //去背景颜色
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //去padding
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        initView(v);
        return v;
    }

    public CommentReplyFragment() {
    }

    @Override
    public void onStart() {
        super.onStart();
        WindowManager.LayoutParams wlp = getDialog().getWindow().getAttributes();
        // The width from TDevice.getScreenWidth and bottom gravity place the dialog as a
        // full-width strip along the lower edge of the screen, reapplied on every start.
        wlp.width = (int) TDevice.getScreenWidth();//设置宽度
        wlp.gravity = Gravity.BOTTOM;
        getDialog().getWindow().setAttributes(wlp);
    }

    private void initView(View view) {

        activity = getActivity();

        titleView = view.findViewById(R.id.emoji_title);

        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        inputEditText =(EditText)titleView.findViewById(R.id.emoji_titile_input);
        emojiMenuCheckBox =(CheckBox) titleView.findViewById(R.id.emoji_title_menu);
        emojiMenuCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CompoundButton toggles and fires onCheckedChanged before this click callback, so
                // when a tap unchecks the box the panel is already hidden here and only the
                // keyboard is left to show; programmatic setChecked(false) calls never reach this,
                // so they don't pop the keyboard.
                if(!emojiMenuCheckBox.isChecked())
                    showKeyboard();
            }
        });

        emojiMenuCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking the box swaps the keyboard and image strip for the emoji panel; panel,
                // keyboard and attached-image strip are kept from showing together throughout.
                if(isChecked){
                    hideKeyboard();
                    hideAddedPic();
                    showEmojiPanel();
                }else{
                    hideEmojiPanel();
                }
            }
        });

        atMenuButton  =(ImageButton) titleView.findViewById(R.id.emoji_at_menu);
        atMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEmojiPanel();
                // Inserting the '@' fires the text watcher below with a one-character change,
                // which is what opens the user search page; the caret is then moved to the end so
                // the returned name lands after it.
                if(StringUtils.isEmpty(inputEditText.getText().toString()))
                    inputEditText.setText("@");
                else
                    inputEditText.append("@");
                Selection.setSelection(inputEditText.getText(), inputEditText.getText().length());
            }
        });

        groupMenuButton  =(ImageButton) titleView.findViewById(R.id.emoji_group_menu);
        groupMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEmojiPanel();
                // Works like the '@' button, but the '#' opens the group mention page through the
                // same watcher.
                if(StringUtils.isEmpty(inputEditText.getText().toString()))
                    inputEditText.setText("#");
                else
                    inputEditText.append("#");
                Selection.setSelection(inputEditText.getText(), inputEditText.getText().length());
            }
        });

        bottomTabGroup = (RadioGroup) view.findViewById(R.id.emoji_bottom);

        // Stops one short of the last child, so that child gets no page listener; child i switches
        // the pager to page i, and only child 0 starts selected.
        for (int i = 0; i < bottomTabGroup.getChildCount() - 1; i++) {
            if (bottomTabGroup.getChildAt(i) != null) {
                if(i==0) bottomTabGroup.getChildAt(i).setSelected(true);
                bottomTabGroup.getChildAt(i).setOnClickListener(createTabClickListener(i));
            }
        }

        bottomTabGroup.findViewById(R.id.emoji_bottom_del).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputHelper.backspace(inputEditText);
            }
        });

        emojiContentLayout = (LinearLayout) view.findViewById(R.id.emoji_content);
        emojiPager = (ViewPager) emojiContentLayout.findViewById(R.id.emoji_pager);

        // The adapter builds its pages on demand from DisplayRules and writes chosen emojis
        // straight into inputEditText.
        pagerAdapter = new CommentEmojiPagerAdapter(activity, view);

        emojiPager.setAdapter(pagerAdapter);

        emojiPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < bottomTabGroup.getChildCount() - 1; i++) bottomTabGroup.getChildAt(i).setSelected(i == position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        addedPicLayout = (LinearLayout)view.findViewById(R.id.ll_added_pic);
        addedPicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                hideEmojiPanel();
                // Tapping the strip opens the picker only while no upload has finished; request
                // code 0 is what onActivityResult treats as a photo pick.
                if(StringUtils.isEmpty(uploadedImageUrl))
                    UIHelper.openPhotoPicker(activity, 0, 1);
            }
        });

        addedLoadingLayout = (RelativeLayout)view.findViewById(R.id.rl_added_loading);

        addPicMenuButton  =(ImageButton) view.findViewById(R.id.emoji_add_pic_menu);

        addedPicView = (SimpleDraweeView)view.findViewById(R.id.iv_added_pic);
        addedPicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                hideEmojiPanel();
                // A network URL in uploadedImageUrl, or a restored image with no local file, opens
                // a remote preview; otherwise the locally picked file in selectedPhotoPath is
                // opened, starting from the thumbnail's on-screen position.
                if(URLUtil.isNetworkUrl(uploadedImageUrl) || selectedPhotoPath == null)
                    UIHelper.openImageSlider(activity, new java.util.ArrayList<String>(java.util.Arrays.asList(URLsUtils.getQiniuUrl(uploadedImageUrl,""))), 0);
                else{
                    int[] screenLocation = new int[2];
                    addedPicView.getLocationOnScreen(screenLocation);
                    StichedImageView.open(activity, screenLocation, selectedPhotoPath);
                }

            }
        });

        addedPicDeleteView = (ImageView) view.findViewById(R.id.iv_added_pic_delete);
        addedPicDeleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If compression is still running, cancel(true) makes AsyncTask skip
                // onPostExecute, so that task never starts an upload; then all attachment state is
                // cleared and the keyboard returns.
                if(uploadTask!=null)
                    uploadTask.cancel(true);
                uploadTask = null;
                uploadedImageUrl = "";
                addPicMenuButton.setActivated(false);
                hideAddedPic();
                addedPicView.setImageBitmap(null);
                showKeyboard();
            }
        });

        addPicMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activated state marks that an image is attached. With one attached, a tap
                // re-opens the picker if the strip is showing, or else brings the strip back in
                // place of keyboard and emoji panel; with none, it opens the picker at once.
                if(addPicMenuButton.isActivated()){
                    if(addedPicLayout.getVisibility()==View.VISIBLE)
                        UIHelper.openPhotoPicker(activity, 0, 1);
                    else{
                        hideKeyboard();
                        hideEmojiPanel();
                        showAddedPic();
                    }
                }else {
                    hideEmojiPanel();
                    hideKeyboard();
                    UIHelper.openPhotoPicker(activity, 0, 1);
                }
            }
        });

        // Sending works only when the host activity implements OnSendClickListener; otherwise the
        // send button gets no listener.
        if(activity instanceof OnSendClickListener)
            sendClickListener = (OnSendClickListener)activity;

        if(sendClickListener!=null){
            View emojiSendButton = titleView.findViewById(R.id.emoji_title_send);
            emojiSendButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With an image attached, empty text is allowed but the upload must have
                    // finished; without an image, text is required.
                    if (addPicMenuButton.isActivated()) {
                        if (StringUtils.isEmpty(uploadedImageUrl)) {
                            AppContext.showToast("图片上传中,请稍等...");
                            return;
                        }
                    } else if (StringUtils.isEmpty(inputEditText.getText().toString())) {
                        AppContext.showToast(R.string.tip_comment_content_empty);
                        return;
                    }
                    sendClickListener.onSend(inputEditText.getText());
                    inputEditText.setHint("说点什么吧");
                    // reset runs before dismiss so onDismiss finds empty text and no image and
                    // saves no draft for a comment already sent.
                    reset();
                    dismiss();
                }
            });
        }

        inputEditText.addTextChangedListener(new SimpleTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // start is the index of the first changed character and count the number inserted,
                // so this matches exactly one typed or inserted '@' or '#' anywhere in the text,
                // including those the menu buttons add; the pages reply with request codes 121 and
                // 122.
                if (s.length() != 0 && start < s.length()) {
                    if ("@".equals(""+s.charAt(start)) && count == 1) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("BUNDLE_KEY_CATALOG", 1);
                        UIHelper.startSimpleBackPageForResult(activity, 121, SimpleBackPage.SEARCH_USER, bundle);
                    }else if("#".equals(""+s.charAt(start)) && count == 1){
                        Bundle bundle = new Bundle();
                        bundle.putInt("BUNDLE_KEY_CATALOG", 6);
                        UIHelper.startFragmentPageForResult(activity, 122, SimpleBackPage.MENTION_GROUP, bundle);
                    }
                }
            }
        });

        inputEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()){
                    // Tapping the field closes the emoji panel and image strip; returning false
                    // leaves the touch to the EditText, so it still places the caret and takes
                    // focus.
                    case MotionEvent.ACTION_UP:

                        if(bottomTabGroup!=null && emojiContentLayout!=null){
                            bottomTabGroup.setVisibility(View.GONE);
                            emojiContentLayout.setVisibility(View.GONE);
                        }
                        if(emojiMenuCheckBox!=null)
                            emojiMenuCheckBox.setChecked(false);
                        hideAddedPic();
                        break;

                    default:
                        break;
                }
                return false;
            }
        });

        getDialog().setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                if(inputEditText!=null){
                    inputEditText.requestFocus();
                    if(!StringUtils.isEmpty(inputHint))
                        inputEditText.setHint(inputHint);
                    // A null tag means no draft has been restored since the last reset; tagging
                    // the reply comment marks that and also tells onDismiss which id to save
                    // under. Drafts use the comment's id when replyComment is set, otherwise
                    // replyTargetId.
                    if(replyTargetId!=0 && inputEditText.getTag()==null){
                        if(replyComment!=null) {
                            inputEditText.setTag(replyComment);
                            String recentInput = AppContext.getInstance().getRecentComment(replyComment.getId());
                            String recentImage = AppContext.getInstance().getRecentCommentImage(replyComment.getId());
                            if(!StringUtils.isEmpty(recentInput))
                                setInputText(recentInput);

                            if(!StringUtils.isEmpty(recentImage))
                                setUploadedImage(recentImage);
                        }else {
                            String recentInput = AppContext.getInstance().getRecentComment(replyTargetId);
                            if(!StringUtils.isEmpty(recentInput))
                                setInputText(recentInput);

                            String recentImage = AppContext.getInstance().getRecentCommentImage(replyTargetId);
                            if(!StringUtils.isEmpty(recentImage))
                                setUploadedImage(recentImage);
                        }
                    }
                }
                showKeyboard();
            }
        });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Any non-empty text or image is saved as a draft under the tagged comment's id, or
        // replyTargetId if nothing was tagged; reset then clears the tag, so the next onShow
        // restores the draft again.
        if(replyTargetId!=0 && inputEditText!=null){
            String inputText = inputEditText.getText().toString();
            String uploadedImage = getUploadedImageUrl();

            if(!StringUtils.isEmpty(inputText) || !StringUtils.isEmpty(uploadedImage)){
                if(inputEditText.getTag()!=null){
                    Comment comment = (Comment) inputEditText.getTag();
                    AppContext.getInstance().saveRecentCommentImage(inputText, comment.getId(), uploadedImage);
                }else
                    AppContext.getInstance().saveRecentCommentImage(inputText, replyTargetId, uploadedImage);
            }
        }
        reset();
        super.onDismiss(dialog);
    }

    /**
     * Each listener captures its own index, so tab i always shows pager page i.
     */
    private View.OnClickListener createTabClickListener(final int id) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiPager.setCurrentItem(id);
            }
        };
    }

    public void resetInput() {
        inputEditText.setText("");
        inputEditText.setHint("说点什么吧");
        inputEditText.setTag(null);
        if(addPicMenuButton != null) addPicMenuButton.setActivated(false);
        if(addedPicView!=null) addedPicView.setImageBitmap(null);
        uploadedImageUrl = "";
    }

    /**
     * Clears the per-reply comment and hint and everything typed or attached, but leaves
     * replyTargetId; the hide methods check for null views, so this can run while the panel is
     * already closed.
     */
    public void reset(){
        replyComment = null;
        inputHint = "";
        resetInput();
        hideEmojiPanel();
        hideKeyboard();
        hideAddedPic();
    }

    public void showAddedPic(){
        if(addedPicLayout!=null){
            addedPicLayout.setVisibility(View.VISIBLE);
        }
    }

    public void hideAddedPic(){
        if(addedPicLayout!=null){
            addedPicLayout.setVisibility(View.GONE);
        }
    }

    public void hideEmojiPanel(){
        // setChecked(false) re-enters this method once through the checked-change listener; the
        // box is unchecked by then, so CompoundButton fires no further callback and the recursion
        // stops.
        if(bottomTabGroup!=null && emojiContentLayout!=null && emojiMenuCheckBox!=null){
            bottomTabGroup.setVisibility(View.GONE);
            emojiContentLayout.setVisibility(View.GONE);
            emojiMenuCheckBox.setChecked(false);
        }
    }

    public void showEmojiPanel(){
        // Unlike hideEmojiPanel this has no null checks, so it must only run after initView has
        // found the views.
        emojiContentLayout.setVisibility(View.VISIBLE);
        bottomTabGroup.setVisibility(View.VISIBLE);
        emojiMenuCheckBox.setChecked(true);
    }

    //隐藏软件盘
    public void hideKeyboard() {
        // Catching NullPointerException lets this be called before initView has set activity and
        // inputEditText; the call then only logs.
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(inputEditText.getWindowToken(), 0);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public void showKeyboard() {
        try {
            inputEditText.requestFocus();
            TDevice.showSoftInput(inputEditText);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    class CommentEmojiPagerAdapter extends PagerAdapter {
        View view;
        private List<Emojicon> emojis;
        private Context context;
        private EmojiGridAdapter gridAdapter;
        OnEmojiClickListener emojiClickListener;

        public CommentEmojiPagerAdapter(Context context, View view){
            this.context = context;
            this.view = view;
        }

        public CommentEmojiPagerAdapter(Context context, View view, OnEmojiClickListener emojiClickListener) {
            this(context, view);
            this.emojiClickListener = emojiClickListener;
        }

        @Override
        public int getCount() {
            int type = 0;
            return emojiPageCount > 1 ?
                    emojiPageCount : (DisplayRules.getAllByType(type).size() + (21 - 1)) / 21;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            int type = 0;

            // Each page is a fresh inflation added to the container; destroyItem removes it, and
            // isViewFromObject matches because the view itself is the key object.
            View view = LayoutInflater.from(context).inflate(R.layout.item_emoji_pager, null);

            container.addView(view);

            loadEmojis(position, type);
            final List<Emojicon> pageEmojis = emojis;
            final GridView gridview = (GridView) view.findViewById(R.id.gv_item_emoji);
            // Seven columns lay a full 21-emoji page out as three rows.
            gridview.setNumColumns(7);
            gridAdapter = new EmojiGridAdapter(context, emojis);
            gridview.setAdapter(gridAdapter);
            gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int itemPosition, long itemId) {
                    // A tap on the grid's final cell, or on index 20, the last cell of a full
                    // 21-cell page, deletes one character instead of inserting; any other cell
                    // inserts that emoji's value through InputHelper.input2OSC, then notifies
                    // emojiClickListener, which the two-argument constructor used in initView
                    // leaves null.
                    if ((itemPosition == pageEmojis.size() - 1)
                            || (itemPosition == 20)) {
                        InputHelper.backspace(inputEditText);
                    } else {
                        Emojicon item = pageEmojis.get(itemPosition);
                        InputHelper.input2OSC(context, inputEditText, item.getValue(), 0, 50);
                        if (emojiClickListener != null) {
                            emojiClickListener.onEmojiSelected(item);
                        }
                    }
                    addedPicLayout.setVisibility(View.GONE);
                }
            });

            gridview.setSelector(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
            return view;
        }

        private void loadEmojis(int page, int type) {
            emojis = new ArrayList<>();
            if (emojiPageCount > 1) {
                emojis = DisplayRules.getAllByType(type);
            } else {
                List<Emojicon> all_emoji = DisplayRules.getAllByType(type);

                // Page p covers indexes 21p up to 21p + 20, clipped to the list size: with 50
                // emojis page 2 copies indexes 42 to 49, eight items.
                int len = Math.min((page + 1) * (21), all_emoji.size());
                for (int i = page * (21); i < len; i++) {
                    emojis.add(all_emoji.get(i));
                }
            }

        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    public EditText getInputEditText() {
        return inputEditText;
    }

    public void setInputText(String recentInput) {
        // The stored draft is plain text, so parseEmojis rebuilds a Spannable from it before it
        // goes into the field, and the caret moves to the end.
        final Spannable spanOSC = InputHelper.displayEmoji(activity.getResources(), recentInput);
        inputEditText.setText(spanOSC);
        Selection.setSelection(inputEditText.getText(), inputEditText.getText().length());
    }

    public void setUploadedImage(String originalImageUrl){
        // Restores a finished upload from a draft: the value counts as uploaded, so sending is
        // allowed at once, and the attach button is activated, but the preview strip stays hidden
        // until the attach button is tapped.
        uploadedImageUrl = originalImageUrl;
        selectedPhotoPath = null;
        addedPicView.setController(UIHelper.loadImage(URLsUtils.getQiniuUrl(originalImageUrl,"")));
        addedLoadingLayout.setVisibility(View.GONE);
        addPicMenuButton.setActivated(true);
    }

    public String getUploadedImageUrl() {
        return uploadedImageUrl;
    }

    public void setReplyTargetId(int replyTargetId){
        this.replyTargetId = replyTargetId;
    }

    public void setReplyComment(Comment replyComment) {
        this.replyComment = replyComment;
    }

    public void setInputHint(String inputHint) {
        this.inputHint = inputHint;
    }

    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data){
        // -1 is Activity.RESULT_OK, so cancelled or failed results are ignored.
        if(resultCode!=-1) return;

        switch (requestCode) {
            case 0:
                // Request code 0 is the photo picker. The loading overlay appears at once; only
                // the first selected path is used, compression starts, and the attach button and
                // strip switch on while the upload is still running.
                addedLoadingLayout.setVisibility(View.VISIBLE);
                List<String> selectedPhotos = null;
                if (data != null)
                    selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                if (selectedPhotos != null && selectedPhotos.size() != 0) {
                    selectedPhotoPath = selectedPhotos.get(0);
                    uploadedImageUrl = "";
                    uploadTask = new UploadImageTask(selectedPhotoPath);
                    uploadTask.execute();
                    if(addPicMenuButton!=null) addPicMenuButton.setActivated(true);
                    if(addedPicLayout!=null) showAddedPic();
                } else {
                    addedLoadingLayout.setVisibility(View.GONE);
                    AppContext.showToast("数据出错,请重新选择");
                }
                return;
            default:
                break;
        }

        if(inputEditText!=null){
            // A user name is appended after the '@' already typed, plus a space; a group name gets
            // a closing '#' and a space, so "#" becomes "#name# ".
            if (requestCode == 121) {
                if (data != null && data.hasExtra("username")) {
                    String userName = data.getStringExtra("username");
                    inputEditText.append(userName+" ");
                }
            } else if(requestCode == 122) {
                if (data != null && data.hasExtra("groupname")) {
                    String groupName = data.getStringExtra("groupname");
                    inputEditText.append(groupName+"# ");
                }
            }

            if(inputEditText!=null){
                Selection.setSelection(inputEditText.getText(), inputEditText.getText().length());
                inputEditText.requestFocus();
            }
            // toggleSoftInput flips the keyboard's current state instead of forcing it shown.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Compresses off the UI thread: doInBackground returns null on success or an error message,
     * and onPostExecute, back on the UI thread, starts the upload from the kept bitmap.
     */
    class UploadImageTask extends AsyncTask<Void, Void, String> {
        private String imagePath = "";
        private Bitmap bitmap = null;

        public UploadImageTask(String imagePath){
            this.imagePath = imagePath;
        }

        protected String doInBackground(Void... params) {
            return compressImage(params);
        }

        protected String compressImage(Void... params) {
            try {
                // 压缩图片
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // The first decode with inJustDecodeBounds reads only the dimensions, so the
                // sample size is chosen before any pixels load.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(imagePath, opts);
                opts.inJustDecodeBounds = false;
                float w = 640;
                // 计算缩放比例
                opts.inSampleSize = (int) (opts.outWidth / w);
                opts.inSampleSize = opts.inSampleSize < 1 ? 1 : opts.inSampleSize;
                bitmap = BitmapFactory.decodeFile(imagePath, opts);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            // An OutOfMemoryError above leaves bitmap null, so it ends here with the failure
            // message.
            if (bitmap == null) {
                return "加载图片失败";
            }
            int bmpWidth = bitmap.getWidth();
            int bmpHeight = bitmap.getHeight();

            // The sampled bitmap can still be wider than 640, so it is scaled to exactly 640 with
            // the height in proportion: 750 x 1000 gives 1000 * 640 / 750 = 853. Multiplying
            // before dividing keeps integer truncation to the final step; the old bitmap is then
            // recycled and replaced.
            if (bmpWidth > 640) {
                Bitmap smallBmp;
                // 缩放大小
                int width = 640;
                int height = bmpHeight * width / bmpWidth;

                Bitmap scaleBmp = ImageUtils.scaleBitmap(bitmap, width, height);
                smallBmp = scaleBmp;

                bitmap.recycle();
                bitmap = smallBmp;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A non-empty result is the failure message from compressImage, so no upload starts.
            if (!StringUtils.isEmpty(result)) {
                AppContext.showToast(result);
                return;
            } else {
                ImageUploader uploader = new ImageUploader(bitmap);
                uploader.owner = this;

                final String type = ImageUtils.getMimeType(imagePath);

                // GIFs go up from the original file in gif mode, since a decoded bitmap holds only
                // one frame.
                if ("image/gif".equals(type)) {
                    uploader.setGif(true);
                    uploader.setImagePath(imagePath);
                }
                uploader.start();
            }
            // Drops the task's reference; the uploader now holds the bitmap and recycles it when
            // the upload ends.
            bitmap = null;
        }
    }
    /**
     * Receives QiniuUploadUitls callbacks and writes the outcome back into the fragment's
     * attachment state and views.
     */
    class ImageUploader implements QiniuUploadUitls.QiniuUploadUitlsListener {
        int uploadAttempt = 0;
        Bitmap bitmap = null;
        String imagePath = "";
        boolean isGif = false;
        UploadImageTask owner = null;

        public ImageUploader(Bitmap bitmap){
            this.bitmap = bitmap;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public void setGif(boolean gif) {
            isGif = gif;
        }

        public void start(){
            try{
                QiniuUploadUitls qiniuUploadUitls = QiniuUploadUitls.getInstance();
                // Compression is off because UploadImageTask has already scaled the bitmap. With
                // no imagePath the bitmap is uploaded; a path is set only for GIFs, which go up as
                // a file.
                qiniuUploadUitls.setCompress(false);
                if(StringUtils.isEmpty(imagePath)){
                    qiniuUploadUitls.upload(bitmap, this);
                }else{
                    if(isGif) qiniuUploadUitls.setGifMode(true);
                    qiniuUploadUitls.uploadFile(imagePath,this);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onUploadProgress(int total) {

        }

        @Override
        public void onUploadSuccess(final String complete) {
            if (owner != uploadTask) {
                bitmap.recycle();
                bitmap = null;
                return;
            }
            // The returned value becomes uploadedImageUrl, which unblocks sending and is what
            // onDismiss saves; URLsUtils.getQiniuUrl builds from it the address the preview loads.
            uploadedImageUrl = complete;
            addedPicView.setController(UIHelper.loadImage(URLsUtils.getQiniuUrl(complete,"")));

            // 释放bitmap
            bitmap.recycle();
            bitmap = null;

            addedLoadingLayout.setVisibility(View.GONE);

        }

        @Override
        public void onUploadFailure(int respcode, String resp) {
            if (owner != uploadTask) {
                bitmap.recycle();
                bitmap = null;
                return;
            }
            // Failure undoes the attachment completely: the button is deactivated, the strip
            // hidden and uploadedImageUrl cleared, so sending again requires text; the server
            // response is included in the message.
            bitmap.recycle();
            bitmap = null;

            addedLoadingLayout.setVisibility(View.GONE);
            addPicMenuButton.setActivated(false);
            addedPicLayout.setVisibility(View.GONE);
            uploadedImageUrl = "";
            AppContext.showToast("上传图片失败，" + resp);
        }
    }
}
