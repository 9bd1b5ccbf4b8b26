/*
 * Runs on a worker thread to search the LAN for gateways and posts the returned count to
 * LogonActivity as MSG_GATEWAYS, where -3 means a timeout.
 */
package com.example.intelligenthome.login;

import android.os.Message;

import com.example.intelligenthome.BaseApplication;

class ConnectLanRunnable implements Runnable {

	final LogonActivity activity;

	ConnectLanRunnable(LogonActivity logonActivity) {
		activity = logonActivity;
	}

	@Override public void run() {
		Message msg = activity.mHandler.obtainMessage();
		msg.obj = BaseApplication.getInstance().getSerial()
				.connectLANZll();
		msg.what = LogonActivity.MSG_GATEWAYS;
		activity.mHandler.sendMessage(msg);

	}

}
