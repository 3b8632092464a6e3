/*
 * Closes the dialog passed to onClick; CommonDialog uses it for buttons that were set without
 * their own listener.
 */
package com.pririlor.huochai.ui.dialog;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	
	final CommonDialog dialog;
	
	DismissClickListener(CommonDialog _dialog){
		super();
		this.dialog = _dialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
}
