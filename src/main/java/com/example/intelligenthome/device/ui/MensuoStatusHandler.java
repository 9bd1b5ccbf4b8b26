package com.example.intelligenthome.device.ui;

import android.os.Handler;
import android.os.Message;
import com.example.intelligenthome.view.dialog.DialogSetAdminPwd;

class MensuoStatusHandler extends Handler {

	final MensuoStatusActivity activity;

	MensuoStatusHandler(MensuoStatusActivity mensuoStatusActivity) {
		activity = mensuoStatusActivity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
			// Only the admin password dialog's success is handled; it restarts the refresh thread.
			case DialogSetAdminPwd.MSG_SET_PWD_SUCESS: {
				activity.startRefreshThread();
				break;
			}
		}
	}
}
