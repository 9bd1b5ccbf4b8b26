package com.example.intelligenthome;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Login callback that starts for result, so onActivityResult gets the same requestCode passed in
 * before login.
 */
class StartIntentForResultHandler extends Handler {
	final BaseFragment activity;
	private final Intent intent;
	private final int requestCode;

	StartIntentForResultHandler(BaseFragment activity, Intent intent, int requestCode) {
		this.activity = activity;
		this.intent = intent;
		this.requestCode = requestCode;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1010: // 会话验证通过
			activity.startActivityForResult(intent, requestCode);
			break;
		default:
			break;
		}
	}
}
