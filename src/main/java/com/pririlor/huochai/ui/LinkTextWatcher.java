/*
 * Keeps the link field's helpers in step with its text. Any change clears the displayed title, and
 * after each edit the clear icon is shown and the submit button enabled only while the text is
 * non-empty.
 */
package com.pririlor.huochai.ui;

import android.text.Editable;
import android.text.TextWatcher;

import com.pririlor.huochai.util.StringUtils;

class LinkTextWatcher implements TextWatcher {
    final PublishArticleActivity activity;

    LinkTextWatcher(PublishArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        this.activity.tv_publish_link_title.setText("");
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (StringUtils.isEmpty(s.toString())) {
            // 8 is View.GONE, and the 0 further down is View.VISIBLE.
            this.activity.iv_publish_link_clear.setVisibility(8);
            this.activity.bt_add_publish_link.setEnabled(false);
            return;
        }
        this.activity.iv_publish_link_clear.setVisibility(0);
        this.activity.bt_add_publish_link.setEnabled(true);
    }
}
