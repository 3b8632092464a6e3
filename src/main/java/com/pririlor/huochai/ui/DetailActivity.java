/*
 * Hosts one content fragment, chosen by an int display-type extra, plus an optional keyboard
 * fragment below it. Send, edit-toolbar and operator actions are forwarded to that content
 * fragment through the shared contentListener field. On a fresh start initFragments builds the
 * pair from the intent; after recreation restoreFragments recovers them from the fragment manager
 * instead, and a non-null contentListener is what stops a second build. The activity also watches
 * raw touches for a leftward swipe that asks a WebviewDetailFragment for the next article.
 */
package com.pririlor.huochai.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.WindowManager;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.pririlor.huochai.R;
import com.pririlor.huochai.base.BaseActivity;
import com.pririlor.huochai.base.CommonDetailFragment;
import com.pririlor.huochai.emoji.ChatEmojiFragment;
import com.pririlor.huochai.emoji.KJEmojiFragment;
import com.pririlor.huochai.emoji.OnSendClickListener;
import com.pririlor.huochai.fragment.ChatListFragment;
import com.pririlor.huochai.fragment.EditOperatorFragment;
import com.pririlor.huochai.fragment.EditTextFragment;
import com.pririlor.huochai.fragment.OperatorFragment;
import com.pririlor.huochai.fragment.WebviewDetailFragment;
import com.pririlor.huochai.util.TLog;

