/*
 * Callback given to the login dialog by startActivityForResultSafely: on the success code it
 * starts the saved intent with its request code through the fragment; any other code does nothing.
 */
package com.example.intelligenthome;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.example.intelligenthome.view.dialog.DialogSetAdminPwd;

class StartIntentForResultHandler extends Handler {
	final BaseFragment fragment;
	private final Intent intent;
	private final int requestCode;

	StartIntentForResultHandler(BaseFragment fragment, Intent intent, int requestCode) {
		this.fragment = fragment;
		this.intent = intent;
		this.requestCode = requestCode;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case DialogSetAdminPwd.MSG_SET_PWD_SUCESS: // 会话验证通过
			// Going through the fragment routes the result to that fragment's onActivityResult,
			// not only to the host activity's.
			fragment.startActivityForResult(intent, requestCode);
			break;
		default:
			break;
		}
	}
}
