package com.example.intelligenthome;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

/**
 * Given to the login dialog, it starts the intent only on code 1010 and drops any other code.
 */
class StartIntentHandler extends Handler {
	final BaseFragment activity;
	private final Intent intent;

	StartIntentHandler(BaseFragment activity, Intent intent) {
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
