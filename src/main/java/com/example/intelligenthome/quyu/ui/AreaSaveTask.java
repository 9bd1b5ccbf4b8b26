/*
 * Background step of saving an area. It requests a new group by the entered name only when no
 * group is being edited, then always posts MSG_SAVE_DONE to the activity's handler.
 */
package com.example.intelligenthome.quyu.ui;

import com.example.intelligenthome.BaseApplication;

final class AreaSaveTask implements Runnable {
	final AreaEditActivity activity;

	AreaSaveTask(AreaEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.group == null) {
			BaseApplication
					.getInstance()
					.getSerial()
					.addGroup(
							activity.nameEdit.getText()
									.toString());
		}
		activity.mHandler
				.sendEmptyMessage(AreaEditActivity.MSG_SAVE_DONE);
	}
}
