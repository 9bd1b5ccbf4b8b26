/*
 * Every what value falls to the empty default branch, so the handler receives messages and drops
 * each one.
 */
package com.example.intelligenthome;

import android.os.Handler;
import android.os.Message;

class WhatIgnoringHandler extends Handler {
	final BaseFragmentActivity activity;

	WhatIgnoringHandler(BaseFragmentActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		}
	}
}
