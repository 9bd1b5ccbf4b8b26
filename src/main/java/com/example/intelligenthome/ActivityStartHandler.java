package com.example.intelligenthome;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Activity-side login callback that starts the held intent only when what is 1010.
 */
class ActivityStartHandler extends Handler {
	final BaseFragmentActivity activity;
	private final Intent intent;

	ActivityStartHandler(BaseFragmentActivity activity, Intent intent) {
		this.activity = activity;
		this.intent = intent;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1010: // 会话验证通过
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
