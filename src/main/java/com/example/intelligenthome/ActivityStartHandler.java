/*
 * Holds one intent and the activity that will launch it; messages run on the looper of the thread
 * that built this handler, and each success message starts the same intent again.
 */
package com.example.intelligenthome;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.example.intelligenthome.view.dialog.DialogSetAdminPwd;

/**
 * Activity-side login callback that starts the held intent only on MSG_SET_PWD_SUCESS.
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
		case DialogSetAdminPwd.MSG_SET_PWD_SUCESS: // 会话验证通过
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
