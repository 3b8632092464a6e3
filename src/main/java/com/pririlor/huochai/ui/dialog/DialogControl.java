/*
 * Declares how a screen shows and hides a loading ProgressDialog, with or without a message.
 */
package com.pririlor.huochai.ui.dialog;

import android.app.ProgressDialog;

public interface DialogControl {
	ProgressDialog showLoadingWithMessage(String msg);
	ProgressDialog showLoadingWithResId(int messageResId);

    ProgressDialog showLoading();
	void hideLoading();

}
