/*
 * Requests the member list of the activity's group on a background thread; AreaCtrlActivity starts
 * it only after the group has been found.
 */
package com.example.intelligenthome.quyu.ui;

import com.example.intelligenthome.BaseApplication;

final class GroupMemberLoader implements Runnable {
	final AreaCtrlActivity activity;

	GroupMemberLoader(AreaCtrlActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		BaseApplication.getInstance().getSerial()
				.getGroupMember(activity.group.getGroupId(), null);
	}
}
