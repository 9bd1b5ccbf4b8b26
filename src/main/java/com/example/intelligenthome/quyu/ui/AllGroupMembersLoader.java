/*
 * Runs on a background thread started by AreaEditActivity.initData and asks the serial link for
 * the member list of each group in the application's groupList.
 */
package com.example.intelligenthome.quyu.ui;

import com.example.intelligenthome.BaseApplication;
import com.fbee.zllctl.GroupInfo;

import java.util.Iterator;

final class AllGroupMembersLoader implements Runnable {
	final AreaEditActivity activity;

	AllGroupMembersLoader(AreaEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Iterator iterator = BaseApplication.getInstance().groupList.iterator();
		while (iterator.hasNext()) {
			GroupInfo g = (GroupInfo) iterator.next();
			BaseApplication.getInstance().getSerial()
					.getGroupMember(g.getGroupId(), null);
		}
	}
}
