/*
 * Forwards results sent to this ResultReceiver, on the given Handler, to the single listener
 * installed with setListener.
 */
package com.pririlor.huochai.service;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

public class MyResultReceiver extends ResultReceiver {

	private Receiver receiver;

	public MyResultReceiver(Handler handler) {
		super(handler);
	}

	public void setListener(Receiver listener) {
		receiver = listener;
	}

	public interface Receiver {
		public void onResult(int resultCode, Bundle resultData);
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle resultData) {
		// Results that arrive before a listener is set are dropped.
		if (receiver != null) {
			receiver.onResult(resultCode, resultData);
		}
	}
}
