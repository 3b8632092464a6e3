/*
 * Footer row of the paged RecyclerViews (profile timeline, chat list). It shows the paging
 * state: Normal (nothing), Loading (spinner and text), TheEnd (no more items) or NetWorkError
 * (a message; the screen sets a click listener on the footer to retry).
 */
package com.pririlor.huochai.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class LoadingFooter extends RelativeLayout {

    /**
     * The footer starts as Normal; init sets this again so the views match it.
     */
    private State state = State.Normal;
    private LinearLayout contentView;
    private ProgressBar progressBar;
    private TextView textView;

    public LoadingFooter(Context context) {
        super(context);
        init(context);
    }

    public LoadingFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // 12dp is converted to pixels. For example, at a display density of 2.0 this gives 24px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.HORIZONTAL);
        contentView.setGravity(Gravity.CENTER);
        contentView.setPadding(padding, padding, padding, padding);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        textView = new TextView(context);
        textView.setPadding(padding, 0, 0, 0);
        contentView.addView(progressBar);
        contentView.addView(textView);
        // The content row fills the footer's width, so its CENTER gravity centres the spinner and
        // text across the list.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(contentView, params);
        // The footer sets its own full-width, wrap-height RecyclerView layout params, ready to be
        // placed as a list item.
        setLayoutParams(new android.support.v7.widget.RecyclerView.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // This has to come after the views are built. Normal hides the content row, so a new
        // footer shows nothing.
        setState(State.Normal);
    }

    public State getState() {
        return state;
    }

    /**
     * The state is stored before the views are updated, so getState always returns the last state
     * that was set.
     */
    public void setState(State state) {
        this.state = state;
        switch (state) {
            case Loading:
                contentView.setVisibility(VISIBLE);
                progressBar.setVisibility(VISIBLE);
                textView.setText("正在加载...");
                break;
            case TheEnd:
                contentView.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                textView.setText("没有更多了");
                break;
            case NetWorkError:
                contentView.setVisibility(VISIBLE);
                progressBar.setVisibility(GONE);
                textView.setText("网络不给力，点击重试");
                break;
            // Normal lands here. Only the content row is hidden, while the footer itself stays in
            // the list.
            default:
                contentView.setVisibility(GONE);
                break;
        }
    }

    public enum State {
        Normal, TheEnd, Loading, NetWorkError
    }
}
