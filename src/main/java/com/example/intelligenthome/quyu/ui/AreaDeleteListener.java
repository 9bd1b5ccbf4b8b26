/*
 * Handles the confirm button of the delete-area dialog for one list position. It clears the area's
 * stored icon path, deletes the group on the serial link by name, removes it from the
 * application's groupList and notifies the group store.
 */
package com.example.intelligenthome.quyu.ui;

import android.view.View;

import com.example.intelligenthome.BaseApplication;
import com.example.intelligenthome.view.dialog.CustDialog;
import com.fbee.zllctl.GroupInfo;

final class AreaDeleteListener implements CustDialog.OnButtonClickListener {
	final AreaListFragment fragment;

	AreaDeleteListener(AreaListFragment fragment, int pos) {
		this.fragment = fragment;
		position = pos;
	}

	@Override
	public void onClick(View button, CustDialog dialog) {
		// A stale position is ignored: if the list now has 2 groups and the position is 2, nothing
		// is deleted.
		if (fragment.groups != null && fragment.groups.size() > position) {
			BaseApplication.getInstance().setString(
					"pref_group_icon"
							+ ((GroupInfo) fragment.groups.get(position))
									.getGroupId(), "");
			BaseApplication
					.getInstance()
					.getSerial()
					.deleteGroup(
							((GroupInfo) fragment.groups
									.get(position)).getGroupName());
			// fragment.groups is a separate copy of groupList, so get(position) still returns the
			// same group after this removal and can be passed to the notification.
			BaseApplication.getInstance().groupList
					.remove(fragment.groups.get(position));
			BaseApplication.getInstance().groupStore
					.notifyGroupUpdated((GroupInfo) fragment.groups
							.get(position));
		}
	}

	private final int position;
}
