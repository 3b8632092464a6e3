/*
 * Receives the send tap with the input's Editable, plus a text-cleared notice.
 */
package com.pririlor.huochai.emoji;

import android.text.Editable;

public interface OnSendClickListener {

	public void onSend(Editable text);

	public void onTextCleared();
}
