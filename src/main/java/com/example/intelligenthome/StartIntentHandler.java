package com.example.intelligenthome;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.example.intelligenthome.view.dialog.DialogSetAdminPwd;

/**
 * Given to the login dialog, it starts the intent only on MSG_SET_PWD_SUCESS and drops any other code.
 */
class StartIntentHandler extends Handler {
	final BaseFragment fragment;
	private final Intent intent;

	StartIntentHandler(BaseFragment fragment, Intent intent) {
		this.fragment = fragment;
		this.intent = intent;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		case DialogSetAdminPwd.MSG_SET_PWD_SUCESS: // 会话验证通过
			fragment.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
