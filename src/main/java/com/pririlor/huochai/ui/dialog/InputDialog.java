/*
 * Dialog with one text field, prefilled from the constructor, whose trimmed text callers read
 * through getInputText.
 */
package com.pririlor.huochai.ui.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.pririlor.huochai.R;

public class InputDialog extends CommonDialog {

	private EditText inputEdit;

	@SuppressLint("InflateParams")
	public InputDialog(Context context, String text) {
		super(context, R.style.dialog_common);
		View view = getLayoutInflater().inflate(R.layout.dialog_input, null);
		inputEdit = (EditText) view.findViewById(R.id.input_edit);
		inputEdit.setText(text);
		super.setCustomView(view, 0);
		// Reverses the uncancelable default set in initDialogView, so back and outside touches
		// close this dialog.
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		// With a null listener this button dismisses the dialog through dismissListener.
		setNegativeButton("取消", null);
	}
	
	public String getInputText() {
		// Leading and trailing whitespace are removed, so blank input returns an empty string.
		return inputEdit.getText().toString().trim();
	}
	
}
