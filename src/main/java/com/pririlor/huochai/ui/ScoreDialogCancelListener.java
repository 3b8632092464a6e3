/*
 * Cancelling the score dialog, for example with the back key, ends the publishing screen through
 * finishAll instead of returning to it.
 */
package com.pririlor.huochai.ui;

import android.content.DialogInterface;

class ScoreDialogCancelListener implements DialogInterface.OnCancelListener {
    final PublishArticleActivity activity;

    ScoreDialogCancelListener(PublishArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.finishAll();
    }
}
