/*
 * Detects the soft keyboard opening and closing. On every global layout it compares a root view's
 * full height with the window's visible frame, and it forwards each change to the registered
 * listeners. The constructor registers with the view tree immediately. keyboardOpen remembers the
 * last state, so listeners hear each change only once.
 */
package com.pririlor.huochai.emoji;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * 监听键盘是否打开
 */
public class SoftKeyboardStateHelper implements ViewTreeObserver.OnGlobalLayoutListener {

	public interface SoftKeyboardStateListener {

		public void onSoftKeyboardOpened(int keyboardHeightInPx);

		public void onSoftKeyboardClosed();
	}

	/**
	 * Null entries are skipped when notifying.
	 */
	private final List<SoftKeyboardStateListener> listeners = new LinkedList<>();
	private final View rootView;

	private int keyboardHeight;
	private boolean keyboardOpen;

	public SoftKeyboardStateHelper(View rootView) {
		this(rootView, false);
	}

	/**
	 * isOpen sets the starting state; the one-argument constructor starts closed.
	 */
	public SoftKeyboardStateHelper(View activityRootView, boolean isOpen) {
		this.rootView = activityRootView;
		this.keyboardOpen = isOpen;

		//使键盘打开/关闭监听开始生效(通过getViewTreeObserver可以得到view树状态改变等监听)
		activityRootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	/**
	 * 获取显示区域大小变化,通过显示区域计算键盘高度
	 */
	@Override
	public void onGlobalLayout() {
		final Rect r = new Rect();
		//r will be populated with the coordinates of your view that area still visible.
		rootView.getWindowVisibleDisplayFrame(r);
		//根视图高度与可见区域高度之差
		final int heightDiff = rootView.getRootView().getHeight() - (r.bottom - r.top);
		// A difference over 100 px means open and under 100 means closed; exactly 100 changes
		// nothing. Example: root 1920 with a visible frame from 72 to 1920 gives 72, which is
		// closed. With a keyboard, a frame from 72 to 1120 gives 872, which reports open with
		// height 872.
		if (!keyboardOpen && heightDiff > 100) {
			//如果ui原始高度减去显示高度，大于100，则键盘弹出
			keyboardOpen = true;
			notifyKeyboardOpened(heightDiff);
		} else if (keyboardOpen && heightDiff < 100) {
			//如果高度小于100，键盘关闭，通知键盘关闭
			keyboardOpen = false;
			notifyKeyboardClosed();
		}
	}

	/**
	 * Overrides the tracked state without notifying listeners; the next layout pass compares
	 * against this value.
	 */
	public void setKeyboardOpen(boolean isOpen) {
		keyboardOpen = isOpen;
	}

	public boolean isKeyboardOpen() {
		return keyboardOpen;
	}

	/**
	 * Last height reported on opening. Closing does not reset it.
	 */
	public int getKeyboardHeight() {
		return keyboardHeight;
	}

	public void addListener(SoftKeyboardStateListener listener) {
		listeners.add(listener);
	}

	public void removeListener(SoftKeyboardStateListener listener) {
		listeners.remove(listener);
	}

	private void notifyKeyboardOpened(int height) {
		keyboardHeight = height;

		for (SoftKeyboardStateListener listener : listeners) {
			if (listener != null)
				listener.onSoftKeyboardOpened(height);
		}
	}

	private void notifyKeyboardClosed() {
		for (SoftKeyboardStateListener listener : listeners) {
			if (listener != null)
				listener.onSoftKeyboardClosed();
		}
	}
}
