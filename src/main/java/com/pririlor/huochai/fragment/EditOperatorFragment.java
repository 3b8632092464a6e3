/*
 * Shows a small formatting toolbar with bold, font-size, quote and link toggles for one
 * DraftTextNode. The node comes from saved instance state or, failing that, from the host
 * activity's intent extra "textNode". Each toggle flips its icon's activated state, writes that
 * state back into the node, and then reports an EditOperatorAction to the listener, if one is set.
 * The node is saved in onSaveInstanceState, so toggles survive recreation.
 */
package com.pririlor.huochai.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pririlor.huochai.R;
import com.pririlor.huochai.base.BaseFragment;
import com.pririlor.huochai.bean.DraftTextNode;

public class EditOperatorFragment extends BaseFragment {
    /**
     * Tells the listener which button was tapped; the new state is already stored in the node.
     */
    public enum EditOperatorAction {
        OPER_EDIT_B, OPER_EDIT_A, OPER_EDIT_QUOTE, OPER_EDIT_LINK
    }

    public interface OnEditOperatorListener {
        void onOperatorAction(EditOperatorAction operatorAction);
    }

    @InjectView(R.id.oper_edit_b_iv)
    ImageView oper_edit_b_iv;
    @InjectView(R.id.oper_edit_a_iv)
    ImageView oper_edit_a_iv;
    @InjectView(R.id.oper_edit_quote_iv)
    ImageView oper_edit_quote_iv;
    @InjectView(R.id.oper_edit_link_iv)
    ImageView oper_edit_link_iv;

    private OnEditOperatorListener listener;

    /**
     * Changed in place by onClick. A node restored from saved state takes priority over the intent
     * extra.
     */
    DraftTextNode draftNode;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_edit_operator, container, false);
        ButterKnife.inject(this, view);
        // Restored before initViews, which only reads the intent extra when draftNode is still
        // null.
        if (savedInstanceState != null)
            draftNode = (DraftTextNode) savedInstanceState.getSerializable("textNode");
        initViews(view);

        return view;
    }

    @Override
    public void initViews(View view) {
        // If neither saved state nor the intent supplies a node, the isBold() call below throws.
        if (draftNode == null)
            draftNode = (DraftTextNode) getActivity().getIntent().getSerializableExtra("textNode");
        if (draftNode.isBold())
            oper_edit_b_iv.setActivated(true);
        // Font level 1 means the A icon is shown activated; any other level leaves it off.
        if (draftNode.getFont_level() == 1)
            oper_edit_a_iv.setActivated(true);
        if (draftNode.isBlock_quote())
            oper_edit_quote_iv.setActivated(true);
        oper_edit_b_iv.setOnClickListener(this);
        oper_edit_a_iv.setOnClickListener(this);
        oper_edit_quote_iv.setOnClickListener(this);
        oper_edit_link_iv.setOnClickListener(this);
    }

    public void setOnEditOperatorListener(OnEditOperatorListener listener) {
        this.listener = listener;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("textNode", draftNode);
    }

    @Override
    public void onClick(View v) {
        EditOperatorAction action = null;
        // For the B, A and quote icons, the activated flag is the single source of truth: it is
        // toggled first, then copied into the node. For example, tapping A while it is off gives
        // activated true and font_level 1.
        switch (v.getId()) {
            case R.id.oper_edit_b_iv:
                if (oper_edit_b_iv.isActivated())
                    oper_edit_b_iv.setActivated(false);
                else
                    oper_edit_b_iv.setActivated(true);
                draftNode.setBold(oper_edit_b_iv.isActivated());
                action = EditOperatorAction.OPER_EDIT_B;
                break;
            case R.id.oper_edit_a_iv:
                if (oper_edit_a_iv.isActivated())
                    oper_edit_a_iv.setActivated(false);
                else
                    oper_edit_a_iv.setActivated(true);
                draftNode.setFont_level(oper_edit_a_iv.isActivated() ? 1 : 0);
                action = EditOperatorAction.OPER_EDIT_A;
                break;
            case R.id.oper_edit_quote_iv:
                if (oper_edit_quote_iv.isActivated())
                    oper_edit_quote_iv.setActivated(false);
                else
                    oper_edit_quote_iv.setActivated(true);
                draftNode.setBlock_quote(oper_edit_quote_iv.isActivated());
                action = EditOperatorAction.OPER_EDIT_QUOTE;
                break;
            case R.id.oper_edit_link_iv:
                // The link button only reports the action; it neither toggles an icon nor changes
                // the node.
                action = EditOperatorAction.OPER_EDIT_LINK;
                break;
        }
        // An unknown view id leaves action null, so nothing is reported; without a listener, taps
        // still update the node.
        if (action != null && listener != null)
            listener.onOperatorAction(action);
    }


}
