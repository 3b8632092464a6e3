/*
 * Full-screen state view laid over a list or page: 1 network error, 2 loading, 3 no data,
 * 4 hidden, 7 content deleted. A tap in the error or no-data state goes to the layout click
 * listener (the screens reload from there).
 */
package com.pririlor.huochai.ui.empty;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Holds a spinner above a message line, both centred; setErrorType decides which of them show and
 * whether the layout itself is visible.
 */
public class EmptyLayout extends LinearLayout implements View.OnClickListener {

    public static final int NETWORK_ERROR = 1;
    public static final int NETWORK_LOADING = 2;
    public static final int NODATA = 3;
    public static final int HIDE_LAYOUT = 4;
    /**
     * Any type other than 1, 2, 3 and 7 hides the whole layout through the default branch, just as
     * HIDE_LAYOUT does.
     */
    public static final int CONTENT_DELETED = 7;

    /**
     * Keeps the last type passed, even a hiding one, so getErrorState returns 4 after the layout
     * was hidden.
     */
    private int errorState;
    private String noDataContent = "";
    private ProgressBar progressBar;
    private TextView messageView;
    private OnClickListener layoutClickListener;

    public EmptyLayout(Context context) {
        super(context);
        init(context);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // Being clickable, the layout takes taps while visible so they do not reach views beneath
        // it; onClick decides whether to pass them on.
        setClickable(true);
        setOnClickListener(this);
        progressBar = new ProgressBar(context);
        messageView = new TextView(context);
        messageView.setGravity(Gravity.CENTER);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        messageView.setPadding(padding, padding, padding, padding);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        int declared = getVisibility(); // a layout's "gone" stays until the code sets a state
        // setErrorType forces VISIBLE, so the next line puts back the visibility read before;
        // errorState still ends as NETWORK_LOADING.
        setErrorType(NETWORK_LOADING);
        setVisibility(declared);
    }

    public void setErrorType(int type) {
        errorState = type;
        // Each call shows the layout first; only the default branch hides it again.
        setVisibility(VISIBLE);
        switch (type) {
            case NETWORK_ERROR:
                progressBar.setVisibility(GONE);
                messageView.setVisibility(VISIBLE);
                messageView.setText("网络异常，点击重新加载");
                break;
            case NETWORK_LOADING:
                progressBar.setVisibility(VISIBLE);
                messageView.setVisibility(VISIBLE);
                messageView.setText("加载中...");
                break;
            case NODATA:
                progressBar.setVisibility(GONE);
                messageView.setVisibility(VISIBLE);
                // For example, after setNoDataContent with custom text this state shows that text;
                // null or empty text falls back to the default message.
                messageView.setText(TextUtils.isEmpty(noDataContent) ? "暂无内容，点击重新加载" : noDataContent);
                break;
            case CONTENT_DELETED:
                progressBar.setVisibility(GONE);
                messageView.setVisibility(VISIBLE);
                messageView.setText("该内容已被删除");
                break;
            default:
                setVisibility(GONE);
                break;
        }
    }

    public int getErrorState() {
        return errorState;
    }

    public void setNoDataContent(String noDataContent) {
        this.noDataContent = noDataContent;
        // Re-applies the state only when it is already NODATA, so new text shows at once; in other
        // states it waits for the next setErrorType(NODATA).
        if (errorState == NODATA) {
            setErrorType(NODATA);
        }
    }

    public void setOnLayoutClickListener(OnClickListener listener) {
        this.layoutClickListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps while loading or showing deleted content are taken but not forwarded; the listener
        // receives this layout as the clicked view.
        if ((errorState == NETWORK_ERROR || errorState == NODATA) && layoutClickListener != null) {
            layoutClickListener.onClick(v);
        }
    }
}
