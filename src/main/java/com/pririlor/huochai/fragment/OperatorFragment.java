/*
 * Operator bar for a detail screen. It inflates its layout, makes this fragment the click handler
 * for three rows, and turns each click into a ToolAction. That action goes to the single listener
 * the host sets through setActionClickListener. The comment count can be set before or after the
 * view exists: it is kept in a field, written to the count label in initViews, and written again
 * at once when the label already exists. Clicks that arrive before a listener is set are dropped.
 */
package com.pririlor.huochai.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pririlor.huochai.AppManager;
import com.pririlor.huochai.R;

public class OperatorFragment extends com.pririlor.huochai.base.BaseFragment {
    private View rootView;

    private Context context;

    private View commentRow;
    private View shareRow;

    private View commentListRow;

    private int commentCount;
    private TextView tvCommentCount;

    /**
     * Actions reported to the listener; onClick produces only ACTION_VIEW_COMMENT, ACTION_REPLY
     * and ACTION_SHARE.
     */
    public enum ToolAction {
        ACTION_UP,
        ACTION_DOWN,
        ACTION_WRITE_COMMENT,
        ACTION_VIEW_COMMENT,
        ACTION_SHARE,
        ACTION_REPLY
    }

    public interface OnActionClickListener{
        public void onActionClick(ToolAction action);
    }

    private OnActionClickListener actionListener;

    public void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_detail_operator, container, false);
        context = AppManager.getInstance().getCurrentActivity();
        initViews(rootView);
        return rootView;
    }
    @Override
    public void initViews(View view) {
        commentRow = view.findViewById(R.id.rl_operator_comment);
        commentRow.setOnClickListener(this);

        shareRow = view.findViewById(R.id.rl_operator_share);
        shareRow.setOnClickListener(this);

        commentListRow = view.findViewById(R.id.ll_operator_comment);
        commentListRow.setOnClickListener(this);

        tvCommentCount = (TextView) view.findViewById(R.id.tv_detail_comment_count);
        // Shows any count stored by an earlier setCommentCount call; visibility is left as the
        // layout defines it, so a zero count stays shown until setCommentCount runs again.
        tvCommentCount.setText(String.valueOf(commentCount));
    }
    @Override
    public void onClick(View view) {
        // Stays null for any view id not matched below, so such clicks report nothing.
        ToolAction action = null;
        switch (view.getId()){
            case R.id.rl_operator_comment:
                action = ToolAction.ACTION_VIEW_COMMENT;
                break;
            case R.id.ll_operator_comment:
                action = ToolAction.ACTION_REPLY;
                break;
            case R.id.rl_operator_share:
                action = ToolAction.ACTION_SHARE;
                break;
        }
        if(action!=null && actionListener!=null){
            actionListener.onActionClick(action);
        }
    }

    public void setActionClickListener(OnActionClickListener listener){
        actionListener = listener;
    }

    public void setCommentCount(int commentCount){
        this.commentCount = commentCount;
        // The label is null until initViews runs, and the stored value is shown then; a zero or
        // negative count hides it, e.g. 0 gives GONE while 3 shows "3".
        if(tvCommentCount!=null){
            tvCommentCount.setText(String.valueOf(this.commentCount));
            tvCommentCount.setVisibility(this.commentCount>0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
