/*
 * Runs on a worker thread: connects to one gateway by IP and box snid, then posts the result to
 * LogonActivity's handler as MSG_CONNECT_LAN, where a positive value means success.
 */
package com.example.intelligenthome.login;

import android.os.Message;

import com.example.intelligenthome.BaseApplication;

class ConnectLanByIpRunnable implements Runnable {

	final LogonActivity activity;
	private final String ip;
	private final String snid;

	ConnectLanByIpRunnable(LogonActivity logonActivity, String ip, String snid) {
		activity = logonActivity;
		this.ip = ip;
		this.snid = snid;
	}

	@Override public void run() {
		Message msg = activity.mHandler.obtainMessage();
		msg.obj = BaseApplication.getInstance().getSerial()
				.connectLANZllByIp(ip, snid);
		msg.what = LogonActivity.MSG_CONNECT_LAN;
		activity.mHandler.sendMessage(msg);
	}

}
