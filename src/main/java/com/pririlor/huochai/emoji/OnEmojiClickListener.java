/*
 * Callback pair for a tapped view and a chosen Emojicon.
 */
package com.pririlor.huochai.emoji;

import android.view.View;

public interface OnEmojiClickListener {

	public void onViewClick (View v);

	public void onEmojiSelected(Emojicon emojicon);
}
