package com.example.intelligenthome.device.ui;

import android.os.Handler;
import android.os.Message;

class MensuoStatusHandler extends Handler {

	final MensuoStatusActivity activity;

	MensuoStatusHandler(MensuoStatusActivity mensuoStatusActivity) {
		activity = mensuoStatusActivity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
			// Only 1010 is handled; it restarts the refresh thread.
			case 1010: {
				activity.startRefreshThread();
				break;
			}
		}
	}
}
