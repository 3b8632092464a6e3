/*
 * One-field editor (page SINGLE_EDIT) for the group title (request 601), description (602) and the
 * member's nickname in the group (603): starts from the argument "editStr", and the save action
 * returns the text as "SingleEditStr" with RESULT_OK to the caller.
 */
package com.pririlor.huochai.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.pririlor.huochai.R;
import com.pririlor.huochai.base.ActionBarFragment;

public class SingleEditFragment extends ActionBarFragment {

    private EditText etSingleEdit;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_single_edit;
    }

    @Override
    protected boolean showBackButton() {
        return true;
    }

    @Override
    protected boolean showRightAction() {
        return true;
    }

    @Override
    public void initViews(View view) {
        // Without arguments the field starts empty and no title is set; the save action works the
        // same either way.
        etSingleEdit = (EditText) view.findViewById(R.id.et_single_edit);
        Bundle args = getArguments();
        if (args != null) {
            String editStr = args.getString("editStr");
            if (editStr != null) {
                etSingleEdit.setText(editStr);
                // The cursor goes after the given text so typing continues at its end.
                etSingleEdit.setSelection(editStr.length());
            }
            // A missing actionCode reads as 0 and, like any code other than 601-603, leaves the
            // title unset.
            switch (args.getInt("actionCode")) {
                case 601:
                    setTitleText("小组名称");
                    break;
                case 602:
                    setTitleText("小组简介");
                    break;
                case 603:
                    setTitleText("我在本组的昵称");
                    break;
                default:
                    break;
            }
        }
        setRightActionText("保存");
    }

    @Override
    public void loadData() {
    }

    /**
     * Returns the trimmed text, so a field of only spaces returns an empty string; the result goes
     * to the hosting activity, which then finishes.
     */
    @Override
    protected void onRightActionClick() {
        Intent data = new Intent();
        data.putExtra("SingleEditStr", etSingleEdit.getText().toString().trim());
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }
}
