/*
 * Edits a post's title and digest and whether only its source page is shown (page ARTICLE_EDIT,
 * arguments "title", "digest", "sourceMode" 0/1). The save action returns "title", "digest" and
 * "only_source" (0/1) with RESULT_OK to the caller (request 501), which sends the update.
 */
package com.pririlor.huochai.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pririlor.huochai.R;
import com.pririlor.huochai.base.ActionBarFragment;

public class EditArticleFragment extends ActionBarFragment {

    private EditText etTitle;
    private EditText etDigest;
    private CheckBox cbOnlySource;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_edit_article;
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
        etTitle = (EditText) view.findViewById(R.id.et_article_title);
        etDigest = (EditText) view.findViewById(R.id.et_article_digest);
        cbOnlySource = (CheckBox) view.findViewById(R.id.cb_only_source);
        Bundle args = getArguments();
        if (args != null) {
            etTitle.setText(args.getString("title"));
            etDigest.setText(args.getString("digest"));
            cbOnlySource.setChecked(args.getInt("sourceMode", 0) == 1);
        }
        setTitleText("编辑文章");
        setRightActionText("保存");
    }

    @Override
    public void loadData() {
    }

    @Override
    protected void onRightActionClick() {
        Intent data = new Intent();
        data.putExtra("title", etTitle.getText().toString().trim());
        data.putExtra("digest", etDigest.getText().toString().trim());
        data.putExtra("only_source", cbOnlySource.isChecked() ? 1 : 0);
        getActivity().setResult(Activity.RESULT_OK, data);
        getActivity().finish();
    }
}
