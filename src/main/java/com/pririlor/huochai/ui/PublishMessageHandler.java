/*
 * Dispatches the activity's UI messages on the main thread. Code 0 shows the score dialog, 1
 * dismisses it for good and 2 shows or hides the fetched link title; other codes are ignored.
 */
package com.pririlor.huochai.ui;

import android.os.Handler;
import android.os.Message;

import com.pririlor.huochai.util.StringUtils;

class PublishMessageHandler extends Handler {
    final PublishArticleActivity activity;

    PublishMessageHandler(PublishArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                this.activity.showScoreDialog();
                return;
            case 1:
                this.activity.dismissScoreDialog();
                return;
            case 2:
                // The field may already be null after the view injector's reset, and the message
                // is then dropped.
                if (this.activity.tv_publish_link_title == null) {
                    return;
                }
                // An empty title hides the view with 8 (View.GONE) instead of showing a blank
                // line. 0 is View.VISIBLE.
                if (StringUtils.isEmpty(this.activity.linkTitle)) {
                    this.activity.tv_publish_link_title.setVisibility(8);
                    return;
                } else {
                    this.activity.tv_publish_link_title.setVisibility(0);
                    this.activity.tv_publish_link_title.setText(this.activity.linkTitle);
                    return;
                }
            default:
                return;
        }
    }
}
