/*
 * Handles door-lock broadcasts for MensuoStatusActivity and updates its tamper label or unlock
 * record when a data update names the activity's device uid.
 */
package com.example.intelligenthome.device.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class MensuoStatusReceiver extends BroadcastReceiver {

	final MensuoStatusActivity activity;

	MensuoStatusReceiver(MensuoStatusActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		// The loading view is hidden for every broadcast received, before the action or uid is
		// checked.
		activity.hideInnerLoadView();
		if ("com.tt.doorlock.updateControl".equals(action)) {
			// 控制状态更新不做处理
		} else if ("com.tt.doorlock.updateData".equals(action)) {
			int uId = intent.getIntExtra("exter_uid", 0);
			if (uId == activity.deviceUid) {
				int way = intent.getIntExtra("exter_way", 0);
				int state = intent.getIntExtra("exter_data", 0);
				if (way == 4) {
					// For way 4, state 4 sets the alarm label and shows a toast. Any other state
					// resets the label to normal.
					if (state == 4) {
						activity.lockText.setText("报警");
						activity.lockText.setSelected(true);
						activity.displayToast("门锁防拆状态异常，请及时查看");
					} else {
						activity.lockText.setText("正常");
						activity.lockText.setSelected(false);
					}
				} else if (way == 15) {
					int flag = intent.getIntExtra("exter_flag", 0);
					// Flag 0 only calls onUnlockSuccess, flag 1 only shows the failure toast, and
					// any other flag does both.
					if (flag != 0) {
						activity.displayToast("操作失败");
					}
					if (flag != 1) {
						int cardNo = intent.getIntExtra("exter_cardNum", 0);
						activity.onUnlockSuccess(state, cardNo);
					}
				}
			}
		}
	}
}
