/*
 * Handler whose switch has only a default branch, so each message it receives is discarded.
 */
package com.example.intelligenthome;

import android.os.Handler;
import android.os.Message;

class MessageIgnoringHandler extends Handler {
	final BaseFragmentActivity activity;

	MessageIgnoringHandler(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		}
	}
}
