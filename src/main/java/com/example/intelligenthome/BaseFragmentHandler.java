/*
 * Entry point for every message sent to BaseFragment.handler: the load view is hidden first, codes
 * 1999 and 9999 are handled here, and the rest reach the fragment.
 */
package com.example.intelligenthome;

import android.os.Handler;
import android.os.Message;

/**
 * 隐藏加载视图后分发消息给{@link BaseFragment#handleMessage(Message)}
 */
class BaseFragmentHandler extends Handler {
	final BaseFragment fragment;

	BaseFragmentHandler(BaseFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		fragment.activity.hideInnerLoadView();
		switch (msg.what) {
		case 1999: // 登录会话失效
			BaseApplication.getInstance().onSessionExpired();
			// The session is expired whether or not the fragment is visible; only the login prompt
			// depends on visibility.
			fragment.showLoginIfVisible();
			break;
		case 9999: // 失败，弹用户提示框
			fragment.showToastFromMessage(msg);
			break;
		default:
			fragment.handleMessage(msg);
		}
	}
}