public class DetailActivity extends BaseActivity implements
        OnSendClickListener {

    /**
     * These are the raw screen coordinates of the latest move and of the last ACTION_DOWN; the
     * swipe offset is their difference.
     */
    private float touchX, touchY, touchDownX, touchDownY;
    /**
     * It is set on the first qualifying swipe and nothing in this class clears it, so
     * goToNextArticle is asked for at most once per activity instance.
     */
    private boolean swipeTriggered = false;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_detail;
    }

    @Override
    protected boolean isTransparentActionBar() {
        return true;
    }

    @Override
    protected int getDefaultTitleResId() {
        return R.string.actionbar_title_detail;
    }

    /***
     * Display type key, receiving int value
     */
    public static final String EXTRA_DISPLAY_TYPE = "BUNDLE_KEY_DISPLAY_TYPE";


    /***
     * Hasn't chosen fragment to display, do nothing
     */
    public static final int DISPLAY_TYPE_NONE = 0;

    /***
     * GROUP: group title, no fragment
     */
    public static final int DISPLAY_TYPE_GROUP = 1;

    /***
     * 小组对话详情
     */
    public static final int DISPLAY_TYPE_CHAT = 11;

    /***
     * EDIT: Edit fragment
     */
    public static final int DISPLAY_TYPE_EDIT = 21;

    /**
     * This is the current content fragment seen as a send listener, or a no-op listener when the
     * content is not one. The activity's own onSend and the toolbar callbacks all go through it.
     */
    public OnSendClickListener contentListener;

    /**
     * The keyboard and toolbar fragments are created eagerly; restoreFragments may replace
     * chatEmojiFragment or editOperatorFragment with the instance the fragment manager kept.
     */
    public KJEmojiFragment kjEmojiFragment = new KJEmojiFragment();
    public ChatEmojiFragment chatEmojiFragment = new ChatEmojiFragment();
    public OperatorFragment operatorFragment = new OperatorFragment();
    public EditOperatorFragment editOperatorFragment = new EditOperatorFragment();

    private UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.login");

    @Override
    protected void onInit(Bundle savedInstanceState) {
        super.onInit(savedInstanceState);

        // Restore runs first so that a recovered content fragment leaves contentListener non-null,
        // and the check below then skips building a duplicate.
        if (savedInstanceState != null) {
            restoreFragments();
        }

        /**
         * Avoid duplicate initialize
         */
        if (contentListener == null) {
            initFragments();
        }
    }

    /***
     * get fragments when break out with memory
     */
    protected void restoreFragments() {

        // After recreation the fragment held for R.id.container is taken as the content. The cast
        // assumes it implements OnSendClickListener.
        contentListener = (OnSendClickListener) getSupportFragmentManager().findFragmentById(R.id.container);

        if (contentListener instanceof ChatListFragment) {
            chatEmojiFragment = (ChatEmojiFragment) getSupportFragmentManager().findFragmentById(R.id.emoji_keyboard);
        }

        if (contentListener instanceof EditTextFragment) {
            editOperatorFragment = (EditOperatorFragment) getSupportFragmentManager().findFragmentById(R.id.emoji_keyboard);
        }

    }

    /***
     * init fragments when passing args(init from Intent)
     */
    protected void initFragments() {
        // A missing extra yields 0, DISPLAY_TYPE_NONE, which falls to the default branch with no
        // fragment and title id 0.
        final int type = getIntent().getIntExtra(EXTRA_DISPLAY_TYPE, 0);
        Fragment f = null;
        int titleId = 0;
        switch (type) {
            case DISPLAY_TYPE_GROUP:
                titleId = R.string.actionbar_title_group;
                f = null;
                break;
            case DISPLAY_TYPE_CHAT:
                titleId = R.string.chat_title;
                f = new ChatListFragment();
                break;
            case DISPLAY_TYPE_EDIT:
                titleId = R.string.empty_str;
                f = new EditTextFragment();
                break;
            default:
                break;
        }

        setTitleResource(titleId);

        if (f != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ft.replace(R.id.container, f);
            ft.commitAllowingStateLoss();
        }

        // Only a fragment that implements OnSendClickListener becomes the listener. Otherwise an
        // empty one is installed so that onSend always has a target.
        if (f instanceof OnSendClickListener) {
            contentListener = (OnSendClickListener) f;
        } else {
            contentListener = new OnSendClickListener() {
                @Override
                public void onSend(Editable editable) {
                }

                @Override
                public void onTextCleared() {
                }
            };
        }

        // The chat and edit types each get their matching keyboard fragment in R.id.emoji_keyboard
        // and other types get none; restoreFragments checks the same two types.
        if (contentListener instanceof ChatListFragment) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.emoji_keyboard, chatEmojiFragment).commit();
        }

        if (contentListener instanceof EditTextFragment) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.emoji_keyboard, editOperatorFragment).commit();
        }


    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initData() {
        // The edit toolbar is wired only when the content is an EditTextFragment; with a null
        // contentListener nothing is attached.
        if (contentListener instanceof EditTextFragment) {
            editOperatorFragment.setOnEditOperatorListener(new EditOperatorFragment.OnEditOperatorListener() {
                @Override
                public void onOperatorAction(EditOperatorFragment.EditOperatorAction action) {
                    switch (action) {
                        case OPER_EDIT_B:
                            ((EditTextFragment) contentListener).applyBoldStyle();
                            break;
                        case OPER_EDIT_A:
                            ((EditTextFragment) contentListener).applyTextSize();
                            break;
                        case OPER_EDIT_QUOTE:
                            ((EditTextFragment) contentListener).applyQuoteStyle();
                            break;
                        case OPER_EDIT_LINK:
                            ((EditTextFragment) contentListener).showDialog();
                            break;
                        default:
                            break;
                    }
                }
            });


            // Shows the soft keyboard and resizes the window so the edit field and toolbar stay
            // above it.
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                    | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        }

        // The operator actions cast contentListener to CommonDetailFragment, so they assume the
        // content fragment is one when these clicks arrive.
        operatorFragment.setActionClickListener(new OperatorFragment.OnActionClickListener() {
            @Override
            public void onActionClick(OperatorFragment.ToolAction action) {

                switch (action) {
                    case ACTION_SHARE:
                        ((CommonDetailFragment) contentListener).handleShare(null);
                        break;
                    case ACTION_VIEW_COMMENT:
                        ((CommonDetailFragment) contentListener).showComments();
                        break;
                    default:
                        break;
                }

            }
        });


    }

    @Override
    public void initListeners() {

    }

    /**
     * Passes the send on to the content fragment, or to the no-op listener when the content does
     * not handle sends.
     */
    @Override
    public void onSend(Editable editable) {
        //进行发送对应方法
        contentListener.onSend(editable);
    }

    @Override
    public void onTextCleared() {

    }

    @Override
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        try {
            // Back first goes to the chat page (its emoji panel or reply hint), then closes an open
            // emoji panel and consumes the key; back reaches the default handling only when neither
            // took it. A NullPointerException from the panel check is logged, and back then proceeds
            // normally.
            if (keyCode == KeyEvent.KEYCODE_BACK && contentListener instanceof ChatListFragment
                    && ((ChatListFragment) contentListener).onBackPressed()) {
                return true;
            }
            if (keyCode == KeyEvent.KEYCODE_BACK
                    && kjEmojiFragment.isEmojiPanelShown()) {
                kjEmojiFragment.resetAndHide();
                return true;
            }
        } catch (NullPointerException e) {
            TLog.logInfoWithTag("except", e.toString());
        }
        return super.onKeyDown(keyCode, event);
    }

    public void updateOperator(int commentNum) {
        try {
            // Any exception from setCommentCount is swallowed, so updateOperator never throws.
            operatorFragment.setCommentCount(commentNum);
        } catch (Exception e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        /** SSO授权回调 */
        UMSsoHandler ssoHandler = shareService.c().a(requestCode);
        // Only a non-null handler obtained from shareService for this requestCode receives the
        // result.
        if (ssoHandler != null) {
            ssoHandler.a(requestCode, resultCode, intent);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.b(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.a(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {

        final int action = event.getAction();
        // Every event, including ACTION_UP, is added to the tracker before any release, so
        // velocity is computed from the whole gesture.
        trackVelocity(event);

        switch (action){
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getRawX();
                touchDownY = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                // Releasing on up drops the tracker, and the next event obtains a fresh one, so
                // velocities from separate gestures never mix.
                releaseVelocityTracker();
                break;
            case MotionEvent.ACTION_MOVE:

                touchX = event.getRawX();
                touchY = event.getRawY();

                // For example, a down at x 500 and a move at x 250 give offsetX -250, past the 200
                // px minimum. With offsetY 50, inside the ±200 band, and a vertical speed of 600
                // px/s above 500, the swipe fires.
                final int offsetX = (int) (touchX - touchDownX);
                final int offsetY = (int) (touchY - touchDownY);

                final int absY = getAbsYVelocity();

                // 判定为左滑
                if (offsetX < 0                                // 大方向向左
                        && offsetX < -SWIPE_MIN_DISTANCE        // 最小水平位移
                        && offsetY < SWIPE_MAX_OFFSET           // 最大垂直位移
                        && offsetY > -SWIPE_MAX_OFFSET
                        && absY > SWIPE_MIN_VELOCITY            // 最小纵向速度
                        ) {
                    // Only a WebviewDetailFragment reacts, and only once, because swipeTriggered
                    // stays set.
                    if (contentListener instanceof WebviewDetailFragment) {
                        if (!swipeTriggered) {
                            swipeTriggered = true;
                            ((WebviewDetailFragment) contentListener).goToNextArticle();
                        }
                    }
                }

                break;
        }

        return super.dispatchTouchEvent(event);
    }

    private VelocityTracker velocityTracker;
    /**
     * computeCurrentVelocity with 1000 gives pixels per second, the unit that SWIPE_MIN_VELOCITY
     * is compared in.
     */
    private static final int VELOCITY_UNITS = 1000; // px/sec
    private static final int SWIPE_MAX_OFFSET = 200; // px
    private static final int SWIPE_MIN_DISTANCE = 200; // px
    private static final int SWIPE_MIN_VELOCITY = 500;

    private void trackVelocity(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    private void releaseVelocityTracker() {
        // This is called only on ACTION_UP, right after trackVelocity has made sure the tracker
        // exists.
        velocityTracker.recycle();
        velocityTracker = null;
    }

    private int getAbsYVelocity() {
        // Returns the magnitude of the vertical velocity truncated to an int, so upward and
        // downward movement count alike.
        velocityTracker.computeCurrentVelocity(VELOCITY_UNITS);
        int xVelocity = (int) velocityTracker.getYVelocity();
        return Math.abs(xVelocity);
    }

}
