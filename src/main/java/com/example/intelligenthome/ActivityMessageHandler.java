package com.example.intelligenthome;

import android.os.Message;

/**
 * Android通用的消息映射
 */
class ActivityMessageHandler extends BaseFragmentActivity.ActivityHandler {
	final BaseFragmentActivity activity;

	ActivityMessageHandler(BaseFragmentActivity activity,
			BaseFragmentActivity ref) {
		// ActivityHandler is an inner class, so its constructor needs an enclosing
		// BaseFragmentActivity.
		activity.super(ref);
		this.activity = activity;
	}

	/**
	 * Posted Runnables run as they are; every other message lands in this switch.
	 */
	@Override
	public void dispatchMessage(Message msg) {
		if (msg.getCallback() != null) {
			msg.getCallback().run();
			return;
		}
		activity.hideInnerLoadView();
		switch (msg.what) {
		case 1999: // 登录会话失效
			BaseApplication.getInstance().onSessionExpired();
			activity.handleBeforeToLogin();
			break;
		case 9999: // 失败，弹用户提示框
			activity.handFailTipMsg(msg);
			break;
		default:
			activity.handleDefMessage(msg);
			break;
		}
	}
}
